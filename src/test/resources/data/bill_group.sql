-- Centers 500 and 600 have ungrouped bills; bill 4 already has a group.
INSERT INTO t_tk_taskmainbill (fid, fname, fsscid, fgroupid) VALUES (1, 'b1', 500, 0), (2, 'b2', 500, 0), (3, 'b3', 600, 0), (4, 'b4', 600, 777);
