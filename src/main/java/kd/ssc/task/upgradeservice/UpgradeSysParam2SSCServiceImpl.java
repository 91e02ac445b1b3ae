/*
 * Moves the "sscbusinesstype" value from stored system parameters into the duty management table,
 * one new row per organization. It looks up the enabled parameter id, parses each organization's
 * JSON data, and keeps values that are present and not "1". Organizations that already have a duty
 * row are then removed, so the insert never duplicates an existing organization. The result is
 * marked successful from the start, and failures come only as thrown exceptions.
 */
package kd.ssc.task.upgradeservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;

/**
 * 系统参数迁移到财务云平台任务配置
 */
public class UpgradeSysParam2SSCServiceImpl implements IUpgradeService {

    /**
     * Yields the id of an enabled parameter entry for the fixed application id; only its first row
     * is used.
     */
    private static final String QUERY_PARAM_ID = "SELECT FID FROM T_BAS_SYSPARACONSOLE WHERE FAPPID= '83bfebc8000020ac' AND FENABLED = '1'";
    private static final String QUERY_PARAM = "SELECT forgid, fdata FROM t_bas_sysparameter WHERE fparamid = ? AND fviewtypeid = '12'";
    private static final String QUERY_DUTY = "SELECT fsscorg FROM t_tk_dutymanage WHERE fsscorg in (%s)";
    private static final String INSERT_DUTY = "INSERT INTO t_tk_dutymanage (fid, fsscorg, fsscbusinesstype, fsscdutyscope) VALUES (?, ?, ?, ?)";

    @Override
    public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        UpgradeResult upgradeResult = new UpgradeResult();
        upgradeResult.setSuccess(true);
        String routeKey = "kd.ssc.task.upgradeservice.UpgradeSysParam2SSCServiceImpl";
        // Default used when the lookup above returns no row.
        String paramId = "1/TMX25WPB/X";

        DataSet ds = DB.queryDataSet(routeKey + "_0", DBRoute.of("sys"), QUERY_PARAM_ID);
        try {
            if (ds.hasNext()) {
                paramId = ds.next().getString(0);
            }
        } finally {
            if (ds != null)
                ds.close();
        }

        // Maps organization id to its business type; a later row for the same organization
        // replaces an earlier one.
        Map<Long, String> needMigrationData = new HashMap<Long, String>(32);
        DataSet ds1 = DB.queryDataSet(routeKey + "_1", DBRoute.of("sys"), QUERY_PARAM, new Object[]{paramId});
        try {
            for (Row row : ds1) {
                Long orgId = row.getLong("forgid");
                String dataStr = row.getString("fdata");
                if (StringUtils.isNotBlank(dataStr)) {
                    Map<String, Object> map = SerializationUtils.fromJsonString(dataStr, Map.class);
                    Object sscBusinessTypeObj = map.get("sscbusinesstype");
                    // Organizations with no value or the value "1" are not migrated.
                    if (sscBusinessTypeObj != null && !sscBusinessTypeObj.equals("1"))
                        needMigrationData.put(orgId, sscBusinessTypeObj.toString());
                }
            }
        } finally {
            if (ds1 != null)
                ds1.close();
        }

        if(needMigrationData.size() > 0) {
            // The id list is spliced into the IN clause as plain numbers: keys 101 and 202 give
            // "fsscorg in (101,202)".
            DataSet ds2 = DB.queryDataSet(routeKey + "_2", DBRoute.of("ssc"), String.format(QUERY_DUTY, StringUtils.join(needMigrationData.keySet().toArray(), ",")));
            try {
                for (Row row : ds2) {
                    // Drops organizations that already have a duty row.
                    needMigrationData.remove(row.getLong(0));
                }
            } finally {
                if (ds2 != null)
                    ds2.close();
            }
        }
        if(needMigrationData.size() > 0) {
            List<Object[]> params = new ArrayList<Object[]>(needMigrationData.size());
            for(Map.Entry<Long, String> entry : needMigrationData.entrySet()) {
                // Each row gets a new id, the organization, its business type and the fixed scope
                // ",10,".
                Object[] obj = new Object[] {DB.genLongId("t_tk_dutymanage"), entry.getKey(), entry.getValue(), ",10,"};
                params.add(obj);
            }
            int[] res = DB.executeBatch(DBRoute.of("ssc"), INSERT_DUTY, params);
            // res.length is the number of batched statements, one per inserted organization.
            upgradeResult.setLog("system param data migration to ssc_duty is success.data size is " + res.length);
        }
        else {
            upgradeResult.setLog("no data need migration to ssc_duty from system param");
        }
        return upgradeResult;
    }
}
