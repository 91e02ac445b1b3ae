-- Org 100 is kept (its lower levels raised by 1); org 200's rows are retired; createorg 0 is never loaded.
INSERT INTO t_tk_sscparam (fkey, fvalue) VALUES ('isUpgradeCreditData', 'false');
INSERT INTO task_creditlevel (id, createorg, minvalue, maxvalue, status) VALUES
(1, 100, 80, 100, 'C'), (2, 100, 60, 80, 'C'), (3, 100, 0, 60, 'C'), (4, 200, 0, 100, 'C'), (5, 0, 0, 50, 'C');
INSERT INTO t_tk_creditfiles (fid, fcreateorgid, fstatus) VALUES (11, 100, 'C'), (12, 200, 'C');
INSERT INTO t_tk_creditscorelimit (fid, fcreateorgid, fstatus) VALUES (21, 100, 'C'), (22, 200, 'C');
INSERT INTO t_tk_creditcommrule (fid, fcreateorgid, fstatus) VALUES (31, 100, 'C'), (32, 200, 'C');
INSERT INTO t_tk_creditbyimage (fid, fcreateorgid, fstatus) VALUES (41, 100, 'C'), (42, 300, 'C');
