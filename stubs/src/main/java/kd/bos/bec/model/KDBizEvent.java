// Stand-in for the platform's business event: its variables as a JSON string.
package kd.bos.bec.model;

public class KDBizEvent {

    private final String variables;

    public KDBizEvent(String variables) {
        this.variables = variables;
    }

    public String getVariables() {
        return variables;
    }
}
