/*
 * Fills the bigint bill id column of the task table and then of the task history table from each
 * row's string bill id, for rows where the bigint column is null or 0. Each table is read once and
 * updated in batches of up to 1000 rows, with no surrounding transaction. Values that are not all
 * digits are skipped without a log entry, and all-digit values too large for a long are logged and
 * skipped. The result always reports success, and any database exception propagates to the caller.
 */
package kd.ssc.task.upgradeservice;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;

import org.apache.commons.lang3.StringUtils;

/**
 * 更新任务表和任务历史表中bigint类型的单据id
 *
 */
public class TaskBillUpdateBillLongIDServiceImpl implements IUpgradeService {

	private static final Log log = LogFactory.getLog("TaskBillUpdateBillLongIDServiceImpl");
	/**
	 * Built from the Class's toString, so it starts with "class " followed by the full class name,
	 * and serves as the query name prefix.
	 */
	String algoKey = getClass() + ".beforeExecuteSqlWithResult()";

	@Override
	public UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
		// The two tables are handled one after the other and independently, so an exception in the
		// history pass leaves the task table already updated.
		updatetask();
		updatetaskhistory();
		
		UpgradeResult upgradeResult = new UpgradeResult();
		upgradeResult.setSuccess(true);
        return upgradeResult;
	}

	private void updatetask() {
		//待升级：更新bigint类型单据id 
		String QUERY_SQL0 = "select tk.fid,tk.fbillid"
							+" from t_tk_task tk"
							+" where (tk.fbilllongid is null or tk.fbilllongid = 0)"
							+" and tk.fbillid is not null and fbillid != ' '";
		String UPDATE_SQL_0 = "update t_tk_task set fbilllongid = ? where fid = ?";
		DataSet dSet0 = DB.queryDataSet(algoKey + "_0", DBRoute.of("ssc"), QUERY_SQL0);
		try {
			List<Object[]> extraParams = new ArrayList<>(1000);
			for(Row row : dSet0) {
				Long fid = row.getLong("fid");
				String fbillid = row.getString("fbillid");
				// isNumeric rejects signs, spaces and decimal points, so "-5" or "12.0" are left
				// untouched; an all-digit value such as a 20-digit string still overflows
				// parseLong and is caught below.
				if(StringUtils.isNumeric(fbillid)) {
					try {
						long fbilllongid = Long.parseLong(fbillid);
						extraParams.add(new Object[] {fbilllongid,fid});
					} catch (NumberFormatException e) {
						log.error(String.format("id=%1s,billid=%2s can not change to bigint type in t_tk_task",fid,fbillid));
					}
				}
				// Flushing every 1000 collected rows keeps memory bounded for large tables.
				if(extraParams.size() >= 1000) {
					DB.executeBatch(DBRoute.of("ssc"),	UPDATE_SQL_0, extraParams);
					extraParams.clear();
				}
			}
			// Writes the final partial batch, for example the last 345 of 2345 rows.
			if(extraParams.size() > 0)
				DB.executeBatch(DBRoute.of("ssc"),	UPDATE_SQL_0, extraParams);
				
		} finally {
			if (dSet0 != null)
				dSet0.close();
		}
	}
	/**
	 * Same steps as updatetask, applied to the task history table.
	 */
	private void updatetaskhistory() {
		//待升级：更新bigint类型单据id 
		String QUERY_SQL0 = "select tk.fid,tk.fbillid"
							+" from t_tk_taskhistory tk"
							+" where (tk.fbilllongid is null or tk.fbilllongid = 0)"
							+" and tk.fbillid is not null and fbillid != ' '";
		String UPDATE_SQL_0 = "update t_tk_taskhistory set fbilllongid = ? where fid = ?";
		DataSet dSet0 = DB.queryDataSet(algoKey + "_0", DBRoute.of("ssc"), QUERY_SQL0);
		try {
			List<Object[]> extraParams = new ArrayList<>(1000);
			for(Row row : dSet0) {
				Long fid = row.getLong("fid");
				String fbillid = row.getString("fbillid");
				if(StringUtils.isNumeric(fbillid)) {
					try {
						long fbilllongid = Long.parseLong(fbillid);
						extraParams.add(new Object[] {fbilllongid,fid});
					} catch (NumberFormatException e) {
						log.error(String.format("id=%1s,billid=%2s can not change to bigint type in t_tk_taskhistory",fid,fbillid));
					}
				}
				if(extraParams.size() >= 1000) {
					DB.executeBatch(DBRoute.of("ssc"),	UPDATE_SQL_0, extraParams);
					extraParams.clear();
				}
			}
			if(extraParams.size() > 0)
				DB.executeBatch(DBRoute.of("ssc"),	UPDATE_SQL_0, extraParams);
				
		} finally {
			if (dSet0 != null)
				dSet0.close();
		}
	}

}
