// Stand-in for the platform's QFilter: one condition ("=", "!=" or "in" with a collection) on the
// column of a property path's first segment, its value bound as a parameter.
package kd.bos.orm.query;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp.trim().toLowerCase();
        this.value = value;
    }

    public static String column(String path) {
        return path.trim().split("\\.")[0];
    }

    /**
     * The condition's SQL; its values are appended to params in placeholder order.
     */
    public String toSql(List<Object> params) {
        String column = column(property);
        switch (cp) {
            case "=":
                params.add(value);
                return column + " = ?";
            case "!=":
                params.add(value);
                return column + " <> ?";
            case "in":
                Collection<?> values = (Collection<?>) value;
                if (values.isEmpty()) {
                    return "1 = 0";
                }
                params.addAll(values);
                return column + " IN (" + String.join(", ", Collections.nCopies(values.size(), "?")) + ")";
            default:
                throw new IllegalArgumentException("unsupported compare type: " + cp);
        }
    }
}
