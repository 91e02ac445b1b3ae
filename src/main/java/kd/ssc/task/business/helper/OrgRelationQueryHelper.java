package kd.ssc.task.business.helper;

/**
 * 组织关系查询
 */
public class OrgRelationQueryHelper {

    // 业务单元到共享服务组织的关系类型标识
    public static final long UNIT2SSC_RELATION_TYPE_ID = 1000000000000000001L;
}
