// Stand-in for the platform's message center: a sent message is printed on standard output.
package kd.bos.servicehelper.workflow;

import kd.bos.workflow.engine.msg.info.MessageInfo;

public class MessageCenterServiceHelper {

    public static void sendMessage(MessageInfo messageInfo) {
        System.out.println("message sent: " + messageInfo);
    }
}
