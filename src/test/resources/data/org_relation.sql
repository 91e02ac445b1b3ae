-- Source type 460713649061769216: pair 10-20 already exists in the target type, pair 10-30 does not.
INSERT INTO t_org_orgrelation (fid, ftyperelationid, ffromorgid, ftoorgid, fisdefaultfromorg, fisdefaulttoorg) VALUES
(1, 460713649061769216, 10, 20, '1', '0'),
(2, 460713649061769216, 10, 30, '0', '1'),
(3, 1000000000000000001, 10, 20, '1', '1'),
(4, 5, 40, 50, '1', '1');
