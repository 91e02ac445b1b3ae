-- Id arrays to split: only bracketed arrays, and only their integer elements, give rows.
INSERT INTO t_tk_approval_result (fid, frealbreakrule, frealwithdrawal) VALUES
(1, '[3000000001,3000000002]', ' '),
(2, ' ', ' [4000000001] '),
(3, '3000000003', '[7,"x",4000000002]');
