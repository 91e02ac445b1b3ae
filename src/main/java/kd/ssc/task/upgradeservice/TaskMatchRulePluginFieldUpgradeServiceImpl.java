/*
 * Fills blank data after the SQL upgrade scripts run: each task match rule plugin's mark is copied
 * from the main table into its default-locale row when that row's mark is blank, and then each
 * smart model init row with a blank name takes the default-locale name. The second step copies in
 * the opposite direction, from the locale table into the main table. Both steps read all matching
 * rows first and then run one batch update, with no transaction. Any exception turns the result
 * into a failure that carries the stack trace.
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
 * 任务分配规则插件“说明”字段数据升级。
 *
 */
public class TaskMatchRulePluginFieldUpgradeServiceImpl implements IUpgradeService {
    @Override
    public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        UpgradeResult result = new UpgradeResult();
        try {
            String defaultLocaleId = GLDataServiceHelper.getDefaultLocaleId();

            SqlBuilder sqlBuilder = new SqlBuilder();
            // Only plugins with a non-blank mark are candidates, as a blank value has nothing to
            // copy.
            sqlBuilder.append(" select fid,fmark from  t_tk_matchruleplugin where fmark !=' ' and fmark !='' ", new Object[0]);
            List<Object[]> upParams = new ArrayList<>(32);
            DataSet dataSet = DB.queryDataSet("TaskMatchRulePluginField", DBRoute.of("ssc"), sqlBuilder);
            try {
                for (Row row : dataSet) {
                    String mark = row.getString("fmark");
                    long id = row.getLong("fid");
                    // Order matches the update placeholders: mark, fid, locale.
                    upParams.add(new Object[]{mark, id,defaultLocaleId});
                }
            } finally {
                if (dataSet != null)
                    dataSet.close();
            }

            if (!upParams.isEmpty()){
                // The blank check in the where clause keeps existing translations, and locale rows
                // other than the default are not touched.
                DB.executeBatch(DBRoute.of("ssc"), " update t_tk_matchruleplugin_l set fmark =? where fid=? and flocaleid =? and (fmark  = '' or fmark = ' ')", upParams);
            }
            // Inside the same try, so a failure here is reported as a failure even though the mark
            // update has already been applied.
            smartModelInitNameUpgrade(defaultLocaleId);
            result.setSuccess(true);
            result.setLog(ResManager.loadKDString("任务分配规则插件说明字段数据升级完成。",
                "TaskMatchRulePluginFieldUpgradeServiceImpl_0", "ssc-task-upgradeservice", new Object[0]));
        } catch (Exception ex) {
            result.setSuccess(false);
            result.setLog(ResManager.loadKDString("任务分配规则插件说明字段数据升级失败。",
                "TaskMatchRulePluginFieldUpgradeServiceImpl_1", "ssc-task-upgradeservice", new Object[0]));
            result.setErrorInfo(ExceptionUtils.getExceptionStackTraceMessage(ex));
            return result;
        }
        return result;
    }

    // smartmodelinit表空名修复
    private void smartModelInitNameUpgrade(String defaultLocaleId) {
        // Picks main rows with an empty or single-space name that have a non-blank name in the
        // default locale, and copies that name over.
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("select a.fid,b.fname from t_tk_smartmodelinit a inner join t_tk_smartmodelinit_l b on a.fid = b.fid where (a.fname = '' or a.fname = ' ') and b.fname !=' ' and b.fname !='' ", new Object[0]);
        sqlBuilder.append("and b.flocaleid = ? ", new Object[] {defaultLocaleId});
        List<Object[]> upParams = new ArrayList<>(32);
        DataSet dataSet = DB.queryDataSet("SmartModelInitNameUpgradeQuery", DBRoute.of("ssc"), sqlBuilder);
        try {
            for (Row row : dataSet) {
                String name = row.getString("fname");
                long id = row.getLong("fid");
                upParams.add(new Object[]{name, id});
            }
        } finally {
            if (dataSet != null)
                dataSet.close();
        }
        if (!upParams.isEmpty()){
            DB.executeBatch(DBRoute.of("ssc"), "update t_tk_smartmodelinit set fname = ? where fid = ?", upParams);
        }
    }
}
