-- Blank base columns filled from their default-locale (zh_CN) rows; other locales and filled columns stay.
INSERT INTO t_tk_checkpoint (fid, fname) VALUES (1, ' '), (2, '已有'), (3, '');
INSERT INTO t_tk_checkpoint_l (fid, flocaleid, fname) VALUES (1, 'zh_CN', '检查点'), (1, 'en_US', 'Checkpoint'), (2, 'zh_CN', '新'), (3, 'en_US', 'Only English');
INSERT INTO t_tk_appvopinion (fid, fname, ffullname, fopinions) VALUES (5, ' ', ' ', 'keep');
INSERT INTO t_tk_appvopinion_l (fid, flocaleid, fname, ffullname, fopinions) VALUES (5, 'zh_CN', '同意', '审批.同意', '意见');
INSERT INTO t_tk_scs_simques (fentryid, fsimilarques) VALUES (8, '');
INSERT INTO t_tk_scs_simques_l (fentryid, flocaleid, fsimilarques) VALUES (8, 'zh_CN', '相似问题');
INSERT INTO t_tk_taskbill4impt (fid, fname) VALUES (9, ' ');
INSERT INTO t_tk_taskbill4impt_l (fid, flocaleid, fname) VALUES (9, 'zh_CN', '导入单据');
