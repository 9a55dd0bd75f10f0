/*
 * Stand-in for the host platform's DynamicObject: a row whose properties are read and set by name.
 * A dotted name such as "perffilef7.person.id" walks into the referenced DynamicObject.
 */
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicObject {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Object get(String name) {
        if (values.containsKey(name)) {
            return values.get(name);
        }
        int dot = name.indexOf('.');
        Object ref = dot < 0 ? null : values.get(name.substring(0, dot));
        return ref instanceof DynamicObject ? ((DynamicObject) ref).get(name.substring(dot + 1)) : null;
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }

    /** A missing value is 0 and a reference gives its id. */
    public long getLong(String name) {
        Object value = get(name);
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).get("id");
        }
        return value == null ? 0L : ((Number) value).longValue();
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    public BigDecimal getBigDecimal(String name) {
        return (BigDecimal) get(name);
    }

    public Date getDate(String name) {
        return (Date) get(name);
    }

    /** A copy holding the comma-separated fields, read by name, or every property when fields is null. */
    public DynamicObject copy(String fields) {
        DynamicObject copy = new DynamicObject();
        if (fields == null) {
            copy.values.putAll(values);
        } else {
            for (String field : fields.split(",")) {
                copy.set(field.trim(), get(field.trim()));
            }
        }
        return copy;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
