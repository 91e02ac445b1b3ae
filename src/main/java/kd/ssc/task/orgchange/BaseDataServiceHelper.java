/*
 * Finds base data records that an old root organization created with a control strategy other than
 * private, for the root organization reset check. changeRootOrgBdUp first loads the ssc and som
 * applications and walks all their child applications recursively. It then collects the base data
 * entities that have a default control strategy under any of those applications. Finally it
 * queries each entity for records whose createorg is the old root and turns every match into an
 * OrgChangeCheckDetail in one list that doCheckDetails appends to. The new root id is only logged.
 */
package kd.ssc.task.orgchange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.bd.pojo.CtrlStrategyEnum;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.org.model.OrgChangeCheckDetail;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

public class BaseDataServiceHelper {
    private static final Log log = LogFactory.getLog(BaseDataServiceHelper.class);
    private static final String ENTITY_BIZAPP = "bos_devportal_bizapp";
    private static final String ENTITY_BDDEFCTRLSTRTGY = "bd_bddefctrlstrtgy";
    private static final String APP_SSC = "ssc";
    private static final String APP_SOM = "som";

    /**
     * 检查旧根组织创建的非私有基础资料
     *
     * @param oldRootId 旧根组织ID
     * @param newRootId 新根组织ID
     */
    public List<OrgChangeCheckDetail> changeRootOrgBdUp(long oldRootId, long newRootId) {
        log.info("changeRootOrgBdUp start：oldRootId = {}, newRootId = {}", oldRootId, newRootId);
        List<OrgChangeCheckDetail> checkDetails = new ArrayList<>(16);

        // 获取所有应用
        List<DynamicObject> allAppList = getAllApp(Arrays.asList(APP_SSC, APP_SOM));

        // 获取应用下配置了默认控制策略的基础资料
        List<String> allDefCtrlEntityList = getAllDefCtrlEntity(allAppList);

        // 检测根组织维护的非私有数据
        for (String entityId : allDefCtrlEntityList) {
            // A failure while checking one entity is logged and skipped, so the remaining entities
            // are still checked and the details already collected are kept.
            try {
                doCheckDetails(oldRootId, entityId, checkDetails);
            } catch (Exception e) {
                log.error("changeRootOrgBdUp error：entityId =" + entityId, e);
            }
        }

        log.info("changeRootOrgBdUp end：oldRootId = {}, newRootId = {}", oldRootId, newRootId);
        return checkDetails;
    }

    /**
     * Appends one detail per matching record to the caller's list. entityId serves both as the
     * entity name for the query and as the entity recorded in each detail.
     */
    private void doCheckDetails(long oldRootId, String entityId, List<OrgChangeCheckDetail> checkDetails) {
        String selectFields = "id,number,ctrlstrategy";
        QFilter orgFilter = new QFilter("createorg", "=", oldRootId);
        // Any strategy other than the private code counts, so records with any shared strategy are
        // reported.
        QFilter csFilter = new QFilter("ctrlstrategy", "!=", CtrlStrategyEnum.PRIVATE.getCtrlStrategy());
        DynamicObjectCollection dataDos = QueryServiceHelper.query(entityId, selectFields, new QFilter[]{orgFilter, csFilter});
        if (!CollectionUtils.isEmpty(dataDos)) {
            log.info("changeRootOrgBdUp ：entityId = {}, size = {}", entityId, dataDos.size());
            for (DynamicObject dataDo : dataDos) {
                OrgChangeCheckDetail assistantCheckDetail = new OrgChangeCheckDetail();
                assistantCheckDetail.setEntity(entityId);
                assistantCheckDetail.setBdNumber(dataDo.getString("number"));
                // The reason and solution text are the same for every record; only the entity and
                // the record number differ between details.
                assistantCheckDetail.setReason(ResManager.loadKDString("根组织维护的非私有数据", "BaseDataServiceHelper_1", "ssc-task-upgradeservice", new Object[0]));
                assistantCheckDetail.setSolution(ResManager.loadKDString("当前为旧根组织创建的非私有数据，请根据实际业务判断是否需要转让。可通过手工【管理权转让】进行处理", "BaseDataServiceHelper_2", "ssc-task-upgradeservice", new Object[0]));
                checkDetails.add(assistantCheckDetail);
            }
        } else {
            log.info("changeRootOrgBdUp ：entityId = {}, size = {}", entityId, 0);
        }
    }

    /**
     * 获取应用及子应用
     */
    private List<DynamicObject> getAllApp(List<String> standardAppList) {
        // The result holds each standard app followed by all of its descendants. If neither ssc
        // nor som exists, the list stays empty, getAllDefCtrlEntity returns nothing, and no entity
        // is checked.
        List<DynamicObject> allAppList = new ArrayList<>();
        QFilter numberFilter = new QFilter("number", "in", standardAppList);
        DynamicObject[] standardApps = BusinessDataServiceHelper.load(ENTITY_BIZAPP, "id,number,name", new QFilter[]{numberFilter});
        if (standardApps != null && standardApps.length != 0) {
            for (DynamicObject standardApp : standardApps) {
                allAppList.add(standardApp);
                String standardAppid = standardApp.getString("id");
                String standardAppNumber = standardApp.getString("number");
                List<DynamicObject> childAppList = new ArrayList<>();
                getChildApp(standardAppid, childAppList);
                if (!CollectionUtils.isEmpty(childAppList)) {
                    allAppList.addAll(childAppList);
                }
                log.info("standardAppNumber = {}, childApp size = {}", standardAppNumber, childAppList.size());
            }
        }
        log.info("allApp size = {}", allAppList.size());
        return allAppList;
    }

    /**
     * Walks the tree depth-first through parentid. Each child is added before its own children, so
     * a chain ssc, A, A1, B yields A, A1, B in that order.
     */
    private void getChildApp(String standardAppid, List<DynamicObject> childAppList) {
        QFilter parentIdFilter = new QFilter("parentid", "=", standardAppid);
        DynamicObject[] childApps = BusinessDataServiceHelper.load(ENTITY_BIZAPP, "id,number,name", new QFilter[]{parentIdFilter});
        if (childApps != null && childApps.length != 0) {
            for (DynamicObject extApp : childApps) {
                childAppList.add(extApp);
                String extAppid = extApp.getString("id");
                getChildApp(extAppid, childAppList);
            }
        }
    }

    /**
     * 获取应用下配置了默认控制策略的基础资料
     */
    private List<String> getAllDefCtrlEntity(List<DynamicObject> allAppList) {
        List<String> allDefCtrlEntityList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(allAppList)) {
            // Each app's id is read with a String cast, and these ids are matched against
            // appsystem.id in the strategy entity.
            List<String> appIdList = allAppList.stream().map(app -> (String) app.get("id")).collect(Collectors.toList());
            QFilter entityFilter = new QFilter("appsystem.id", "in", appIdList);
            DynamicObject[] bdCtrlStrtgyDos = BusinessDataServiceHelper.load(ENTITY_BDDEFCTRLSTRTGY, "basedataid.number,appsystem.id", new QFilter[]{entityFilter});
            if (bdCtrlStrtgyDos != null && bdCtrlStrtgyDos.length != 0) {
                for (DynamicObject bdCtrlStrtgyDo : bdCtrlStrtgyDos) {
                    // The list is not deduplicated. An entity configured under two apps is queried
                    // twice and reported once per listing.
                    String entityId = bdCtrlStrtgyDo.getString("basedataid.number");
                    allDefCtrlEntityList.add(entityId);
                }
            }
        }
        log.info("allDefCtrlEntity size = {}", allDefCtrlEntityList.size());
        return allDefCtrlEntityList;
    }

}
