-- Tables and views that the upgrade services and the org-change plug-in read and write, with only
-- the columns they use. Every route (ssc, sys, fi, wf) reaches the same database.

-- ssc app parameters (TaskParamControlUtil)
CREATE TABLE t_tk_sscparam (fkey VARCHAR PRIMARY KEY, fvalue VARCHAR);

-- ApprovalResultDataUpgradeServiceImpl
CREATE TABLE t_tk_approval_result (fid BIGINT, frealbreakrule VARCHAR DEFAULT ' ', frealwithdrawal VARCHAR DEFAULT ' ');
CREATE TABLE t_tk_realbreakrule (fpkid BIGINT, fid BIGINT, fbasedataid BIGINT);
CREATE TABLE t_tk_frealwithdrawal (fpkid BIGINT, fid BIGINT, fbasedataid BIGINT);

-- CreditBaseDataUpgradeServiceImpl
CREATE TABLE task_creditlevel (id BIGINT, createorg BIGINT, minvalue DECIMAL(23, 10), maxvalue DECIMAL(23, 10), status VARCHAR);
CREATE TABLE t_tk_creditfiles (fid BIGINT, fcreateorgid BIGINT, fstatus VARCHAR);
CREATE TABLE t_tk_creditscorelimit (fid BIGINT, fcreateorgid BIGINT, fstatus VARCHAR);
CREATE TABLE t_tk_creditcommrule (fid BIGINT, fcreateorgid BIGINT, fstatus VARCHAR);
CREATE TABLE t_tk_creditbyimage (fid BIGINT, fcreateorgid BIGINT, fstatus VARCHAR);
CREATE VIEW task_creditfiles AS SELECT fid id, fcreateorgid createorg, fstatus status FROM t_tk_creditfiles;
CREATE VIEW task_creditscorelimit AS SELECT fid id, fcreateorgid createorg, fstatus status FROM t_tk_creditscorelimit;
CREATE VIEW task_credit_commonrule AS SELECT fid id, fcreateorgid createorg, fstatus status FROM t_tk_creditcommrule;
CREATE VIEW task_creditbyimagenew AS SELECT fid id, fcreateorgid createorg, fstatus status FROM t_tk_creditbyimage;

-- MultilingualFieldUpgradeServiceImpl (and TaskBillGroupUpgradeServiceImpl: t_tk_taskmainbill, t_tk_billclassify)
CREATE TABLE t_tk_checkpoint (fid BIGINT, fname VARCHAR);
CREATE TABLE t_tk_checkpoint_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR);
CREATE TABLE t_tk_disrule_new (fid BIGINT, fname VARCHAR);
CREATE TABLE t_tk_disrule_new_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR);
CREATE TABLE t_tk_taskmainbill (fid BIGINT, fname VARCHAR, fsscid BIGINT, fgroupid BIGINT);
CREATE TABLE t_tk_taskmainbill_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR);
CREATE TABLE t_tk_tasklevel (fid BIGINT, fname VARCHAR, fexplanation VARCHAR);
CREATE TABLE t_tk_tasklevel_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR, fexplanation VARCHAR);
CREATE TABLE t_tk_tasktype (fid BIGINT, fname VARCHAR);
CREATE TABLE t_tk_tasktype_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR);
CREATE TABLE t_tk_usergroup (fid BIGINT, fname VARCHAR);
CREATE TABLE t_tk_usergroup_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR);
CREATE TABLE t_tk_withdrawal (fid BIGINT, fname VARCHAR);
CREATE TABLE t_tk_withdrawal_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR);
CREATE TABLE t_tk_billimagemap (fid BIGINT, fname VARCHAR, fdescription VARCHAR);
CREATE TABLE t_tk_billimagemap_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR, fdescription VARCHAR);
CREATE TABLE t_tk_creditarg (fid BIGINT, fname VARCHAR, fexplanation VARCHAR);
CREATE TABLE t_tk_creditarg_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR, fexplanation VARCHAR);
CREATE TABLE t_tk_tasksubject (fid BIGINT, fname VARCHAR);
CREATE TABLE t_tk_tasksubject_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR);
CREATE TABLE t_tk_unqualifiedreason (fid BIGINT, fname VARCHAR);
CREATE TABLE t_tk_unqualifiedreason_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR);
CREATE TABLE t_tk_sla_ctradetails (fid BIGINT, fname VARCHAR);
CREATE TABLE t_tk_sla_ctradetails_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR);
CREATE TABLE t_tk_sla_serbill (fid BIGINT, fname VARCHAR, fcontractname VARCHAR);
CREATE TABLE t_tk_sla_serbill_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR, fcontractname VARCHAR);
CREATE TABLE t_tk_sla_sercontract (fid BIGINT, fname VARCHAR);
CREATE TABLE t_tk_sla_sercontract_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR);
CREATE TABLE t_tk_indicatorsgroup (fid BIGINT, fname VARCHAR);
CREATE TABLE t_tk_indicatorsgroup_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR);
CREATE TABLE t_tk_scs_area (fid BIGINT, fname VARCHAR, fdescription VARCHAR);
CREATE TABLE t_tk_scs_area_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR, fdescription VARCHAR);
CREATE TABLE t_tk_scs_detail (fid BIGINT, fname VARCHAR, fkeyword VARCHAR, fanswer VARCHAR, flinktitle VARCHAR, fquestion VARCHAR);
CREATE TABLE t_tk_scs_detail_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR, fkeyword VARCHAR, fanswer VARCHAR, flinktitle VARCHAR, fquestion VARCHAR);
CREATE TABLE t_tk_scs_simques (fentryid BIGINT, fsimilarques VARCHAR);
CREATE TABLE t_tk_scs_simques_l (fentryid BIGINT, flocaleid VARCHAR, fsimilarques VARCHAR);
CREATE TABLE t_tk_scs_leadword (fid BIGINT, fname VARCHAR);
CREATE TABLE t_tk_scs_leadword_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR);
CREATE TABLE t_tk_scs_lwentry (fentryid BIGINT, fleadname VARCHAR);
CREATE TABLE t_tk_scs_lwentry_l (fentryid BIGINT, flocaleid VARCHAR, fleadname VARCHAR);
CREATE TABLE t_tk_bizextcase (fid BIGINT, fdescription VARCHAR);
CREATE TABLE t_tk_bizextcase_l (fid BIGINT, flocaleid VARCHAR, fdescription VARCHAR);
CREATE TABLE t_tk_creditboard_detail (fentryid BIGINT, fbiztypename VARCHAR);
CREATE TABLE t_tk_creditboard_detail_l (fentryid BIGINT, flocaleid VARCHAR, fbiztypename VARCHAR);
CREATE TABLE t_tk_approve_algorithm (fid BIGINT, fname VARCHAR, fdescription VARCHAR);
CREATE TABLE t_tk_approve_algorithm_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR, fdescription VARCHAR);
CREATE TABLE t_tk_appvopinion (fid BIGINT, fname VARCHAR, ffullname VARCHAR, fopinions VARCHAR);
CREATE TABLE t_tk_appvopinion_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR, ffullname VARCHAR, fopinions VARCHAR);
CREATE TABLE t_tk_billclassify (fid BIGINT, ffullname VARCHAR, fnumber VARCHAR, fname VARCHAR, fstatus VARCHAR, fcreatorid BIGINT, fmodifierid BIGINT, fenable VARCHAR, fcreatetime TIMESTAMP, fmodifytime TIMESTAMP, fmasterid BIGINT, flongnumber VARCHAR, flevel INT, fisleaf VARCHAR, fparentid BIGINT, fssccenter BIGINT);
CREATE TABLE t_tk_billclassify_l (fpkid VARCHAR, fid BIGINT, flocaleid VARCHAR, fname VARCHAR, ffullname VARCHAR);
CREATE TABLE t_tk_biztype (fid BIGINT, fname VARCHAR);
CREATE TABLE t_tk_biztype_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR);
CREATE TABLE t_tk_creditbyquality (fid BIGINT, fname VARCHAR);
CREATE TABLE t_tk_creditbyquality_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR);
CREATE TABLE t_tk_creditbywithdrawal (fid BIGINT, fname VARCHAR);
CREATE TABLE t_tk_creditbywithdrawal_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR);
CREATE TABLE t_tk_partaskflowdef (fid BIGINT, fname VARCHAR);
CREATE TABLE t_tk_partaskflowdef_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR);
CREATE TABLE t_tk_pendingreason (fid BIGINT, fname VARCHAR);
CREATE TABLE t_tk_pendingreason_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR);
CREATE TABLE t_tk_qualitycheckscheme (fid BIGINT, fname VARCHAR);
CREATE TABLE t_tk_qualitycheckscheme_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR);
CREATE TABLE t_tk_satisfiedquestion (fid BIGINT, fname VARCHAR, fdelivertype VARCHAR);
CREATE TABLE t_tk_satisfiedquestion_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR, fdelivertype VARCHAR);
CREATE TABLE t_tk_rescanreason (fid BIGINT, fname VARCHAR);
CREATE TABLE t_tk_rescanreason_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR);
CREATE TABLE t_tk_smartcheckscheme (fid BIGINT, fname VARCHAR);
CREATE TABLE t_tk_smartcheckscheme_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR);
CREATE TABLE t_tk_taskbill4impt (fid BIGINT, fname VARCHAR);
CREATE TABLE t_tk_taskbill4impt_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR);

-- OrgRelationUpgradeServiceImpl
CREATE TABLE t_org_orgrelation (fid BIGINT, ftyperelationid BIGINT, ffromorgid BIGINT, ftoorgid BIGINT, fisdefaultfromorg VARCHAR, fisdefaulttoorg VARCHAR);

-- TaskBillUpdateBillLongIDServiceImpl
CREATE TABLE t_tk_task (fid BIGINT, fbillid VARCHAR, fbilllongid BIGINT);
CREATE TABLE t_tk_taskhistory (fid BIGINT, fbillid VARCHAR, fbilllongid BIGINT);

-- TaskMatchRulePluginFieldUpgradeServiceImpl
CREATE TABLE t_tk_matchruleplugin (fid BIGINT, fmark VARCHAR);
CREATE TABLE t_tk_matchruleplugin_l (fid BIGINT, flocaleid VARCHAR, fmark VARCHAR);
CREATE TABLE t_tk_smartmodelinit (fid BIGINT, fname VARCHAR);
CREATE TABLE t_tk_smartmodelinit_l (fid BIGINT, flocaleid VARCHAR, fname VARCHAR);

-- UpgradeSysParam2SSCServiceImpl
CREATE TABLE t_bas_sysparaconsole (fid VARCHAR, fappid VARCHAR, fenabled VARCHAR);
CREATE TABLE t_bas_sysparameter (forgid BIGINT, fdata VARCHAR, fparamid VARCHAR, fviewtypeid VARCHAR);
CREATE TABLE t_tk_dutymanage (fid BIGINT, fsscorg BIGINT, fsscbusinesstype VARCHAR, fsscdutyscope VARCHAR);

-- WfTemplateUpgradeServiceImpl
CREATE TABLE t_wf_proctpl (fnumber VARCHAR, forgid BIGINT);

-- OrgRootChangeServicePlugin: apps, and the base data entities with a default control strategy
-- (basedataid holds the entity's number, appsystem the app's id). Each such entity is a table of
-- that name with the columns id, number, ctrlstrategy and createorg.
CREATE TABLE bos_devportal_bizapp (id VARCHAR, number VARCHAR, name VARCHAR, parentid VARCHAR);
CREATE TABLE bd_bddefctrlstrtgy (basedataid VARCHAR, appsystem VARCHAR);
