/*
 * Calls each upgrade service's before- or afterExecuteSqlWithResult with all four arguments null,
 * after loading that service's data script onto the fresh schema. It then checks the
 * UpgradeResult's success flag, log text and the rows the service left behind. Several tests call
 * a service a second time to show that the rerun finds nothing left to do. The failure tests drop
 * a table or view first so that one step throws, then check what the failed run left in place.
 * System properties set here stay set for the rest of the JVM.
 */
package kd.ssc.task.upgradeservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import kd.bos.service.upgrade.UpgradeResult;
import kd.ssc.task.DbTestSupport;
import kd.ssc.task.business.helper.OrgRelationQueryHelper;

/**
 * Each upgrade service called as the upgrade framework calls it, on the rows of its data file.
 */
class UpgradeServicesTest extends DbTestSupport {

    /**
     * maxvalue is cast to int so that the expected rows read as whole numbers such as 81.
     */
    private static final String CREDIT_LEVELS = "select id, cast(maxvalue as int), status from task_creditlevel order by id";
    /**
     * Reads the fid and status of all four credit tables as one fid-ordered list. union all keeps
     * every row, so a row lost or duplicated in any of the tables changes the list.
     */
    private static final String CREDIT_ROWS = "select fid, fstatus from t_tk_creditfiles union all select fid, fstatus from t_tk_creditscorelimit "
            + "union all select fid, fstatus from t_tk_creditcommrule union all select fid, fstatus from t_tk_creditbyimage order by fid";

    @Test
    void approvalResultSplitsBracketedIdArraysIntoRowsOnce() {
        load("data/approval_result.sql");
        UpgradeResult result = new ApprovalResultDataUpgradeServiceImpl().afterExecuteSqlWithResult(null, null, null, null);

        assertTrue(result.isSuccess());
        assertEquals("更新实际违规项多选基础资料2条,更新实际批退原因多选基础资料3条", result.getLog());
        // Row 1's bracketed array becomes two rows, one per base data id, each with fid 1. The log
        // counts of 2 and 3 match the rows added to the two tables.
        assertEquals(Arrays.asList("1|3000000001", "1|3000000002"), rows("select fid, fbasedataid from t_tk_realbreakrule order by fbasedataid"));
        // Sorting by fbasedataid puts the small id 7 ahead of the long ids.
        assertEquals(Arrays.asList("3|7", "2|4000000001", "3|4000000002"), rows("select fid, fbasedataid from t_tk_frealwithdrawal order by fbasedataid"));
        // Five distinct fpkid values over the five rows of the two tables means every new row got
        // its own key.
        assertEquals(Collections.singletonList("5"), rows("select count(distinct fpkid) from (select fpkid from t_tk_realbreakrule union all select fpkid from t_tk_frealwithdrawal)"));

        // Row 3 is picked up again for its unmigrated scalar; its migrated array is not split twice.
        result = new ApprovalResultDataUpgradeServiceImpl().afterExecuteSqlWithResult(null, null, null, null);
        assertEquals("更新实际违规项多选基础资料0条,更新实际批退原因多选基础资料0条", result.getLog());
        // count(*) is still 5 after the second run, so no row was added twice.
        assertEquals(Collections.singletonList("5"), rows("select count(*) from (select fpkid from t_tk_realbreakrule union all select fpkid from t_tk_frealwithdrawal)"));
    }

    @Test
    void changeCloudNoticeSendsOneMessageToEveryUserOfBothApps() {
        // Users 1,2 for ssc and 2,3 for som overlap in user 2. The expected userIds=[1, 2, 3]
        // means the two lists are merged without duplicates into one message.
        System.setProperty("kd.appUsers.ssc", "1,2");
        System.setProperty("kd.appUsers.som", "2,3");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The sent message is checked only through what is printed, so standard output is
        // captured, with autoflush on.
        System.setOut(new PrintStream(printed, true));
        UpgradeResult result;
        try {
            result = new ChangeCloudNoticeUpgradeServiceImpl().beforeExecuteSqlWithResult(null, null, null, null);
        } finally {
            // Restored in finally so that a throwing service does not leave later tests printing
            // into the buffer.
            System.setOut(out);
        }

        assertTrue(result.isSuccess());
        String message = printed.toString();
        // A limit of -1 keeps trailing empty parts, so the number of parts minus one equals the
        // number of occurrences even when the text ends with the marker. Here that number must be
        // exactly one.
        assertEquals(1, message.split("message sent:", -1).length - 1);
        assertTrue(message.contains("title=温馨提示"));
        assertTrue(message.contains("userIds=[1, 2, 3]"));
        assertTrue(message.contains("type=notice, notifyType=sysnotice"));
    }

    @Test
    void creditBaseDataKeepsOneOrgRetiresTheRestAndThenSkips() {
        load("data/credit.sql");
        UpgradeResult result = new CreditBaseDataUpgradeServiceImpl().beforeExecuteSqlWithResult(null, null, null, null);

        assertTrue(result.isSuccess());
        assertEquals("信用基础数据升级成功", result.getLog());
        // Against the loaded values seen in the failure test (2|80 and 3|60), levels 2 and 3 are
        // raised by one to 81 and 61 and stay C. Level 4, which belongs to org 200 as the later
        // delete shows, is set to D.
        assertEquals(Arrays.asList("1|100|C", "2|81|C", "3|61|C", "4|100|D", "5|50|C"), rows(CREDIT_LEVELS));
        // In each of the four tables the second row (12, 22, 32, 42) is retired to D, and the
        // first row stays C.
        assertEquals(Arrays.asList("11|C", "12|D", "21|C", "22|D", "31|C", "32|D", "41|C", "42|D"), rows(CREDIT_ROWS));
        // The isUpgradeCreditData parameter becomes true; the second run reports that the upgrade
        // is already done and must not be repeated.
        assertEquals(Collections.singletonList("true"), rows("select fvalue from t_tk_sscparam"));

        result = new CreditBaseDataUpgradeServiceImpl().beforeExecuteSqlWithResult(null, null, null, null);
        assertTrue(result.isSuccess());
        assertEquals("信用基础数据已完成升级，不再重复执行", result.getLog());
        // The levels are unchanged after the skipped run.
        assertEquals(Arrays.asList("1|100|C", "2|81|C", "3|61|C", "4|100|D", "5|50|C"), rows(CREDIT_LEVELS));
    }

    @Test
    void creditBaseDataFailuresChangeNothingAndOneOrgNeedsNoDiscard() {
        load("data/credit.sql");
        // With this view gone, the run fails.
        exec("DROP VIEW task_creditbyimagenew");
        UpgradeResult result = new CreditBaseDataUpgradeServiceImpl().beforeExecuteSqlWithResult(null, null, null, null);
        assertFalse(result.isSuccess());
        assertEquals("信用基础数据升级失败", result.getLog());
        // Every level and status keeps its loaded value and the parameter stays false, so nothing
        // the failed run changed survives.
        assertEquals(Arrays.asList("1|100|C", "2|80|C", "3|60|C", "4|100|C", "5|50|C"), rows(CREDIT_LEVELS));
        assertEquals(Arrays.asList("11|C", "12|C", "21|C", "22|C", "31|C", "32|C", "41|C", "42|C"), rows(CREDIT_ROWS));
        assertEquals(Collections.singletonList("false"), rows("select fvalue from t_tk_sscparam"));

        // With the parameter row deleted, the run fails with the missing-parameter log. No
        // parameter row is written back, and level 2 keeps 80.
        exec("DELETE FROM t_tk_sscparam");
        result = new CreditBaseDataUpgradeServiceImpl().beforeExecuteSqlWithResult(null, null, null, null);
        assertFalse(result.isSuccess());
        assertEquals("信用基础数据升级参数不存在，执行失败", result.getLog());
        assertEquals(Collections.emptyList(), rows("select fvalue from t_tk_sscparam"));
        assertEquals("2|80|C", rows(CREDIT_LEVELS).get(1));

        // Restores the false flag and removes org 200's levels, leaving data of a single center.
        exec("INSERT INTO t_tk_sscparam (fkey, fvalue) VALUES ('isUpgradeCreditData', 'false')");
        exec("DELETE FROM task_creditlevel WHERE createorg = 200");
        result = new CreditBaseDataUpgradeServiceImpl().beforeExecuteSqlWithResult(null, null, null, null);
        assertTrue(result.isSuccess());
        assertEquals("信用等级数据已升级（不存在多共享中心的数据），升级成功", result.getLog());
        // With one center the levels are still raised to 81 and 61, but row 12 stays C because
        // nothing has to be retired. The flag then becomes true.
        assertEquals(Arrays.asList("1|100|C", "2|81|C", "3|61|C", "5|50|C"), rows(CREDIT_LEVELS));
        assertEquals("12|C", rows(CREDIT_ROWS).get(1));
        assertEquals(Collections.singletonList("true"), rows("select fvalue from t_tk_sscparam"));
    }

    @Test
    void multilingualFieldsFilledFromDefaultLocale() {
        load("data/multilingual.sql");
        UpgradeResult result = new MultilingualFieldUpgradeServiceImpl().afterExecuteSqlWithResult(null, null, null, null);

        assertTrue(result.isSuccess());
        assertEquals("多语言字段数据升级完成。", result.getLog());
        // Row 3's name is an empty string, not null; rows would print null for a SQL NULL.
        assertEquals(Arrays.asList("1|检查点", "2|已有", "3|"), rows("select fid, fname from t_tk_checkpoint order by fid"));
        // fopinions is expected to keep its value keep.
        assertEquals(Collections.singletonList("5|同意|审批.同意|keep"), rows("select fid, fname, ffullname, fopinions from t_tk_appvopinion"));
        assertEquals(Collections.singletonList("8|相似问题"), rows("select fentryid, fsimilarques from t_tk_scs_simques"));
        assertEquals(Collections.singletonList("9|导入单据"), rows("select fid, fname from t_tk_taskbill4impt"));
    }

    @Test
    void failingStepIsReportedWithItsStackTrace() {
        load("data/multilingual.sql");
        // Dropping the import-bill locale table makes repairTaskBillImptData throw. H2 names the
        // missing table in upper case, and the error info carries that message along with the
        // stack trace.
        exec("DROP TABLE t_tk_taskbill4impt_l");
        UpgradeResult result = new MultilingualFieldUpgradeServiceImpl().afterExecuteSqlWithResult(null, null, null, null);
        assertFalse(result.isSuccess());
        assertEquals("多语言字段数据升级失败。", result.getLog());
        assertTrue(result.getErrorInfo().contains("T_TK_TASKBILL4IMPT_L"));
        assertTrue(result.getErrorInfo().contains("at kd.ssc.task.upgradeservice.MultilingualFieldUpgradeServiceImpl.repairTaskBillImptData"));
        assertEquals("1|检查点", rows("select fid, fname from t_tk_checkpoint order by fid").get(0));

        // The second data script is loaded over the first without a reset, so both data sets are
        // present for the rest of this test.
        load("data/match_rule_plugin.sql");
        // Dropping this locale table makes smartModelInitNameUpgrade throw, which the match rule
        // service reports with its own failure log.
        exec("DROP TABLE t_tk_smartmodelinit_l");
        result = new TaskMatchRulePluginFieldUpgradeServiceImpl().afterExecuteSqlWithResult(null, null, null, null);
        assertFalse(result.isSuccess());
        assertEquals("任务分配规则插件说明字段数据升级失败。", result.getLog());
        assertTrue(result.getErrorInfo().contains("at kd.ssc.task.upgradeservice.TaskMatchRulePluginFieldUpgradeServiceImpl.smartModelInitNameUpgrade"));
        assertEquals("1|zh_CN|mark one", rows("select fid, flocaleid, fmark from t_tk_matchruleplugin_l where fid = 1 and flocaleid = 'zh_CN'").get(0));
    }

    @Test
    void orgRelationCopiesOnlyMissingPairsIntoTheTargetType() {
        load("data/org_relation.sql");
        UpgradeResult result = new OrgRelationUpgradeServiceImpl().afterExecuteSqlWithResult(null, null, null, null);

        assertTrue(result.isSuccess());
        // Only one pair is counted as copied, yet two target rows are expected, so one of them was
        // already in the target type before the run.
        assertEquals("upgrade org relation of accounting2unit is success: success data size is 1", result.getLog());
        // In the target type, org 10 is expected to reach 20 with both default flags set, and to
        // reach 30 with only the to-org flag set.
        assertEquals(Arrays.asList("10|20|1|1", "10|30|0|1"), rows("select ffromorgid, ftoorgid, fisdefaultfromorg, fisdefaulttoorg "
                + "from t_org_orgrelation where ftyperelationid = " + OrgRelationQueryHelper.UNIT2SSC_RELATION_TYPE_ID + " order by ftoorgid"));
        // Together with the count of 5 after the rerun, five distinct ids show that the copied row
        // got an id of its own.
        assertEquals(Collections.singletonList("5"), rows("select count(distinct fid) from t_org_orgrelation"));

        result = new OrgRelationUpgradeServiceImpl().afterExecuteSqlWithResult(null, null, null, null);
        assertEquals("upgrade org relation of accounting2unit is success: no data need upgrade. ", result.getLog());
        assertEquals(Collections.singletonList("5"), rows("select count(*) from t_org_orgrelation"));
    }

    @Test
    void billGroupCreatedPerCenterAndRerunFindsNothing() {
        load("data/bill_group.sql");
        UpgradeResult result = new TaskBillGroupUpgradeServiceImpl().beforeExecuteSqlWithResult(null, null, null, null);

        assertTrue(result.isSuccess());
        assertEquals("业务单据类型数据升级成功。", result.getLog());
        // One default group exists per center, 500 and 600, and each group's fmasterid equals its
        // own fid (printed as true).
        assertEquals(Arrays.asList("500|default|默认分类|默认分类|true", "600|default|默认分类|默认分类|true"),
                rows("select fssccenter, fnumber, fname, ffullname, fmasterid = fid from t_tk_billclassify order by fssccenter"));
        // Each group gets one zh_CN locale row with the same name and full name.
        assertEquals(Arrays.asList("zh_CN|默认分类|默认分类", "zh_CN|默认分类|默认分类"),
                rows("select l.flocaleid, l.fname, l.ffullname from t_tk_billclassify_l l join t_tk_billclassify c on l.fid = c.fid"));
        // Joining on both group id and center shows that bills 1 to 3 each point at their own
        // center's new group.
        assertEquals(Arrays.asList("1", "2", "3"), rows("select b.fid from t_tk_taskmainbill b join t_tk_billclassify c "
                + "on b.fgroupid = c.fid and b.fsscid = c.fssccenter order by b.fid"));
        // Bill 4 already had group 777 and keeps it.
        assertEquals(Collections.singletonList("777"), rows("select fgroupid from t_tk_taskmainbill where fid = 4"));

        result = new TaskBillGroupUpgradeServiceImpl().beforeExecuteSqlWithResult(null, null, null, null);
        assertTrue(result.isSuccess());
        assertEquals("业务单据类型没有数据需要升级。", result.getLog());
        // There are still only two groups after the second run.
        assertEquals(Collections.singletonList("2"), rows("select count(*) from t_tk_billclassify"));
    }

    @Test
    void billGroupFailingBatchLeavesNoGroupBehind() {
        load("data/bill_group.sql");
        // With the group locale table dropped, the run fails. Afterwards no group rows remain and
        // bills 1 to 3 keep fgroupid 0, so neither the group inserts nor the bill updates outlive
        // the failure.
        exec("DROP TABLE t_tk_billclassify_l");
        UpgradeResult result = new TaskBillGroupUpgradeServiceImpl().beforeExecuteSqlWithResult(null, null, null, null);

        assertFalse(result.isSuccess());
        assertEquals("业务单据类型数据升级失败。", result.getLog());
        assertEquals(Collections.singletonList("0"), rows("select count(*) from t_tk_billclassify"));
        assertEquals(Arrays.asList("0", "0", "0", "777"), rows("select fgroupid from t_tk_taskmainbill order by fid"));
    }

    @Test
    void billLongIdCopiesOnlyNumericIdsThatFit() {
        load("data/bill_long_id.sql");
        UpgradeResult result = new TaskBillUpdateBillLongIDServiceImpl().beforeExecuteSqlWithResult(null, null, null, null);

        assertTrue(result.isSuccess());
        // Rows 1, 4 and 5 get their bill id as a long, while rows 2 and 3 stay null, which the
        // test name ties to ids that are not numeric or do not fit.
        assertEquals(Arrays.asList("1|123", "2|null", "3|null", "4|55", "5|7"), rows("select fid, fbilllongid from t_tk_task order by fid"));
        // In the history table the uncopied row 2 is expected to read 0, not null.
        assertEquals(Arrays.asList("1|321", "2|0"), rows("select fid, fbilllongid from t_tk_taskhistory order by fid"));
    }

    @Test
    void matchRulePluginMarksAndModelNamesFilled() {
        load("data/match_rule_plugin.sql");
        UpgradeResult result = new TaskMatchRulePluginFieldUpgradeServiceImpl().afterExecuteSqlWithResult(null, null, null, null);

        assertTrue(result.isSuccess());
        assertEquals("任务分配规则插件说明字段数据升级完成。", result.getLog());
        // Row 1's en_US mark and row 2's mark are expected as empty strings, not null, while row 3
        // keeps its text.
        assertEquals(Arrays.asList("1|en_US|", "1|zh_CN|mark one", "2|zh_CN|", "3|zh_CN|kept"),
                rows("select fid, flocaleid, fmark from t_tk_matchruleplugin_l order by fid, flocaleid"));
        // Model 2's name is expected to be a single space rather than empty.
        assertEquals(Arrays.asList("1|模型", "2| "), rows("select fid, fname from t_tk_smartmodelinit order by fid"));
    }

    @Test
    void sysParamMigratesOnlyOrgsWithAnotherTypeAndNoDutyRow() {
        load("data/sys_param.sql");
        UpgradeResult result = new UpgradeSysParam2SSCServiceImpl().afterExecuteSqlWithResult(null, null, null, null);

        assertTrue(result.isSuccess());
        // The log counts one migrated row while two duty rows are expected, so one org already had
        // its duty row in the loaded data.
        assertEquals("system param data migration to ssc_duty is success.data size is 1", result.getLog());
        assertEquals(Arrays.asList("100|2|,10,", "300|3|,10,"), rows("select fsscorg, fsscbusinesstype, fsscdutyscope from t_tk_dutymanage order by fsscorg"));
    }

    @Test
    void wfTemplatesPointAtRootOrg() {
        load("data/wf_template.sql");
        // The root org id is taken from this system property, so it is set before the call.
        System.setProperty("kd.rootOrgId", "100000");
        UpgradeResult result = new WfTemplateUpgradeServiceImpl().beforeExecuteSqlWithResult(null, null, null, null);

        assertTrue(result.isSuccess());
        // Templates 0003 to 0005 move to root 100000, while 0006 keeps org 14.
        assertEquals(Arrays.asList("PROCTPL_20240820_0003|100000", "PROCTPL_20240820_0004|100000", "PROCTPL_20240820_0005|100000",
                "PROCTPL_20240820_0006|14"), rows("select fnumber, forgid from t_wf_proctpl order by fnumber"));
    }
}
