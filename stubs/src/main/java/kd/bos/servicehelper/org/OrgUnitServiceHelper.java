// Stand-in for the platform's OrgUnitServiceHelper: the root org is the setting kd.rootOrgId.
package kd.bos.servicehelper.org;

public class OrgUnitServiceHelper {

    public static long getRootOrgId() {
        String rootOrgId = System.getProperty("kd.rootOrgId");
        if (rootOrgId == null) {
            throw new IllegalStateException("setting kd.rootOrgId is missing");
        }
        return Long.parseLong(rootOrgId.trim());
    }
}
