-- Org 100 migrates; 200 has type "1", 300 already has a duty row, 400 has no type, 500 another parameter.
INSERT INTO t_bas_sysparaconsole (fid, fappid, fenabled) VALUES ('P1', '83bfebc8000020ac', '1');
INSERT INTO t_bas_sysparameter (forgid, fdata, fparamid, fviewtypeid) VALUES
(100, '{"sscbusinesstype":"2"}', 'P1', '12'),
(200, '{"sscbusinesstype":"1"}', 'P1', '12'),
(300, '{"sscbusinesstype":"3"}', 'P1', '12'),
(400, '{"other":1}', 'P1', '12'),
(500, '{"sscbusinesstype":"2"}', 'P2', '12');
INSERT INTO t_tk_dutymanage (fid, fsscorg, fsscbusinesstype, fsscdutyscope) VALUES (9, 300, '3', ',10,');
