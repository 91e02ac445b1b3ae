-- Apps ssc and som, a sub-app of ssc with a sub-app of its own, and fi, which is not checked.
INSERT INTO bos_devportal_bizapp (id, number, name, parentid) VALUES
('A1', 'ssc', '共享任务', '0'), ('A2', 'som', '共享运营', '0'), ('A3', 'sscext', '扩展', 'A1'), ('A4', 'sscext2', '扩展2', 'A3'), ('A9', 'fi', '财务', '0');
INSERT INTO bd_bddefctrlstrtgy (basedataid, appsystem) VALUES ('task_demo_bd', 'A1'), ('task_ext_bd', 'A4'), ('fi_demo_bd', 'A9');
CREATE TABLE task_demo_bd (id BIGINT, number VARCHAR, ctrlstrategy VARCHAR, createorg BIGINT);
INSERT INTO task_demo_bd VALUES (1, 'BD-001', 'global', 100), (2, 'BD-002', 'private', 100), (3, 'BD-003', 'global', 200);
CREATE TABLE task_ext_bd (id BIGINT, number VARCHAR, ctrlstrategy VARCHAR, createorg BIGINT);
INSERT INTO task_ext_bd VALUES (1, 'EXT-001', 'shared', 100);
CREATE TABLE fi_demo_bd (id BIGINT, number VARCHAR, ctrlstrategy VARCHAR, createorg BIGINT);
INSERT INTO fi_demo_bd VALUES (1, 'FI-001', 'global', 100);
