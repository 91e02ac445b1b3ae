// Stand-in for the platform's upgrade service contract: the upgrade framework calls a service before
// and after it runs an upgrade's SQL; a service overrides the call it needs.
package kd.bos.service.upgrade;

public interface IUpgradeService {

    default UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        return null;
    }

    default UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        return null;
    }
}
