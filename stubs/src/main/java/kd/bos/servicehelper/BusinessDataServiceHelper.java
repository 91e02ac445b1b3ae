// Stand-in for the platform's BusinessDataServiceHelper, on the stand-in ORM (see Orm).
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
        return load(entityName, selectProperties, filters, null);
    }

    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters, String orderBy) {
        return Orm.objects(entityName, selectProperties, filters, orderBy).toArray(new DynamicObject[0]);
    }
}
