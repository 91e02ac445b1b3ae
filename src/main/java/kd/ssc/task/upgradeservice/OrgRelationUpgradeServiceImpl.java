/*
 * Creates a TO_RELATION_TYPE_ID org relation for each relation of the source type that has no
 * counterpart yet, copying the from org, the to org and the two default flags. Source relations
 * are collected in a map keyed by the from/to pair. Pairs already present under the target type
 * are removed from the map, and the rest are inserted in one batch with freshly generated ids.
 * Existing target relations are never changed.
 */
package kd.ssc.task.upgradeservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.ssc.task.business.helper.OrgRelationQueryHelper;

/**
 * 单元组织关系反向创建标准组织关系升级
 *
 */
public class OrgRelationUpgradeServiceImpl implements IUpgradeService {

    // 到类型标识
    private static final long TO_RELATION_TYPE_ID = OrgRelationQueryHelper.UNIT2SSC_RELATION_TYPE_ID;
    // 来源
    private static final String QUERY_FROM = "SELECT ffromorgid, ftoorgid, fisdefaultfromorg, fisdefaulttoorg FROM t_org_orgrelation WHERE ftyperelationid = 460713649061769216";
    // 去向
    private static final String QUERY_TO = "SELECT ffromorgid, ftoorgid, fisdefaultfromorg, fisdefaulttoorg FROM t_org_orgrelation WHERE ftyperelationid = " + TO_RELATION_TYPE_ID;
    // 保存
    private static final String INSERT_RELATION =
            "INSERT INTO t_org_orgrelation (fid, ftyperelationid, ffromorgid, ftoorgid, fisdefaultfromorg, fisdefaulttoorg) VALUES (?, ?, ?, ?, ?, ?);";

    @Override
    public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        //先查所有来源类型460713649061769216的关系，再查去向类型OrgRelationQueryHelper.UNIT2SSC_RELATION_TYPE_ID已存在的关系
        //去向中缺少的关系按来源数据补齐；已存在的关系保持不变
        String routeKey = this.getClass().getName();
        UpgradeResult upgradeResult = new UpgradeResult();
        upgradeResult.setSuccess(true);
        // Keys take the form "from_to", for example "101_202"; a repeated source pair overwrites
        // the earlier entry, so each pair is inserted at most once.
        Map<String, Object[]> fromRelations = new HashMap<>(256);
        try (final DataSet ds = DB.queryDataSet(routeKey + "_0", DBRoute.of("sys"), QUERY_FROM)) {
            for (final Row row : ds) {
                Long fromOrg = row.getLong("ffromorgid");
                Long toOrg = row.getLong("ftoorgid");
                // An id is drawn for every source row, including rows that are dropped later
                // because their pair already exists.
                Object[] obj = new Object[]{DB.genLongId("t_org_orgrelation"),
                        TO_RELATION_TYPE_ID, fromOrg, toOrg,
                        row.getString("fisdefaultfromorg"), row.getString("fisdefaulttoorg")};
                fromRelations.put(fromOrg.toString() + "_" + toOrg.toString(), obj);
            }
        }
        try (final DataSet alreadyExistDs = DB.queryDataSet(routeKey + "_1", DBRoute.of("sys"), QUERY_TO)) {
            for (final Row row : alreadyExistDs) {
                String key = row.getLong("ffromorgid").toString() + "_" + row.getLong("ftoorgid").toString();
                // After this loop only the missing pairs remain; target pairs with no source
                // counterpart are ignored.
                fromRelations.remove(key);
            }
        }
        if (fromRelations.size() > 0) {
            List<Object[]> insertDataList = new ArrayList<>(fromRelations.values());
            // The log reports the length of the array returned by the batch, one entry per
            // inserted row. Success was already set to true, and an exception from a query or the
            // insert throws out of the method.
            int[] res = DB.executeBatch(DBRoute.of("sys"), INSERT_RELATION, insertDataList);
            upgradeResult.setLog("upgrade org relation of accounting2unit is success: "
                    + "success data size is " + res.length);
        } else {
            upgradeResult.setLog("upgrade org relation of accounting2unit is success: "
                    + "no data need upgrade. ");
        }
        return upgradeResult;
    }
}
