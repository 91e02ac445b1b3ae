/*
 * Reads and writes single text parameters kept as key/value rows of t_tk_sscparam on the ssc
 * route. querySscParam looks a key up. writeBackParam updates the key's row or, when the update
 * changed nothing, inserts one, so a caller need not know whether the key exists yet.
 */
package kd.ssc.task.util;

import java.util.Collections;

import kd.bos.algo.DataSet;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;

/**
 * 共享任务中心应用参数：每个参数一行，保存在 t_tk_sscparam 中。
 */
public class TaskParamControlUtil {

    private static final String QUERY_PARAM = "SELECT fvalue FROM t_tk_sscparam WHERE fkey = ?";
    private static final String UPDATE_PARAM = "UPDATE t_tk_sscparam SET fvalue = ? WHERE fkey = ?";
    private static final String INSERT_PARAM = "INSERT INTO t_tk_sscparam (fvalue, fkey) VALUES (?, ?)";

    /**
     * Returns the parameter's value, or null when there is no such parameter.
     */
    public static String querySscParam(String key) {
        try (DataSet ds = DB.queryDataSet("TaskParamControlUtil.querySscParam", DBRoute.of("ssc"), QUERY_PARAM, new Object[]{key})) {
            // Only the first returned row is read, so when several rows share a key the value
            // depends on the order the database returns them in.
            return ds.hasNext() ? ds.next().getString("fvalue") : null;
        }
    }

    public static void writeBackParam(String key, String value) {
        // The value comes first and the key second in both UPDATE_PARAM and INSERT_PARAM, so this
        // one array can be bound to either statement.
        Object[] params = new Object[]{value, key};
        int[] res = DB.executeBatch(DBRoute.of("ssc"), UPDATE_PARAM, Collections.singletonList(params));
        // res[0] is the row count of the single UPDATE. Zero means no row holds this key yet, for
        // example after the row was deleted, and only then is a new row inserted.
        if (res[0] == 0) {
            DB.execute(DBRoute.of("ssc"), INSERT_PARAM, params);
        }
    }
}
