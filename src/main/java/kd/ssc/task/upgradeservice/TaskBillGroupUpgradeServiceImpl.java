/*
 * Creates one default bill group for each shared service center whose task main bills still have
 * group id 0, with a name row in the default locale, and points those bills at the new group. Rows
 * are gathered from a single query into three parallel batch lists that share one generated id per
 * center. The three batches then run in order inside one new transaction, so they commit or roll
 * back together. When no center needs a group, it reports success without opening a transaction.
 */
package kd.ssc.task.upgradeservice;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.bos.servicehelper.mulilang.GLDataServiceHelper;

/**
 * 初始化“财务云平台任务收件箱-业务单据分组”基础配置
 * 1.为每一个共享中心生成一个“默认分组”
 * 2.为每一个“默认分组”生成多语言名称
 * 3.将任务基础配置中的默认单据类型，按照SSCID更新为“默认分组”
 */
public class TaskBillGroupUpgradeServiceImpl implements IUpgradeService {

    /**
     * distinct gives one row per center even when many of its bills are ungrouped, so each center
     * gets exactly one default group.
     */
    private static final String QUERY_SQL = "select distinct fsscid from  T_tk_taskmainbill where fgroupid =0";

    /**
     * The new group is a level-1 leaf with parent 0, and the same id is bound to both fid and
     * fmasterid.
     */
    private static final String INSERT_SQL0 =
            "insert into t_tk_billclassify("+
            "fid, fnumber, fname, fstatus, fcreatorid, fmodifierid, fenable, fcreatetime, fmodifytime, fmasterid, flongnumber, flevel, fisleaf, fparentid, fssccenter, ffullname)VALUES"+
            "(?, 'default', ?, 'C', 1, 1, '1', ?, ?, ?, 'default', 1, '1', 0, ?, ?)";



    private static final String INSERT_SQL1 =
            "INSERT INTO t_tk_billclassify_l(fpkid, fid, flocaleid, fname, ffullname)VALUES(?, ?, ?, ?, ?)";

    /**
     * Bills that already have a non-zero group keep it; only group-0 rows of the given center are
     * moved.
     */
    private static final String UPDATE_SQL =
            "update t_tk_taskmainbill set fgroupid =? where fsscid =? and fgroupid =0 ";

    @Override
    public UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        UpgradeResult result = new UpgradeResult();
        DataSet dataSet = DB.queryDataSet(
                TaskBillGroupUpgradeServiceImpl.class.getSimpleName(), DBRoute.of("ssc"), QUERY_SQL);
        try {
            List<Object[]> params = new ArrayList<>(16);
            List<Object[]> multiParams = new ArrayList<>(16);
            List<Object[]> updateParams = new ArrayList<>(16);
            String name = ResManager.loadKDString("默认分类", "TaskBillGroupUpgradeServiceImpl_0",
                    "ssc-task-upgradeservice", new Object[0]);
            String defaultLocaleId = GLDataServiceHelper.getDefaultLocaleId();
            // One timestamp is taken for the whole run and used as both create and modify time of
            // every group.
            Date date = new Date();

            for(Row row : dataSet) {
                long sscId = row.getLong("fsscid");
                Object[] param = new Object[7];
                Object[] multiParam = new Object[5];
                Object[] updateParam = new Object[2];
                // This id ties the three rows together: for center 100 with generated id X, the
                // group insert binds X, name, date, date, X, 100, name, the name row binds X as
                // fid, and the update binds X, 100.
                long id = DB.genLongId("t_tk_billclassify");
                param[0] = id;
                param[1] = name;
                param[2] = date;
                param[3] = date;
                param[4] = id;
                param[5] = sscId;
                param[6] = name;
                params.add(param);

                // The name table key is a generated string id, unlike the long id of the group
                // itself.
                multiParam[0] = DB.genStringId("t_tk_billclassify_l");
                multiParam[1] = id;
                multiParam[2] = defaultLocaleId;
                multiParam[3] = name;
                multiParam[4] = name;
                multiParams.add(multiParam);

                updateParam[0] = id;
                updateParam[1] = sscId;
                updateParams.add(updateParam);
            }

            // An empty result means no center has ungrouped bills, which counts as a successful
            // upgrade.
            if (params.isEmpty())
            {
                result.setLog(ResManager.loadKDString("业务单据类型没有数据需要升级。",
                        "TaskBillGroupUpgradeServiceImpl_3", "ssc-task-upgradeservice", new Object[0]));
                result.setSuccess(true);
                return result;
            }

            // Groups and their names are inserted before the bills are pointed at them, all under
            // this one transaction.
            TXHandle txHandle = TX.requiresNew("ssc_task_taskbill_billgroup");
            try {
                DB.executeBatch(DBRoute.of("ssc"), INSERT_SQL0, params);
                DB.executeBatch(DBRoute.of("ssc"), INSERT_SQL1, multiParams);
                DB.executeBatch(DBRoute.of("ssc"), UPDATE_SQL, updateParams);
            }
            catch(Throwable e) {
                // The rollback mark undoes any batch that already ran, and the failure result is
                // returned after the finally block closes the handle.
                txHandle.markRollback();
                result.setSuccess(false);
                result.setErrorInfo(e.getMessage());
                result.setLog(ResManager.loadKDString("业务单据类型数据升级失败。", "TaskBillGroupUpgradeServiceImpl_1",
                        "ssc-task-upgradeservice", new Object[0]));
                return result;
            }
            finally {
                if(txHandle != null)
                    txHandle.close();
            }
        }
        finally {
            if(dataSet != null)
                dataSet.close();
        }
        // Reached only when all three batches ran without error.
        result.setLog(ResManager.loadKDString("业务单据类型数据升级成功。", "TaskBillGroupUpgradeServiceImpl_2",
                "ssc-task-upgradeservice", new Object[0]));
        result.setSuccess(true);
        return result;
    }
}
