// Stand-in for the platform's control strategies of base data; only the private one is used here.
package kd.bos.bd.pojo;

public enum CtrlStrategyEnum {
    PRIVATE("private");

    private final String ctrlStrategy;

    CtrlStrategyEnum(String ctrlStrategy) {
        this.ctrlStrategy = ctrlStrategy;
    }

    public String getCtrlStrategy() {
        return ctrlStrategy;
    }
}
