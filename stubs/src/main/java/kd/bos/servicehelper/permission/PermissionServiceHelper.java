// Stand-in for the platform's PermissionServiceHelper: an app's users are the setting
// kd.appUsers.<app>, user ids separated by commas.
package kd.bos.servicehelper.permission;

import java.util.HashSet;
import java.util.Set;

public class PermissionServiceHelper {

    public static Set<Long> getAppUser(String appId) {
        Set<Long> userIds = new HashSet<>();
        for (String id : System.getProperty("kd.appUsers." + appId, "").split(",")) {
            if (!id.trim().isEmpty()) {
                userIds.add(Long.valueOf(id.trim()));
            }
        }
        return userIds;
    }
}
