// Stand-in for the platform's SaveServiceHelper: writes each loaded object's changed properties back
// to its row, found by its id.
package kd.bos.servicehelper.operation;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.orm.query.QFilter;

public class SaveServiceHelper {

    public static Object[] save(DynamicObject[] dataEntities) {
        for (DynamicObject object : dataEntities) {
            if (object.getChangedProperties().isEmpty()) {
                continue;
            }
            List<String> sets = new ArrayList<>();
            List<Object> params = new ArrayList<>();
            for (String path : object.getChangedProperties()) {
                sets.add(QFilter.column(path) + " = ?");
                params.add(object.get(path));
            }
            // An object with no row for its id updates nothing here; the platform's save inserts
            // such new objects instead.
            params.add(object.get("id"));
            DB.execute(DBRoute.of(object.getEntityName()),
                    "UPDATE " + object.getEntityName() + " SET " + String.join(", ", sets) + " WHERE id = ?", params.toArray());
            object.getChangedProperties().clear();
        }
        return dataEntities;
    }
}
