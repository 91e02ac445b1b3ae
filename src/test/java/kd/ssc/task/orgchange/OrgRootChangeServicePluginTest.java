/*
 * Drives OrgRootChangeServicePlugin through handleEvent with KDBizEvent objects whose variables
 * are JSON text. It then checks the returned OrgChangeCheckReport's status, result text, ids and
 * detail rows. Each test first loads data/org_root_change.sql onto the fresh schema. The event's
 * subscription_id is expected back as the report's event id, and its changerecordid as the change
 * record id.
 */
package kd.ssc.task.orgchange;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.bec.model.KDBizEvent;
import kd.bos.org.model.OrgChangeCheckDetail;
import kd.bos.org.model.OrgChangeCheckReport;
import kd.ssc.task.DbTestSupport;

/**
 * The plug-in called through the base class's entry, as the host hands it a reset-root-org event.
 */
class OrgRootChangeServicePluginTest extends DbTestSupport {

    private static OrgChangeCheckReport handle(String variables) {
        return new OrgRootChangeServicePlugin().handleEvent(new KDBizEvent(variables));
    }

    /**
     * Builds an event body with subscription_id 9001 and changerecordid given as the string
     * "7001", which the report is expected to return as the Long 7001. synviews is spliced in as
     * raw JSON, so callers pass a JSON array literal.
     */
    private static String event(String synviews) {
        return "{\"subscription_id\": 9001, \"base_orgchange_resetroot\": {\"changerecordid\": \"7001\", \"synviews\": " + synviews + "}}";
    }

    @Test
    void reportsNonPrivateBaseDataOfTheOldRootInSscAndSomAppsAndSubApps() throws IOException {
        load("data/org_root_change.sql");
        // The path is relative to the working directory, so this test expects to run from the
        // project root.
        OrgChangeCheckReport report = handle(new String(Files.readAllBytes(Paths.get("src/test/resources/data/org_root_change_event.json")), StandardCharsets.UTF_8));

        assertEquals("W", report.getCheckStatus());
        assertEquals("存在根组织维护的非私有基础资料", report.getCheckResult());
        assertEquals(Long.valueOf(9001), report.getEventId());
        assertEquals(Long.valueOf(7001), report.getChangeRecordId());
        List<String> found = new ArrayList<>();
        for (OrgChangeCheckDetail detail : report.getDetails()) {
            found.add(detail.getEntity() + "|" + detail.getBdNumber());
        }
        // Details are compared as entity|bill number in report order. The expected list therefore
        // also requires task_demo_bd to come before task_ext_bd.
        assertEquals(Arrays.asList("task_demo_bd|BD-001", "task_ext_bd|EXT-001"), found);
    }

    @Test
    void passesWarnsOrLeavesTheReportOpenByEvent() {
        load("data/org_root_change.sql");
        // With no variables at all, the report stays empty: neither a status nor an event id is
        // set.
        OrgChangeCheckReport report = handle(null);
        assertNull(report.getCheckStatus());
        assertNull(report.getEventId());

        report = handle(event("[]"));
        assertEquals("P", report.getCheckStatus());
        assertEquals("通过", report.getCheckResult());

        // View 15 with old root 999 yields a pass with no detail rows at all.
        report = handle(event("[{\"viewid\": \"15\", \"oldrootid\": 999, \"newrootid\": 300}]"));
        assertEquals("P", report.getCheckStatus());
        assertTrue(report.getDetails().isEmpty());

        // View 02 leaves the status unset rather than giving either P or W.
        report = handle(event("[{\"viewid\": \"02\", \"oldrootid\": 100, \"newrootid\": 300}]"));
        assertNull(report.getCheckStatus());

        // When oldrootid is missing, the run fails inside the plug-in. The failure is turned into
        // a W warning whose text starts with the failure prefix, and the change record id is still
        // filled in.
        report = handle(event("[{\"viewid\": \"01\", \"newrootid\": 300}]"));
        assertEquals("W", report.getCheckStatus());
        assertTrue(report.getCheckResult().startsWith("重置根组织升级过程中出现失败，失败原因："));
        assertEquals(Long.valueOf(7001), report.getChangeRecordId());
    }
}
