/* Stand-in for the host platform's ListSelectedRow: a selected list row. */
package kd.bos.list;

public class ListSelectedRow {
    private final Object primaryKeyValue;
    private final String name;

    public ListSelectedRow(Object primaryKeyValue, String name) {
        this.primaryKeyValue = primaryKeyValue;
        this.name = name;
    }

    public Object getPrimaryKeyValue() {
        return primaryKeyValue;
    }

    public String getName() {
        return name;
    }
}
