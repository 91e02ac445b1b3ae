// Stand-in for the platform's Row: one row read from the database, by column name in any case or by
// 0-based index.
package kd.bos.algo;

import java.util.List;
import java.util.Map;

public class Row {

    private final Map<String, Integer> columns;
    private final List<Object> values;

    Row(Map<String, Integer> columns, List<Object> values) {
        this.columns = columns;
        this.values = values;
    }

    public Object get(String name) {
        Integer index = columns.get(name.toLowerCase());
        if (index == null) {
            throw new IllegalArgumentException("no column " + name);
        }
        return values.get(index);
    }

    public Long getLong(String name) {
        return toLong(get(name));
    }

    public Long getLong(int index) {
        return toLong(values.get(index));
    }

    public String getString(String name) {
        return toText(get(name));
    }

    public String getString(int index) {
        return toText(values.get(index));
    }

    private static Long toLong(Object value) {
        if (value == null) {
            return null;
        }
        return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString().trim());
    }

    private static String toText(Object value) {
        return value == null ? null : value.toString();
    }
}
