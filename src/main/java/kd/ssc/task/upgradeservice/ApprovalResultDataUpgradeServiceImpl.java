/*
 * Migrates id lists stored as JSON array text in two approval-result columns into rows of two
 * child tables, one row per id. QUERY_SQL returns only results whose text has no child rows yet.
 * putParams turns each text into (result id, base data id) pairs. Each table then gets one block
 * of generated primary keys, prepended to its pairs, and a single batch insert. The log reports
 * how many rows were added to each table.
 */
package kd.ssc.task.upgradeservice;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;

import org.apache.commons.lang3.ArrayUtils;

public class ApprovalResultDataUpgradeServiceImpl implements IUpgradeService {

    /**
     * Selects results where a text field is non-blank but has no rows yet in its multi-select
     * table, so rows already migrated are not picked up again on a rerun. A field that already has
     * rows comes back blank. AND binds tighter than OR.
     */
    private static final String QUERY_SQL = "SELECT DISTINCT A.FId id, "
        + "CASE WHEN B.Fpkid is null THEN A.frealbreakrule ELSE ' ' END realbreakrule, "
        + "CASE WHEN C.Fpkid is null THEN A.frealwithdrawal ELSE ' ' END realwithdrawal "
        + "FROM t_tk_approval_result A "
        + "LEFT JOIN t_tk_frealwithdrawal C ON C.FId=A.FId LEFT JOIN t_tk_realbreakrule B ON B.FId=A.FId "
        + "WHERE (A.frealbreakrule != ' ' AND B.Fpkid is null OR A.frealwithdrawal != ' ' AND C.Fpkid is null)";

    @Override
    public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {

        UpgradeResult upgradeResult = new UpgradeResult();

        // Each entry starts as {resultId, baseDataId} and is later widened in place to {pkid, fid,
        // fbasedataid}, the insert's column order.
        List<Object[]> newrealbreakruleParams = new ArrayList<>(10);
        List<Object[]> newrealwithdrawalParams = new ArrayList<>(10);

        try (final DataSet dataSet = DB.queryDataSet(this.getClass().getSimpleName(), DBRoute.of("ssc"),
            QUERY_SQL)) {

            while (dataSet.hasNext()) {
                Row next = dataSet.next();
                long id = next.getLong("id");
                // Trimming turns the ' ' returned by the CASE for already-migrated fields into "",
                // which fails the bracket check in putParams and yields no rows.
                String realbreakrule = next.getString("realbreakrule").trim();
                String realwithdrawal = next.getString("realwithdrawal").trim();

                // A field whose rows were already migrated comes back blank and gives no rows.
                putParams(realbreakrule, (value) -> newrealbreakruleParams.add(new Object[] {id, value}));
                putParams(realwithdrawal, (value) -> newrealwithdrawalParams.add(new Object[] {id, value}));
            }
        }

        if (!newrealbreakruleParams.isEmpty()) {
            // One key is reserved for each pending row, and ids[i] is paired with row i, so the
            // list must not change size between here and the insert.
            long[] ids = DB.genLongIds("t_tk_realbreakrule", newrealbreakruleParams.size());
            for (int i = 0; i < newrealbreakruleParams.size(); i++) {
                Object[] objects = newrealbreakruleParams.get(i);
                long id = ids[i];
                // addFirst returns a new array with the key in front; for example {1001, 55} with
                // key 9001 becomes {9001, 1001, 55}.
                Object[] param = ArrayUtils.addFirst(objects, id);
                newrealbreakruleParams.set(i, param);
            }
            DB.executeBatch(DBRoute.of("ssc"),
                "insert into t_tk_realbreakrule(fpkid,fid,fbasedataid) values (?,?,?)", newrealbreakruleParams);
        }
        String msg = ResManager.loadKDString("更新实际违规项多选基础资料%s条",
            "ApprovalResultDataUpgradeServiceImpl_0", "ssc-task-upgradeservice", new Object[0]);
        upgradeResult.setLog(String.format(msg, newrealbreakruleParams.size()));

        // These are the same key-and-insert steps as above, applied to the withdrawal table.
        if (!newrealwithdrawalParams.isEmpty()) {
            long[] ids = DB.genLongIds("t_tk_frealwithdrawal", newrealwithdrawalParams.size());
            for (int i = 0; i < newrealwithdrawalParams.size(); i++) {
                Object[] objects = newrealwithdrawalParams.get(i);
                long id = ids[i];
                Object[] param = ArrayUtils.addFirst(objects, id);
                newrealwithdrawalParams.set(i, param);
            }
            DB.executeBatch(DBRoute.of("ssc"),
                "insert into t_tk_frealwithdrawal(fpkid,fid,fbasedataid) values (?,?,?)", newrealwithdrawalParams);
        }
        // The positional placeholders take the break-rule count first and the withdrawal count
        // second; this setLog replaces the log set above.
        msg = ResManager.loadKDString("更新实际违规项多选基础资料%1$s条,更新实际批退原因多选基础资料%2$s条",
            "ApprovalResultDataUpgradeServiceImpl_1", "ssc-task-upgradeservice", new Object[0]);
        upgradeResult.setLog(String.format(msg, newrealbreakruleParams.size(), newrealwithdrawalParams.size()));
        // Success is reported even when nothing is inserted; an exception from the query, a JSON
        // parse or a batch throws out of the method instead.
        upgradeResult.setSuccess(true);
        return upgradeResult;
    }

    /**
     * 值为id数组时,如[123456789,123456789],每个整数元素生成一条数据<br/>
     * 非数组形式的值不处理.
     * 
     * @param jsonText
     * @param consumer
     */
    private void putParams(String jsonText, Consumer<Object> consumer) {
        // Only bracket-wrapped text is parsed, so "" or "123" produce nothing; "[12,34]" calls the
        // consumer twice, with 12L and 34L. Malformed text inside brackets throws from parseArray
        // and stops the whole run.
        if (jsonText.startsWith("[") && jsonText.endsWith("]")) {
            JSONArray jsonArray = JSONArray.parseArray(jsonText);
            for (Object o : jsonArray) {
                // Small ids parse as Integer; elements of any other type, such as String, are dropped.
                if (o instanceof Integer || o instanceof Long) {
                    // Both Integer and Long become long, so every inserted base data id has the
                    // same type.
                    consumer.accept(((Number) o).longValue());
                }
            }
        }
    }
}
