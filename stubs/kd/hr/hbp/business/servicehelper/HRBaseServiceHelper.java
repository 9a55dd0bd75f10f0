/*
 * Stand-in for the host platform's HRBaseServiceHelper: an in-memory store of rows per entity name.
 * Queries answer copies of the rows that pass every filter, holding the fields asked for; only a
 * save writes rows back.
 */
package kd.hr.hbp.business.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {
    private static final Map<String, List<DynamicObject>> STORE = new HashMap<>();
    private final List<DynamicObject> rows;

    public HRBaseServiceHelper(String entityName) {
        this.rows = STORE.computeIfAbsent(entityName, name -> new ArrayList<>());
    }

    public static void clear() {
        STORE.values().forEach(List::clear);
    }

    /** An order such as "modifytime desc" sorts the rows by that field. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public DynamicObject[] query(String fields, QFilter[] filters, String orderBy) {
        Stream<DynamicObject> found = rows.stream().filter(row -> Arrays.stream(filters).allMatch(filter -> filter.test(row)));
        if (orderBy != null) {
            String[] order = orderBy.split(" ");
            Comparator<DynamicObject> comparator = Comparator.comparing(row -> (Comparable) row.get(order[0]));
            found = found.sorted(order.length > 1 && "desc".equals(order[1]) ? comparator.reversed() : comparator);
        }
        return found.map(row -> row.copy(fields)).toArray(DynamicObject[]::new);
    }

    public DynamicObject[] query(String fields, QFilter[] filters) {
        return query(fields, filters, null);
    }

    public DynamicObject[] queryOriginalArray(String fields, QFilter[] filters) {
        return query(fields, filters, null);
    }

    public DynamicObject queryOriginalOne(String fields, Object pk) {
        DynamicObject[] found = query(fields, new QFilter[] {new QFilter("id", "=", pk)}, null);
        return found.length == 0 ? null : found[0];
    }

    public DynamicObject[] load(Object[] pks) {
        return query(null, new QFilter[] {new QFilter("id", "in", Arrays.asList(pks))}, null);
    }

    /** Writes the rows, each in place of the stored row with the same id. */
    public void save(DynamicObject[] saved) {
        for (DynamicObject row : saved) {
            rows.removeIf(stored -> stored.getLong("id") == row.getLong("id"));
            rows.add(row.copy(null));
        }
    }
}
