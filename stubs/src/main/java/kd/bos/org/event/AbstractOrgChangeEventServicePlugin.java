// Stand-in for the platform's org-change event plug-in base: the host hands an event to handleEvent.
package kd.bos.org.event;

import kd.bos.bec.model.KDBizEvent;
import kd.bos.org.model.OrgChangeCheckReport;

public abstract class AbstractOrgChangeEventServicePlugin {

    public OrgChangeCheckReport handleEvent(KDBizEvent evt) {
        return handleEventAndReturnCheckReport(evt);
    }

    protected abstract OrgChangeCheckReport handleEventAndReturnCheckReport(KDBizEvent evt);
}
