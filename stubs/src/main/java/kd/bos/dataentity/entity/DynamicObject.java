// Stand-in for the platform's DynamicObject: one loaded record, keyed by the property paths that its
// loader asked for, remembering which properties were set since.
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class DynamicObject {

    private final String entityName;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Set<String> changed = new LinkedHashSet<>();

    public DynamicObject(String entityName, Map<String, Object> values) {
        this.entityName = entityName;
        this.values.putAll(values);
    }

    public String getEntityName() {
        return entityName;
    }

    public Set<String> getChangedProperties() {
        return changed;
    }

    public Object get(String property) {
        return values.get(property);
    }

    public String getString(String property) {
        Object value = get(property);
        return value == null ? null : value.toString();
    }

    public long getLong(String property) {
        Object value = get(property);
        if (value == null) {
            return 0L;
        }
        return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim());
    }

    public BigDecimal getBigDecimal(String property) {
        Object value = get(property);
        if (value == null || value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        return new BigDecimal(value.toString().trim());
    }

    public void set(String property, Object value) {
        values.put(property, value);
        changed.add(property);
    }
}
