/*
 * Before the upgrade SQL runs, cuts the credit base data down to a single shared-service unit,
 * guarded by the ssc parameter isUpgradeCreditData. If the parameter is missing the run fails; if
 * it is "true" the run is skipped. Otherwise the active credit levels with a create org are
 * loaded, and the lowest create org id is kept. That org's levels are adjusted and every other
 * org's levels are marked 'D'. When other orgs exist, score limits, credit files, add-score rules
 * and image rules of those orgs are also marked 'D' in one new transaction. Every successful path
 * writes the parameter back as "true", so later runs skip the work.
 */
package kd.ssc.task.upgradeservice;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.orm.query.QFilter;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.util.StringUtils;
import kd.ssc.task.util.TaskParamControlUtil;

/**
 * 只保留与共享单元相关的信用基础数据
 */
public class CreditBaseDataUpgradeServiceImpl implements IUpgradeService {

    /**
     * Each statement marks one row as status 'D' by id; discardData supplies the ids in batches.
     */
    private final static String UPDATE_CREFILES = "update t_tk_creditfiles set fstatus = 'D' where fid = ?";
    private final static String UPDATE_SCORELIMIT = "update t_tk_creditscorelimit set fstatus = 'D' where fid = ?";
    private final static String UPDATE_ADDSCORERULE = "update t_tk_creditcommrule set fstatus = 'D' where fid = ?";
    private final static String UPDATE_IMAGESUBSCORERULE = "update t_tk_creditbyimage set fstatus = 'D' where fid = ?";

    @Override
    public UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {

        UpgradeResult result = new UpgradeResult();
        String upgradeParam = TaskParamControlUtil.querySscParam("isUpgradeCreditData");
        if (StringUtils.isEmpty(upgradeParam)) {
            return buildUpgradeResultAndWriteBackParam(result, ResManager.loadKDString("信用基础数据升级参数不存在，执行失败",
                    "CreditBaseDataUpgradeServiceImpl_0", "ssc-task-upgradeservice", new Object[0]), false);
        }

        if ("true".equals(upgradeParam)) {
            return buildUpgradeResultAndWriteBackParam(result, ResManager.loadKDString("信用基础数据已完成升级，不再重复执行",
                    "CreditBaseDataUpgradeServiceImpl_1", "ssc-task-upgradeservice", new Object[0]), true);
        }

        // These defaults are used only when no levels exist, in which case control falls through
        // to the "nothing to upgrade" result.
        Long createOrgid = 0L;
        BigDecimal maxValue = BigDecimal.ZERO;
        DynamicObject[] creditLevels = getCreditLevels();
        if (creditLevels != null && creditLevels.length > 0) {
            // Because of the ordering, element 0 belongs to the lowest create org id and carries
            // that org's largest maxvalue.
            createOrgid = creditLevels[0].getLong("createorg.id");
            maxValue = creditLevels[0].getBigDecimal("maxvalue");

            // 升级信用等级，都失效不属于共享单元的其他数据
            boolean hasOtherSsc = upgradeLevel(createOrgid, maxValue, creditLevels);

            // With only one org present, just the edited levels are saved, outside any
            // transaction, and the other four entities are left untouched.
            if (!hasOtherSsc) {
                SaveServiceHelper.save(creditLevels);
                return buildUpgradeResultAndWriteBackParam(result, ResManager
                        .loadKDString("信用等级数据已升级（不存在多共享中心的数据），升级成功", "CreditBaseDataUpgradeServiceImpl_3",
                                "ssc-task-upgradeservice", new Object[0]), true);
            } else {
                // requiresNew makes the level save and the four discards commit or roll back
                // together. On any Throwable the transaction is rolled back and the parameter is
                // not written back, so a later run starts again.
                try (TXHandle txHandle = TX.requiresNew("fircm_creditBaseDataUpgrade")) {
                    try {
                        SaveServiceHelper.save(creditLevels);
                        upgradeScoreLimit(createOrgid);
                        upgradeCreditFiles(createOrgid);
                        upgradeAddScoreRule(createOrgid);
                        upgradeImageSubScoreRule(createOrgid);
                    } catch (Throwable ex) {
                        txHandle.markRollback();
                        result.setErrorInfo(ex.getMessage());
                        result.setLog(ResManager.loadKDString("信用基础数据升级失败",
                                "CreditBaseDataUpgradeServiceImpl_5", "ssc-task-upgradeservice", new Object[0]));
                        result.setSuccess(false);
                        return result;
                    }
                }
                return buildUpgradeResultAndWriteBackParam(result, ResManager.loadKDString("信用基础数据升级成功",
                        "CreditBaseDataUpgradeServiceImpl_4", "ssc-task-upgradeservice", new Object[0]), true);
            }
        }

        return buildUpgradeResultAndWriteBackParam(result, ResManager.loadKDString("没有信用基础数据需要升级",
                "CreditBaseDataUpgradeServiceImpl_2", "ssc-task-upgradeservice", new Object[0]), true);

    }

    /**
     * The parameter is written back only on success, which is what lets a failed run be retried.
     */
    private UpgradeResult buildUpgradeResultAndWriteBackParam(UpgradeResult result, String log, boolean isSuccess) {
        if (isSuccess) {
            // 参数回写
            TaskParamControlUtil.writeBackParam("isUpgradeCreditData", "true");
        }
        result.setLog(log);
        result.setSuccess(isSuccess);
        return result;
    }

    private DynamicObject[] getCreditLevels() {
        QFilter[] qfilters = new QFilter[2];
        // Levels whose create org is 0 are excluded, as are levels already marked 'D'.
        qfilters[0] = new QFilter("createorg", "!=", 0L);
        qfilters[1] = new QFilter("status", "!=", 'D');
        String orderBy = "createorg.id asc, maxvalue desc";
        return BusinessDataServiceHelper.load("task_creditlevel", "id, createorg.id, minvalue, maxvalue, status",
                qfilters, orderBy);
    }

    /**
     * For the kept org, every level below the top maxvalue gets maxvalue + 1; for example, levels
     * with maxvalue 100, 80 and 60 become 100, 81 and 61. Any level of another org is set to 'D',
     * and the method returns true if at least one was.
     */
    private boolean upgradeLevel(Long createOrgid, BigDecimal maxValue, DynamicObject[] creditLevels) {
        boolean hasOtherSsc = false;
        for (DynamicObject level : creditLevels) {
            if (createOrgid.longValue() == level.getLong("createorg.id")) {
                BigDecimal perMaxVal = level.getBigDecimal("maxvalue");
                if (maxValue.compareTo(perMaxVal) > 0) {
                    level.set("maxvalue", perMaxVal.add(BigDecimal.ONE));
                }
            } else {
                level.set("status", 'D');
                hasOtherSsc = true;
            }
        }
        return hasOtherSsc;
    }

    private void upgradeCreditFiles(Long createOrgid) {

        discardData("task_creditfiles", createOrgid, UPDATE_CREFILES);

    }

    private void upgradeScoreLimit(Long createOrgid) {

        discardData("task_creditscorelimit", createOrgid, UPDATE_SCORELIMIT);

    }

    private void upgradeAddScoreRule(Long createOrgid) {

        discardData("task_credit_commonrule", createOrgid, UPDATE_ADDSCORERULE);

    }

    private void upgradeImageSubScoreRule(Long createOrgid) {

        discardData("task_creditbyimagenew", createOrgid, UPDATE_IMAGESUBSCORERULE);

    }

    private void discardData(String entityName, Long createOrgid, String executeSql) {
        String algoKey = this.getClass() + ".discardData()";
        QFilter[] qfilters = new QFilter[2];
        // This selects the rows of any org other than the kept one that are not already marked
        // 'D'.
        qfilters[0] = new QFilter("createorg", "!=", createOrgid);
        qfilters[1] = new QFilter("status", "!=", 'D');
        final List<Object[]> params = new ArrayList<>(32);
        try (DataSet ds = QueryServiceHelper.queryDataSet(algoKey, entityName, "id, status", qfilters, null)) {
            for (final Row row : ds) {
                params.add(new Object[] {row.getLong("id")});
                // Updates are flushed every 1000 ids and the rest after the loop; for example,
                // 2500 rows run as batches of 1000, 1000 and 500.
                if (params.size() == 1000) {
                    DB.executeBatch(DBRoute.of("fi"), executeSql, params);
                    params.clear();
                }
            }
        }

        if (!params.isEmpty()) {
            DB.executeBatch(DBRoute.of("fi"), executeSql, params);
        }
    }
}
