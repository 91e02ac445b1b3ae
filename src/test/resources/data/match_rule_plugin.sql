INSERT INTO t_tk_matchruleplugin (fid, fmark) VALUES (1, 'mark one'), (2, ' ');
INSERT INTO t_tk_matchruleplugin_l (fid, flocaleid, fmark) VALUES (1, 'zh_CN', ' '), (1, 'en_US', ''), (2, 'zh_CN', ''), (3, 'zh_CN', 'kept');
INSERT INTO t_tk_smartmodelinit (fid, fname) VALUES (1, ''), (2, ' ');
INSERT INTO t_tk_smartmodelinit_l (fid, flocaleid, fname) VALUES (1, 'zh_CN', '模型'), (2, 'en_US', 'Model');
