// Stand-in for the platform's OrgChangeCheckDetail.
package kd.bos.org.model;

public class OrgChangeCheckDetail {

    private String entity;
    private String bdNumber;
    private String reason;
    private String solution;

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public String getBdNumber() {
        return bdNumber;
    }

    public void setBdNumber(String bdNumber) {
        this.bdNumber = bdNumber;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    @Override
    public String toString() {
        return "entity=" + entity + ", number=" + bdNumber + ", reason=" + reason + ", solution=" + solution;
    }
}
