/*
 * Before the upgrade SQL runs, sends a single system notice to every user who has access to the
 * "ssc" or "som" app. The localized title and body tell users that the two shared-service apps
 * have moved to the shared service cloud and where to find them now. The notice always reports
 * success once it is handed to the message center.
 */
package kd.ssc.task.upgradeservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.servicehelper.workflow.MessageCenterServiceHelper;
import kd.bos.workflow.engine.msg.info.MessageInfo;

public class ChangeCloudNoticeUpgradeServiceImpl implements IUpgradeService {

    private static final Log logger = LogFactory.getLog(ChangeCloudNoticeUpgradeServiceImpl.class);

    public UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        // 获取拥有（共享任务中心）和（共享运营管理）权限的用户
        Set<Long> sscUserIdList = PermissionServiceHelper.getAppUser("ssc");
        logger.info("ssc的用户：" + sscUserIdList);
        Set<Long> somUserIdList = PermissionServiceHelper.getAppUser("som");
        logger.info("som的用户：" + somUserIdList);
        // Merging into a set means a user of both apps is listed once and gets one notice. This
        // step relies on the set returned for "ssc" accepting additions.
        sscUserIdList.addAll(somUserIdList);

        // 发给用户
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setMessageTitle(
            ResManager.getLocaleString("温馨提示", "ChangeCloudNoticeUpgradeServiceImpl_0", "ssc-task-upgradeservice"));
        String content = ResManager.getLocaleString(
            "【共享任务中心】和【共享运营管理】应用已从财务云迁移至共享服务云。如需使用共享相关功能，请按照以下路径查找：【共享服务云】-【财务共享任务中心】或【财务共享运营管理】",
            "ChangeCloudNoticeUpgradeServiceImpl_1", "ssc-task-upgradeservice");
        messageInfo.setMessageContent(content);
        List<Long> userIdList = new ArrayList<>(sscUserIdList);
        messageInfo.setUserIds(userIdList);
        messageInfo.setType("notice"); // 消息类型，公告
        messageInfo.setNotifyType("sysnotice");

        // The systemNotice map, holding showType 1 and timeOut 60000, goes to the message center
        // unchanged as the notice's params.
        Map<String, Object> params = new HashMap<>(2);
        Map<String, Integer> systemNotice = new HashMap<>(2);
        systemNotice.put("showType", 1);
        systemNotice.put("timeOut", 60000);
        params.put("systemNotice", systemNotice);
        messageInfo.setParams(params);

        MessageCenterServiceHelper.sendMessage(messageInfo);

        // Success is returned without checking the send; an exception from sendMessage throws out
        // of the method.
        UpgradeResult result = new UpgradeResult();
        result.setSuccess(true);
        return result;
    }

}
