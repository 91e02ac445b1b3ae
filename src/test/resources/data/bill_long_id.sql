-- Numeric bill ids copied; non-numeric, overflowing and already converted ones left alone.
INSERT INTO t_tk_task (fid, fbillid, fbilllongid) VALUES (1, '123', NULL), (2, '12a', NULL), (3, '99999999999999999999', NULL), (4, '55', 0), (5, '66', 7);
INSERT INTO t_tk_taskhistory (fid, fbillid, fbilllongid) VALUES (1, '321', NULL), (2, ' ', 0);
