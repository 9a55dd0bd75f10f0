/*
 * Stand-in for the host platform's QFilter: "=" or "in" on a property, and further filters joined
 * by and(). A reference compares by its id and a flag as "1" or "0".
 */
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    /** Whether the row passes this filter and every filter joined to it. */
    public boolean test(DynamicObject row) {
        String actual = compareKey(row.get(property));
        boolean matches = "in".equals(cp)
                ? ((Collection<?>) value).stream().anyMatch(item -> compareKey(item).equals(actual))
                : compareKey(value).equals(actual);
        return matches && ands.stream().allMatch(filter -> filter.test(row));
    }

    private static String compareKey(Object value) {
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).get("id");
        }
        if (value instanceof Boolean) {
            value = (Boolean) value ? "1" : "0";
        }
        return String.valueOf(value);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(property + " " + cp + " " + value);
        ands.forEach(filter -> text.append(" and ").append(filter));
        return text.toString();
    }
}
