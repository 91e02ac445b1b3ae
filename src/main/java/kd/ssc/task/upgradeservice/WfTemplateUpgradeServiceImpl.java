/*
 * Sets the organization of three preset workflow process templates, matched by number, to the root
 * organization id, inside a new transaction. A failure marks the transaction for rollback and
 * returns a failed result with the exception message, and the handle is closed in every case.
 */
package kd.ssc.task.upgradeservice;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;

public class WfTemplateUpgradeServiceImpl implements IUpgradeService {

    @Override
    public UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        UpgradeResult result = new UpgradeResult();
        // Read before the transaction opens, so the update only binds this value.
        long rootOrgId = OrgUnitServiceHelper.getRootOrgId();
        TXHandle h = TX.requiresNew("task_update_wf_template");
        try {
            // Templates not found by these numbers are left out without error.
            DB.execute(DBRoute.of("wf"), "update t_wf_proctpl set forgid = ? where fnumber in ('PROCTPL_20240820_0003','PROCTPL_20240820_0005','PROCTPL_20240820_0004');", new Object[]{rootOrgId});
            result.setLog("Successfully upgraded the workflow preset template root organization.");
            result.setSuccess(true);
        } catch (Exception ex) {
            h.markRollback();
            result.setSuccess(false);
            result.setErrorInfo(ex.getMessage());
            result.setLog("Upgrade of workflow preset template root organization failed.");
        } finally {
            if (h != null) {
                h.close();
            }
        }
        return result;
    }
}
