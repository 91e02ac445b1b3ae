// Stand-in for the platform host: loads .sql files into the database, then creates one plug-in and
// calls it as the platform does, and prints what comes back.
// Usage: PluginHost <plug-in class> [file.sql ...] [variables.json]
package kd.bos.host;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import kd.bos.bec.model.KDBizEvent;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.org.event.AbstractOrgChangeEventServicePlugin;
import kd.bos.org.model.OrgChangeCheckDetail;
import kd.bos.org.model.OrgChangeCheckReport;
import kd.bos.service.upgrade.IUpgradeService;

public class PluginHost {

    public static void main(String[] args) throws Exception {
        String variables = null;
        for (int i = 1; i < args.length; i++) {
            if (args[i].endsWith(".sql")) {
                DB.execute(DBRoute.of("sys"), "RUNSCRIPT FROM ? CHARSET 'UTF-8'", new Object[]{args[i]});
            } else if (args[i].endsWith(".json")) {
                variables = new String(Files.readAllBytes(Paths.get(args[i])), StandardCharsets.UTF_8);
            }
        }
        Object plugin = Class.forName(args[0]).getDeclaredConstructor().newInstance();
        if (plugin instanceof IUpgradeService) {
            IUpgradeService service = (IUpgradeService) plugin;
            // The platform's upgrade framework passes the version, iteration, database key and SQL
            // file name here; this host passes null for all four.
            System.out.println("beforeExecuteSqlWithResult: " + service.beforeExecuteSqlWithResult(null, null, null, null));
            System.out.println("afterExecuteSqlWithResult: " + service.afterExecuteSqlWithResult(null, null, null, null));
        } else {
            OrgChangeCheckReport report = ((AbstractOrgChangeEventServicePlugin) plugin).handleEvent(new KDBizEvent(variables));
            System.out.println("checkStatus=" + report.getCheckStatus() + ", checkResult=" + report.getCheckResult()
                    + ", eventId=" + report.getEventId() + ", changeRecordId=" + report.getChangeRecordId());
            for (OrgChangeCheckDetail detail : report.getDetails()) {
                System.out.println("  detail: " + detail);
            }
        }
    }
}
