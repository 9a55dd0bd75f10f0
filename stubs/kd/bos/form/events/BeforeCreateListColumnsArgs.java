/* Stand-in for the host platform's BeforeCreateListColumnsArgs. */
package kd.bos.form.events;

import java.util.List;

import kd.bos.entity.list.column.ColumnDesc;

public class BeforeCreateListColumnsArgs {
    private final List<ColumnDesc> listColumns;

    public BeforeCreateListColumnsArgs(List<ColumnDesc> listColumns) {
        this.listColumns = listColumns;
    }

    public ColumnDesc getListColumn(String key) {
        return listColumns.stream().filter(column -> column.getKey().equals(key)).findFirst().orElse(null);
    }
}
