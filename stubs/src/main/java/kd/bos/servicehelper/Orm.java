// Stand-in for the platform's ORM reads: an entity is the table or view of the same name, and a
// property path reads the column of its first segment ("createorg.id" reads createorg), returned
// under the path as the caller wrote it. Runs through DB, so it shares its connection and TX.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.orm.query.QFilter;

class Orm {

    static DataSet query(String algoKey, String entityName, String selectFields, QFilter[] filters, String orderBy) {
        List<String> select = new ArrayList<>();
        for (String path : paths(selectFields)) {
            select.add(QFilter.column(path) + " AS \"" + path + "\"");
        }
        StringBuilder sql = new StringBuilder("SELECT ").append(String.join(", ", select)).append(" FROM ").append(entityName);
        List<Object> params = new ArrayList<>();
        List<String> where = new ArrayList<>();
        for (QFilter filter : filters == null ? new QFilter[0] : filters) {
            where.add(filter.toSql(params));
        }
        if (!where.isEmpty()) {
            sql.append(" WHERE ").append(String.join(" AND ", where));
        }
        if (orderBy != null && !orderBy.trim().isEmpty()) {
            List<String> order = new ArrayList<>();
            for (String part : orderBy.split(",")) {
                String[] words = part.trim().split("\\s+");
                order.add(QFilter.column(words[0]) + (words.length > 1 ? " " + words[1] : ""));
            }
            sql.append(" ORDER BY ").append(String.join(", ", order));
        }
        return DB.queryDataSet(algoKey, DBRoute.of(entityName), sql.toString(), params.toArray());
    }

    static List<DynamicObject> objects(String entityName, String selectFields, QFilter[] filters, String orderBy) {
        List<DynamicObject> objects = new ArrayList<>();
        try (DataSet ds = query(entityName, entityName, selectFields, filters, orderBy)) {
            for (Row row : ds) {
                Map<String, Object> values = new LinkedHashMap<>();
                for (String path : paths(selectFields)) {
                    values.put(path, row.get(path));
                }
                objects.add(new DynamicObject(entityName, values));
            }
        }
        return objects;
    }

    private static List<String> paths(String selectFields) {
        List<String> paths = new ArrayList<>();
        for (String path : selectFields.split(",")) {
            paths.add(path.trim());
        }
        return paths;
    }
}
