// Stand-in for the platform's MessageInfo.
package kd.bos.workflow.engine.msg.info;

import java.util.List;
import java.util.Map;

public class MessageInfo {

    private String messageTitle;
    private String messageContent;
    private List<Long> userIds;
    private String type;
    private String notifyType;
    private Map<String, Object> params;

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "title=" + messageTitle + ", content=" + messageContent + ", type=" + type
                + ", notifyType=" + notifyType + ", userIds=" + userIds + ", params=" + params;
    }
}
