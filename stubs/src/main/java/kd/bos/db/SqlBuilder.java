// Stand-in for the platform's SqlBuilder: SQL text and its parameters, appended in order.
package kd.bos.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SqlBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> params = new ArrayList<>();

    public SqlBuilder append(String part, Object... partParams) {
        sql.append(part);
        params.addAll(Arrays.asList(partParams));
        return this;
    }

    String getSql() {
        return sql.toString();
    }

    Object[] getParams() {
        return params.toArray();
    }
}
