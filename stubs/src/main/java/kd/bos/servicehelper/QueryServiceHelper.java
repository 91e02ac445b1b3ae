// Stand-in for the platform's QueryServiceHelper, on the stand-in ORM (see Orm).
package kd.bos.servicehelper;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectCollection collection = new DynamicObjectCollection();
        collection.addAll(Orm.objects(entityName, selectFields, filters, null));
        return collection;
    }

    public static DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters, String orderBy) {
        return Orm.query(algoKey, entityName, selectFields, filters, orderBy);
    }
}
