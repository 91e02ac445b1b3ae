/*
 * Fills blank text columns in the ssc database with the default-locale text held in each table's
 * companion _l table. The entry point looks up the default locale id once and passes it to 48
 * private repair methods, called one after another. Each repair reads the rows whose base column
 * is '' or ' ' while the matching _l row for that locale holds other text, collects (text, key)
 * pairs, and writes them back with one batched update. The methods share no state except the
 * locale id. The first exception stops the sequence, and the result object records it as a
 * failure.
 */
package kd.ssc.task.upgradeservice;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.bos.servicehelper.mulilang.GLDataServiceHelper;
import kd.bos.util.ExceptionUtils;

/**
 * Fills empty multilingual fields in the base tables with the default-locale value from the matching _l tables.
 */
public class MultilingualFieldUpgradeServiceImpl implements IUpgradeService {
    /**
     * Implements the IUpgradeService callback and reports the outcome through an UpgradeResult.
     * Any Exception raised by the locale lookup or by a repair becomes an unsuccessful result with
     * a log message and a stack trace, so the caller does not receive it as an exception.
     */
    @Override
    public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        // The result starts empty and is filled in one of the two branches below. Whenever this
        // method returns, the result therefore carries both a success flag and a log message.
        UpgradeResult result = new UpgradeResult();
        try {
            // The id is fetched once, so every repair compares flocaleid against the same value.
            // If the lookup returns null, the bound condition flocaleid = NULL is never true under
            // SQL comparison rules. Every query then returns no rows, nothing is updated, and the
            // run still reports success.
            String defaultLocaleId = GLDataServiceHelper.getDefaultLocaleId();
            // The repairs run in this fixed order. Each one writes its own table and column pair
            // and reads only _l tables, which none of them write, so the order does not change the
            // end result. The order matters only when something fails: an exception skips every
            // call after the failing one.
            repairCheckPointData(defaultLocaleId);
            repairDisruleData(defaultLocaleId);
            repairMainBillData(defaultLocaleId);
            repairTaskLevelNameData(defaultLocaleId);
            repairTaskLevelExplanationData(defaultLocaleId);
            repairTaskTypeData(defaultLocaleId);
            repairUserGroupData(defaultLocaleId);
            repairWithDrawalData(defaultLocaleId);
            repairBillImageNameData(defaultLocaleId);
            repairBillImageDescData(defaultLocaleId);
            repairCreditArgData(defaultLocaleId);
            repairCreditArgExplanData(defaultLocaleId);
            repairTaskSubjectData(defaultLocaleId);
            repairUnQualifiedData(defaultLocaleId);
            repairCtraDetailsData(defaultLocaleId);
            repairSerBillNameData(defaultLocaleId);
            repairSerBillContractNameData(defaultLocaleId);
            repairSerContractData(defaultLocaleId);
            repairIndicatorsGroupData(defaultLocaleId);
            repairAreaData(defaultLocaleId);
            repairAreaDescData(defaultLocaleId);
            repairDetailNameData(defaultLocaleId);
            repairDetailKeyWordData(defaultLocaleId);
            repairDetailAnswerData(defaultLocaleId);
            repairDetailLinkData(defaultLocaleId);
            repairDetailQuestionData(defaultLocaleId);
            repairDetailSimilarquesData(defaultLocaleId);
            repairLeadWordData(defaultLocaleId);
            repairLeadNameData(defaultLocaleId);
            repairExtCaseData(defaultLocaleId);
            repairCreditBoardData(defaultLocaleId);
            repairAlgorithmNameData(defaultLocaleId);
            repairAlgorithmDescData(defaultLocaleId);
            repairAppvopinionNameData(defaultLocaleId);
            repairAppvopinionFullNameData(defaultLocaleId);
            repairAppvopinionOpinionData(defaultLocaleId);
            repairBillClassifyData(defaultLocaleId);
            repairBizTypeData(defaultLocaleId);
            repairCreditQualityData(defaultLocaleId);
            repairCreditWithdrawalData(defaultLocaleId);
            repairPartaskflowData(defaultLocaleId);
            repairPendingReasonData(defaultLocaleId);
            repairQualityChecksData(defaultLocaleId);
            repairSatisfiedNameData(defaultLocaleId);
            repairSatisfiedData(defaultLocaleId);
            repairRescanReasonData(defaultLocaleId);
            repairSmartChecksData(defaultLocaleId);
            repairTaskBillImptData(defaultLocaleId);
            // Reached only when all 48 repairs finish without an exception. That includes the case
            // where every query matched no rows and no batch was sent.
            result.setSuccess(true);
            // The log text is loaded through ResManager under resource key
            // MultilingualFieldUpgradeServiceImpl_0 in the ssc-task-upgradeservice project. The
            // empty Object array supplies no format arguments.
            result.setLog(ResManager.loadKDString("多语言字段数据升级完成。", "MultilingualFieldUpgradeServiceImpl_0", "ssc-task-upgradeservice",
                new Object[0]));
        } catch (Exception e) {
            // Any Exception from the locale lookup or from a repair lands here. This method opens
            // no transaction, so it does not undo batches that ran before the failure. A rerun
            // skips those rows because a repaired column no longer matches any blank-value
            // condition.
            result.setSuccess(false);
            // The failure message uses a second resource key,
            // MultilingualFieldUpgradeServiceImpl_1, so success and failure logs can be told apart
            // by key as well as by text.
            result.setLog(ResManager.loadKDString("多语言字段数据升级失败。", "MultilingualFieldUpgradeServiceImpl_1", "ssc-task-upgradeservice",
                new Object[0]));
            // The stack trace text goes into the error info, and it names the repair method where
            // the exception arose. The log keeps only the short failure message.
            result.setErrorInfo(ExceptionUtils.getExceptionStackTraceMessage(e));
        }
        return result;
    }

    /**
     * Copies the default-locale fname from t_tk_checkpoint_l into t_tk_checkpoint rows whose fname
     * is '' or ' '. Every repair below uses the same steps: build the select, collect parameter
     * pairs, close the dataset, then send one batched update only if something was found.
     */
    private void repairCheckPointData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        // The base side matches only the two literals '' and ' '. The _l side must hold neither,
        // so a blank translation is never copied over a blank base value. Under SQL comparison
        // rules a NULL in either column makes its test not true, so those rows are left out. The
        // trailing space keeps this text from running into the appended locale clause.
        sqlBuilder.append("select a.fid,b.fname from t_tk_checkpoint a inner join t_tk_checkpoint_l b on a.fid = b.fid where (a.fname = '' or a.fname = ' ') and b.fname !=' ' and b.fname !='' ", new Object[0]);
        // Binds the locale id to the placeholder instead of splicing it into the SQL text, and
        // limits the join to one language. Example: base row fid 1001 with fname ' ', plus _l rows
        // (1001, default locale, 'Invoice check') and (1001, another locale, 'Check'), yields the
        // single row (1001, 'Invoice check').
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        // Each element is {text, key}, the order the update's two placeholders expect: the first ?
        // is the new column value and the second is the key. 32 is only the starting capacity; the
        // list grows for larger results.
        List<Object[]> upParams = new ArrayList<>(32);
        // The string argument labels the query, and DBRoute.of("ssc") sends it to the same route
        // the update uses. Try-with-resources closes the DataSet before the update runs, so the
        // read is finished and released before the table is written.
        try (final DataSet dataSet = DB.queryDataSet("repairCheckPointData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                // If the _l table holds several default-locale rows for one fid, each becomes its
                // own pair. The batch then updates that base row more than once, and the value
                // left depends on row order, which the query does not fix.
                upParams.add(new Object[]{name, id});
            }
        }

        // When no row is blank, no batch is sent at all.
        if (!upParams.isEmpty()) {
            // After this update fname holds the non-blank _l text, so the row no longer matches
            // the select and a second run leaves it untouched.
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_checkpoint set fname = ? where fid = ?", upParams);
        }
    }

    /**
     * Fills blank fname values in t_tk_disrule_new from t_tk_disrule_new_l, keyed by fid. No other
     * column of t_tk_disrule_new is written anywhere in this class.
     */
    private void repairDisruleData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fname from t_tk_disrule_new a inner join t_tk_disrule_new_l b on a.fid = b.fid where (a.fname = '' or a.fname = ' ') and b.fname !=' ' and b.fname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        // Rows arrive in whatever order the database returns them. Each pair targets its own fid,
        // so the order matters only when a fid appears twice.
        try (final DataSet dataSet = DB.queryDataSet("repairDisruleData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_disrule_new set fname = ? where fid = ?", upParams);
        }
    }

    /**
     * Fills blank fname values in t_tk_taskmainbill from t_tk_taskmainbill_l under the default
     * locale.
     */
    private void repairMainBillData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        // This literal ends in two spaces rather than one; any whitespace before the appended
        // locale clause leaves the SQL unchanged.
        sqlBuilder.append("select a.fid,b.fname from t_tk_taskmainbill a inner join t_tk_taskmainbill_l b on a.fid = b.fid where (a.fname = '' or a.fname = ' ') and b.fname !=' ' and b.fname !=''  ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairMainBillData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_taskmainbill set fname = ? where fid = ?", upParams);
        }
    }

    /**
     * First of two passes over t_tk_tasklevel: this one fixes fname, and
     * repairTaskLevelExplanationData fixes fexplanation. Because the columns are handled
     * separately, a row with a blank name but a filled explanation, or the reverse, is changed
     * only in its blank column.
     */
    private void repairTaskLevelNameData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fname from t_tk_tasklevel a inner join t_tk_tasklevel_l b on a.fid = b.fid where (a.fname = '' or a.fname = ' ') and b.fname !=' ' and b.fname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairTaskLevelNameData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_tasklevel set fname = ? where fid = ?", upParams);
        }
    }

    /**
     * Second pass over t_tk_tasklevel, for fexplanation. The two passes write different columns,
     * so they give the same result whichever runs first.
     */
    private void repairTaskLevelExplanationData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        // The base and _l tests both name fexplanation, so a blank fname on the same row has no
        // effect on whether this pass selects it.
        sqlBuilder.append("select a.fid,b.fexplanation from t_tk_tasklevel a inner join t_tk_tasklevel_l b on a.fid = b.fid where (a.fexplanation = '' or a.fexplanation = ' ') and b.fexplanation !=' ' and b.fexplanation!='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairTaskLevelExplanationData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                // The variable is called name but holds the fexplanation text from the _l row, and
                // the update writes it into fexplanation. The same reuse of name appears in every
                // repair that handles a column other than fname.
                String name = row.getString("fexplanation");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }
        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_tasklevel set fexplanation = ? where fid = ?", upParams);
        }
    }

    /**
     * Fills blank fname values in t_tk_taskType. Example: two base rows with fname '' whose
     * default-locale _l names are 'Audit' and 'Payment' produce two pairs and a single batch of
     * two updates.
     */
    private void repairTaskTypeData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fname from t_tk_taskType a inner join t_tk_taskType_l b on a.fid = b.fid where (a.fname = '' or a.fname = ' ') and b.fname !=' ' and b.fname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairTaskTypeData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_taskType set fname = ? where fid = ?", upParams);
        }
    }

    /**
     * Fills blank fname values in t_tk_usergroup. A base row with no default-locale _l row drops
     * out of the inner join and keeps its blank value.
     */
    private void repairUserGroupData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fname from t_tk_usergroup a inner join t_tk_usergroup_l b on a.fid = b.fid where (a.fname = '' or a.fname = ' ') and b.fname !=' ' and b.fname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairUserGroupData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_usergroup set fname = ? where fid = ?", upParams);
        }
    }

    /**
     * Fills blank fname values in t_tk_withdrawal. If the default-locale _l fname is itself '' or
     * ' ', the row is excluded and the base value is left as it is.
     */
    private void repairWithDrawalData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fname from t_tk_withdrawal a inner join t_tk_withdrawal_l b on a.fid = b.fid where (a.fname = '' or a.fname = ' ') and b.fname !=' ' and b.fname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairWithDrawalData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_withdrawal set fname = ? where fid = ?", upParams);
        }
    }

    /**
     * First of two passes over T_tk_billimagemap, fixing fname; repairBillImageDescData then
     * handles fdescription on the same rows.
     */
    private void repairBillImageNameData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fname from T_tk_billimagemap a inner join T_tk_billimagemap_l b on a.fid = b.fid where (a.fname = '' or a.fname = ' ') and b.fname !=' ' and b.fname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        // This label is spelled differently from the method name. The rows read are set by
        // sqlBuilder.
        try (final DataSet dataSet = DB.queryDataSet("repairBilliMagemapData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update T_tk_billimagemap set fname = ? where fid = ?", upParams);
        }
    }

    /**
     * Second pass over T_tk_billimagemap, for fdescription. It runs right after the fname pass,
     * and the two passes write disjoint columns.
     */
    private void repairBillImageDescData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        // The condition is joined from two literals. The appended empty string adds nothing, and
        // the leading space of the next piece separates the closing parenthesis from "and".
        sqlBuilder.append("select a.fid,b.fdescription from T_tk_billimagemap a inner join T_tk_billimagemap_l b on a.fid = b.fid where (a.fdescription = '' or a.fdescription = ' ') " +""
                + " and b.fdescription !=' ' and b.fdescription !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairBilliMageDescData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fdescription");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update T_tk_billimagemap set fdescription = ? where fid = ?", upParams);
        }
    }

    /**
     * First of two passes over t_tk_creditarg, fixing fname; repairCreditArgExplanData handles
     * fexplanation next.
     */
    private void repairCreditArgData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fname from t_tk_creditarg a inner join t_tk_creditarg_l b on a.fid = b.fid where (a.fname = '' or a.fname = ' ') and b.fname !=' ' and b.fname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairCreditArgData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_creditarg set fname = ? where fid = ?", upParams);
        }
    }

    /**
     * Second pass over t_tk_creditarg, for fexplanation, with the same keying by fid as the fname
     * pass.
     */
    private void repairCreditArgExplanData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        // The first literal ends right after the closing parenthesis with no space; the second
        // begins with one, which keeps ") and" apart when Java joins them.
        sqlBuilder.append("select a.fid,b.fexplanation from t_tk_creditarg a inner join t_tk_creditarg_l b on a.fid = b.fid where (a.fexplanation = '' or a.fexplanation = ' ')"
                + " and b.fexplanation !=' ' and b.fexplanation !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairCreditArgExplanData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fexplanation");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_creditarg set fexplanation = ? where fid = ?", upParams);
        }
    }

    /**
     * Fills blank fname values in T_tk_TaskSubject. The table name is written the same way in the
     * select and the update.
     */
    private void repairTaskSubjectData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fname from T_tk_TaskSubject a inner join T_tk_TaskSubject_l b on a.fid = b.fid where (a.fname = '' or a.fname = ' ')" +""
                + " and b.fname !=' ' and b.fname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairTaskSubjectData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update T_tk_TaskSubject set fname = ? where fid = ?", upParams);
        }
    }

    /**
     * Fills blank fname values in t_tk_unqualifiedreason.
     */
    private void repairUnQualifiedData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        // The OR test is split across two literals. The space at the end of the first keeps "= ''"
        // apart from "or" once they are joined.
        sqlBuilder.append("select a.fid,b.fname from t_tk_unqualifiedreason a inner join t_tk_unqualifiedreason_l b on a.fid = b.fid where (a.fname = '' " +"" +
                "or a.fname = ' ') and b.fname !=' ' and b.fname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairUnQualifiedData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_unqualifiedreason set fname = ? where fid = ?", upParams);
        }
    }

    /**
     * Fills blank fname values in t_tk_sla_ctradetails, the first of the t_tk_sla_ tables handled
     * here.
     */
    private void repairCtraDetailsData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fname from t_tk_sla_ctradetails a inner join t_tk_sla_ctradetails_l b on a.fid = b.fid where (a.fname = '' or a.fname = ' ') and b.fname !=' ' and b.fname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairCtraDetailsData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_sla_ctradetails set fname = ? where fid = ?", upParams);
        }
    }

    /**
     * First of two passes over t_tk_sla_serbill, fixing fname; repairSerBillContractNameData
     * handles fcontractname.
     */
    private void repairSerBillNameData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fname from t_tk_sla_serbill a inner join t_tk_sla_serbill_l b on a.fid = b.fid where (a.fname = '' or a.fname = ' ') " +"" +
                "and b.fname !=' ' and b.fname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairSerBillNameData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_sla_serbill set fname = ? where fid = ?", upParams);
        }
    }

    /**
     * Second pass over t_tk_sla_serbill, for fcontractname. Example: base row fid 7 with
     * fcontractname '' and default-locale _l fcontractname 'Annual' becomes the pair ('Annual',
     * 7). The previous pass handled its fname independently.
     */
    private void repairSerBillContractNameData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fcontractname from t_tk_sla_serbill a inner join t_tk_sla_serbill_l b on a.fid = b.fid where " +
                "(a.fcontractname = '' or a.fcontractname = ' ') and b.fcontractname !=' ' and b.fcontractname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairSerBillContractNameData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                // Reads fcontractname from the _l side of the join; the select returns only
                // b.fcontractname and a.fid, so these are the only two column names available on
                // the row.
                String name = row.getString("fcontractname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_sla_serbill set fcontractname = ? where fid = ?", upParams);
        }
    }

    /**
     * Fills blank fname values in t_tk_sla_sercontract from its _l table.
     */
    private void repairSerContractData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fname from t_tk_sla_sercontract a inner join t_tk_sla_sercontract_l b on a.fid = b.fid where (a.fname = '' or a.fname = ' ') " +"" +
                "and b.fname !=' ' and b.fname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairSerContractData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_sla_sercontract set fname = ? where fid = ?", upParams);
        }
    }

    /**
     * Fills blank fname values in t_tk_indicatorsgroup.
     */
    private void repairIndicatorsGroupData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fname from t_tk_indicatorsgroup a inner join t_tk_indicatorsgroup_l b on a.fid = b.fid where " +
                "(a.fname = '' or a.fname = ' ') and b.fname !=' ' and b.fname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairIndicatorsGroupData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_indicatorsgroup set fname = ? where fid = ?", upParams);
        }
    }

    /**
     * First of two passes over t_tk_scs_area, for fname; repairAreaDescData follows with
     * fdescription.
     */
    private void repairAreaData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fname from t_tk_scs_area a inner join t_tk_scs_area_l b on a.fid = b.fid where " +
                "(a.fname = '' or a.fname = ' ') and b.fname !=' ' and b.fname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairAreaData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_scs_area set fname = ? where fid = ?", upParams);
        }
    }

    /**
     * Second pass over t_tk_scs_area, for fdescription. A row blank in both columns is fixed in
     * two separate batches, one per pass.
     */
    private void repairAreaDescData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fdescription from t_tk_scs_area a inner join t_tk_scs_area_l b on a.fid = b.fid where " +
                "(a.fdescription = '' or a.fdescription = ' ') and b.fdescription !=' ' and b.fdescription !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairAreaDescData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fdescription");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_scs_area set fdescription = ? where fid = ?", upParams);
        }
    }

    /**
     * First of five passes over t_tk_scs_detail, each repairing one column: fname here, then
     * fkeyword, fanswer, flinktitle and fquestion. Each pass runs its own query and batch, so the
     * table is read five times.
     */
    private void repairDetailNameData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fname from t_tk_scs_detail a inner join t_tk_scs_detail_l b on a.fid = b.fid where " +
                "(a.fname = '' or a.fname = ' ') and b.fname !=' ' and b.fname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairDetailNameData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_scs_detail set fname = ? where fid = ?", upParams);
        }
    }

    /**
     * Second t_tk_scs_detail pass, for fkeyword. Its blank test looks only at fkeyword, whatever
     * the other columns hold.
     */
    private void repairDetailKeyWordData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fkeyword from t_tk_scs_detail a inner join t_tk_scs_detail_l b on a.fid = b.fid where " +
                "(a.fkeyword = '' or a.fkeyword = ' ') and b.fkeyword !=' ' and b.fkeyword !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairDetailKeyWordData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fkeyword");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_scs_detail set fkeyword = ? where fid = ?", upParams);
        }
    }

    /**
     * Third t_tk_scs_detail pass, for fanswer. Example: fid 55 with fanswer ' ' and default-locale
     * _l fanswer 'Contact support' becomes ('Contact support', 55).
     */
    private void repairDetailAnswerData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fanswer from t_tk_scs_detail a inner join t_tk_scs_detail_l b on a.fid = b.fid where " +
                "(a.fanswer = '' or a.fanswer = ' ') and b.fanswer !=' ' and b.fanswer !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairDetailAnswerData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fanswer");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_scs_detail set fanswer = ? where fid = ?", upParams);
        }
    }

    /**
     * Fourth t_tk_scs_detail pass, for flinktitle.
     */
    private void repairDetailLinkData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.flinktitle from t_tk_scs_detail a inner join t_tk_scs_detail_l b on a.fid = b.fid where " +
                "(a.flinktitle = '' or a.flinktitle = ' ') and b.flinktitle !=' ' and b.flinktitle !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairDetailLinkData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("flinktitle");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_scs_detail set flinktitle = ? where fid = ?", upParams);
        }
    }

    /**
     * Fifth and last t_tk_scs_detail pass, for fquestion.
     */
    private void repairDetailQuestionData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fquestion from t_tk_scs_detail a inner join t_tk_scs_detail_l b on a.fid = b.fid where " +
                "(a.fquestion = '' or a.fquestion = ' ') and b.fquestion !=' ' and b.fquestion !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairDetailQuestionData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fquestion");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_scs_detail set fquestion = ? where fid = ?", upParams);
        }
    }

    /**
     * Unlike the fid-keyed repairs, t_tk_scs_simques and its _l table are joined and updated by
     * fentryid. The select returns fentryid rather than fid, so the key must be read under that
     * name.
     */
    private void repairDetailSimilarquesData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fentryid,b.fsimilarques from t_tk_scs_simques a inner join t_tk_scs_simques_l b on a.fentryid = b.fentryid where " +
                "(a.fsimilarques = '' or a.fsimilarques = ' ') and b.fsimilarques !=' ' and b.fsimilarques !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairDetailSimilarquesData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fsimilarques");
                // Reads the key by the same column name the select returns; the update's where
                // clause then matches it against fentryid.
                long id = row.getLong("fentryid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_scs_simques set fsimilarques = ? where fentryid = ?", upParams);
        }
    }

    /**
     * Fills blank fname values in t_tk_scs_leadword, keyed by fid.
     */
    private void repairLeadWordData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fname from t_tk_scs_leadword a inner join t_tk_scs_leadword_l b on a.fid = b.fid where " +
                "(a.fname = '' or a.fname = ' ') and b.fname !=' ' and b.fname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairLeadWordData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_scs_leadword set fname = ? where fid = ?", upParams);
        }
    }

    /**
     * Fills blank fleadname values in t_tk_scs_lwentry. Like the similar-question repair, it
     * joins, reads and updates by fentryid rather than fid.
     */
    private void repairLeadNameData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fentryid,b.fleadname from t_tk_scs_lwentry a inner join t_tk_scs_lwentry_l b on a.fentryid = b.fentryid where " +
                "(a.fleadname = '' or a.fleadname = ' ') and b.fleadname !=' ' and b.fleadname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairLeadNameData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fleadname");
                long id = row.getLong("fentryid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_scs_lwentry set fleadname = ? where fentryid = ?", upParams);
        }
    }

    /**
     * Fills blank fdescription values in t_tk_bizextcase; this is the only column of that table
     * handled here.
     */
    private void repairExtCaseData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fdescription from t_tk_bizextcase a inner join t_tk_bizextcase_l b on a.fid = b.fid where " +
                "(a.fdescription = '' or a.fdescription = ' ') and b.fdescription !=' ' and b.fdescription !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairExtCaseData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fdescription");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_bizextcase set fdescription = ? where fid = ?", upParams);
        }
    }

    /**
     * Fills blank fbiztypename values in t_tk_creditboard_detail, joined and updated by fentryid.
     * Example: entry 12 with fbiztypename '' and default-locale _l value 'Expense' becomes
     * ('Expense', 12).
     */
    private void repairCreditBoardData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fentryid,b.fbiztypename from t_tk_creditboard_detail a inner join t_tk_creditboard_detail_l b on a.fentryid = b.fentryid where " +
                "(a.fbiztypename = '' or a.fbiztypename = ' ') and b.fbiztypename !=' ' and b.fbiztypename !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairCreditBoardData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fbiztypename");
                long id = row.getLong("fentryid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_creditboard_detail set fbiztypename = ? where fentryid = ?", upParams);
        }
    }

    /**
     * First of two passes over t_tk_approve_algorithm, for fname; repairAlgorithmDescData handles
     * fdescription.
     */
    private void repairAlgorithmNameData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fname from t_tk_approve_algorithm a inner join t_tk_approve_algorithm_l b on a.fid = b.fid where " +
                "(a.fname = '' or a.fname = ' ') and b.fname !=' ' and b.fname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairAlgorithmNameData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_approve_algorithm set fname = ? where fid = ?", upParams);
        }
    }

    /**
     * Second pass over t_tk_approve_algorithm, for fdescription.
     */
    private void repairAlgorithmDescData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fdescription from t_tk_approve_algorithm a inner join t_tk_approve_algorithm_l b on a.fid = b.fid where " +
                "(a.fdescription = '' or a.fdescription = ' ') and b.fdescription !=' ' and b.fdescription !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairAlgorithmDescData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fdescription");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_approve_algorithm set fdescription = ? where fid = ?", upParams);
        }
    }

    /**
     * First of three passes over t_tk_appvopinion, for fname; ffullname and fopinions follow in
     * the next two methods.
     */
    private void repairAppvopinionNameData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fname from t_tk_appvopinion a inner join t_tk_appvopinion_l b on a.fid = b.fid where " +
                "(a.fname = '' or a.fname = ' ') and b.fname !=' ' and b.fname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairAppvopinionNameData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_appvopinion set fname = ? where fid = ?", upParams);
        }
    }

    /**
     * Second t_tk_appvopinion pass, for ffullname.
     */
    private void repairAppvopinionFullNameData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.ffullname from t_tk_appvopinion a inner join t_tk_appvopinion_l b on a.fid = b.fid where " +
                "(a.ffullname = '' or a.ffullname = ' ') and b.ffullname !=' ' and b.ffullname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairAppvopinionFullNameData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("ffullname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_appvopinion set ffullname = ? where fid = ?", upParams);
        }
    }

    /**
     * Third t_tk_appvopinion pass, for fopinions. A row blank in all three columns receives three
     * separate updates, one from each pass.
     */
    private void repairAppvopinionOpinionData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fopinions from t_tk_appvopinion a inner join t_tk_appvopinion_l b on a.fid = b.fid where " +
                "(a.fopinions = '' or a.fopinions = ' ') and b.fopinions !=' ' and b.fopinions !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairAppvopinionOpinionData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fopinions");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_appvopinion set fopinions = ? where fid = ?", upParams);
        }
    }

    /**
     * Fills blank ffullname values in t_tk_billclassify. Only ffullname is tested and written for
     * this table, not fname.
     */
    private void repairBillClassifyData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.ffullname from t_tk_billclassify a inner join t_tk_billclassify_l b on a.fid = b.fid where " +
                "(a.ffullname = '' or a.ffullname = ' ') and b.ffullname !=' ' and b.ffullname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairBillClassifyData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("ffullname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_billclassify set ffullname = ? where fid = ?", upParams);
        }
    }

    /**
     * Fills blank fname values in t_tk_biztype.
     */
    private void repairBizTypeData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fname from t_tk_biztype a inner join t_tk_biztype_l b on a.fid = b.fid where " +
                "(a.fname = '' or a.fname = ' ') and b.fname !=' ' and b.fname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairBizTypeData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_biztype set fname = ? where fid = ?", upParams);
        }
    }

    /**
     * Fills blank fname values in t_tk_creditbyquality.
     */
    private void repairCreditQualityData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fname from t_tk_creditbyquality a inner join t_tk_creditbyquality_l b on a.fid = b.fid where " +
                "(a.fname = '' or a.fname = ' ') and b.fname !=' ' and b.fname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairCreditQualityData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_creditbyquality set fname = ? where fid = ?", upParams);
        }
    }

    /**
     * Fills blank fname values in t_tk_creditbywithdrawal. This table is separate from
     * t_tk_withdrawal, which repairWithDrawalData handles.
     */
    private void repairCreditWithdrawalData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fname from t_tk_creditbywithdrawal a inner join t_tk_creditbywithdrawal_l b on a.fid = b.fid where " +
                "(a.fname = '' or a.fname = ' ') and b.fname !=' ' and b.fname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairCreditWithdrawalData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_creditbywithdrawal set fname = ? where fid = ?", upParams);
        }
    }

    /**
     * Fills blank fname values in t_tk_partaskflowdef.
     */
    private void repairPartaskflowData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fname from t_tk_partaskflowdef a inner join t_tk_partaskflowdef_l b on a.fid = b.fid where " +
                "(a.fname = '' or a.fname = ' ') and b.fname !=' ' and b.fname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairPartaskflowData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_partaskflowdef set fname = ? where fid = ?", upParams);
        }
    }

    /**
     * Fills blank fname values in t_tk_pendingreason.
     */
    private void repairPendingReasonData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fname from t_tk_pendingreason a inner join t_tk_pendingreason_l b on a.fid = b.fid where " +
                "(a.fname = '' or a.fname = ' ') and b.fname !=' ' and b.fname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairPendingReasonData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_pendingreason set fname = ? where fid = ?", upParams);
        }
    }

    /**
     * Fills blank fname values in t_tk_qualitycheckscheme.
     */
    private void repairQualityChecksData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fname from t_tk_qualitycheckscheme a inner join t_tk_qualitycheckscheme_l b on a.fid = b.fid where " +
                "(a.fname = '' or a.fname = ' ') and b.fname !=' ' and b.fname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairQualityChecksData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_qualitycheckscheme set fname = ? where fid = ?", upParams);
        }
    }

    /**
     * First of two passes over t_tk_satisfiedquestion, for fname; repairSatisfiedData then handles
     * fdelivertype.
     */
    private void repairSatisfiedNameData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fname from t_tk_satisfiedquestion a inner join t_tk_satisfiedquestion_l b on a.fid = b.fid where " +
                "(a.fname = '' or a.fname = ' ') and b.fname !=' ' and b.fname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairSatisFiedNameData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_satisfiedquestion set fname = ? where fid = ?", upParams);
        }
    }

    /**
     * Second pass over t_tk_satisfiedquestion, for fdelivertype, using the same fid keying and
     * blank-value tests as the fname pass.
     */
    private void repairSatisfiedData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fdelivertype from t_tk_satisfiedquestion a inner join t_tk_satisfiedquestion_l b on a.fid = b.fid where " +
                "(a.fdelivertype = '' or a.fdelivertype = ' ') and b.fdelivertype !=' ' and b.fdelivertype !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairSatisFiedData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fdelivertype");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_satisfiedquestion set fdelivertype = ? where fid = ?", upParams);
        }
    }

    /**
     * Fills blank fname values in t_tk_rescanreason.
     */
    private void repairRescanReasonData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fname from t_tk_rescanreason a inner join t_tk_rescanreason_l b on a.fid = b.fid where " +
                "(a.fname = '' or a.fname = ' ') and b.fname !=' ' and b.fname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairRescanReasonData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_rescanreason set fname = ? where fid = ?", upParams);
        }
    }

    /**
     * Fills blank fname values in t_tk_smartcheckscheme.
     */
    private void repairSmartChecksData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fname from t_tk_smartcheckscheme a inner join t_tk_smartcheckscheme_l b on a.fid = b.fid where " +
                "(a.fname = '' or a.fname = ' ') and b.fname !=' ' and b.fname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairSmartChecksData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_smartcheckscheme set fname = ? where fid = ?", upParams);
        }
    }

    /**
     * Fills blank fname values in t_tk_taskbill4impt. This is the last repair in the sequence:
     * once it returns without an exception, the entry point marks the result successful.
     */
    private void repairTaskBillImptData(String defaultLocaleId){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fname from t_tk_taskbill4impt a inner join t_tk_taskbill4impt_l b on a.fid = b.fid where " +
                "(a.fname = '' or a.fname = ' ') and b.fname !=' ' and b.fname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ",new Object[]{defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        try (final DataSet dataSet = DB.queryDataSet("repairTaskBillImptData", DBRoute.of("ssc"), sqlBuilder)) {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        }

        if (!upParams.isEmpty()) {
            // As in every repair, the batch runs only after the dataset closes, and each pair sets
            // one base row's blank column to its default-locale text.
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_taskbill4impt set fname = ? where fid = ?", upParams);
        }
    }
}
