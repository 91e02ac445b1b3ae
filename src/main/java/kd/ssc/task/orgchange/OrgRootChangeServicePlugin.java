/*
 * Handles the reset root organization event by building a check report from the event's JSON
 * variables. It reads the subscription id and the reset parameters, and takes the old and new root
 * ids from the first sync view with id 01 or 15. It then uses BaseDataServiceHelper to find
 * non-private base data that the old root created. The status is P with pass text when there are
 * no sync views or no matches. It is W with the details when matches exist, and W with the error
 * message when the check throws.
 */
package kd.ssc.task.orgchange;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Objects;

import kd.bos.bec.model.KDBizEvent;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.org.event.AbstractOrgChangeEventServicePlugin;
import kd.bos.org.model.OrgChangeCheckDetail;
import kd.bos.org.model.OrgChangeCheckReport;
import kd.bos.orm.util.CollectionUtils;

public class OrgRootChangeServicePlugin extends AbstractOrgChangeEventServicePlugin {
    private static final Log log = LogFactory.getLog(OrgRootChangeServicePlugin.class);

    /**
     * 重置根组织
     *
     * @param evt 事件
     * @return OrgChangeCheckReport 检查报告
     */
    @Override
    protected OrgChangeCheckReport handleEventAndReturnCheckReport(KDBizEvent evt) {
        // This platform hook only delegates to the public returnCheckReport, so both entry points
        // give the same report.
        return this.returnCheckReport(evt);
    }

    public OrgChangeCheckReport returnCheckReport(KDBizEvent evt) {
        log.info("returnCheckReport start");
        OrgChangeCheckReport orgChangeCheckReport = new OrgChangeCheckReport();
        String variableStr = evt.getVariables();
        JSONObject variables = SerializationUtils.fromJsonString(variableStr, JSONObject.class);
        // Without variables, the report is returned with no event id, change record id or status
        // set.
        if (variables == null) {
            log.info("returnCheckReport end");
            return orgChangeCheckReport;
        }
        log.info("returnCheckReport variables = {}", variables.toJSONString());
        Object subscriptionId = variables.get("subscription_id");
        if (Objects.nonNull(subscriptionId)) {
            // The subscription id may arrive as a number or as a string, so it goes through
            // toString before parsing. A non-numeric value throws here, outside the try block
            // below.
            orgChangeCheckReport.setEventId(Long.valueOf(subscriptionId.toString()));
        }
        JSONObject operationParams = variables.getJSONObject("base_orgchange_resetroot");
        if (operationParams == null) {
            log.info("returnCheckReport end");
            return orgChangeCheckReport;
        }
        String changeRecordId = operationParams.getString("changerecordid");
        // A missing or non-numeric changerecordid throws from Long.valueOf. This happens before
        // the try block, so the exception leaves the method instead of becoming a W status.
        orgChangeCheckReport.setChangeRecordId(Long.valueOf(changeRecordId));
        JSONArray synViewArray = operationParams.getJSONArray("synviews");
        // An absent or empty synviews array passes at once, without querying any base data.
        if (CollectionUtils.isEmpty(synViewArray)) {
            orgChangeCheckReport.setCheckStatus("P");
            orgChangeCheckReport.setCheckResult(ResManager.loadKDString("通过","OrgRootChangeServicePlugin_1", "ssc-task-upgradeservice", new Object[0]));
        } else {
            // Any exception from the check becomes status W, with the exception message put into
            // the result text.
            try {
                doReturnCheckReport(orgChangeCheckReport, synViewArray);
            } catch (Exception e) {
                log.error("重置根组织升级过程中出现失败。", e);
                String result = ResManager.loadKDString("重置根组织升级过程中出现失败，失败原因：%s", "OrgRootChangeServicePlugin_2", "ssc-task-upgradeservice", new Object[]{e.getMessage()});
                orgChangeCheckReport.setCheckStatus("W");
                orgChangeCheckReport.setCheckResult(result);
            }
        }
        log.info("returnCheckReport end");
        return orgChangeCheckReport;
    }

    private void doReturnCheckReport(OrgChangeCheckReport orgChangeCheckReport, JSONArray synViewArray) {
        // Zero marks an id as not found, and the check below relies on that.
        long oldRootId = 0;//旧根组织
        long newRootId = 0;//新根组织
        for (int i = 0; i < synViewArray.size(); i++) {
            JSONObject jsonObject = synViewArray.getJSONObject(i);
            String viewId = jsonObject.getString("viewid");
            // Only the first view whose id is 01 or 15 is used. For example, with views 02 and
            // then 15 holding oldrootid 100 and newrootid 200, the ids become 100 and 200.
            if ("01".equals(viewId) || "15".equals(viewId)) {
                oldRootId = jsonObject.getLong("oldrootid");
                newRootId = jsonObject.getLong("newrootid");
                break;
            }
        }

        // If no such view is found or either id is zero, neither status nor result is set, so the
        // report goes back with only its event and change record ids.
        if (oldRootId != 0 && newRootId != 0) {
            BaseDataServiceHelper baseDataServiceHelper = new BaseDataServiceHelper();
            List<OrgChangeCheckDetail> checkDetails = baseDataServiceHelper.changeRootOrgBdUp(oldRootId, newRootId);
            if (CollectionUtils.isEmpty(checkDetails)) {
                orgChangeCheckReport.setCheckStatus("P");
                orgChangeCheckReport.setCheckResult(ResManager.loadKDString("通过","OrgRootChangeServicePlugin_1", "ssc-task-upgradeservice", new Object[0]));
            } else {
                orgChangeCheckReport.setCheckStatus("W");
                orgChangeCheckReport.setCheckResult(ResManager.loadKDString("存在根组织维护的非私有基础资料", "OrgRootChangeServicePlugin_3", "ssc-task-upgradeservice", new Object[0]));
                orgChangeCheckReport.setDetails(checkDetails);
            }
        }
    }

}
