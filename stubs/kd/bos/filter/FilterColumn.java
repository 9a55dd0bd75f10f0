/* Stand-in for the host platform's FilterColumn: a filter panel column on a field, with its choices. */
package kd.bos.filter;

import java.util.List;

import kd.bos.form.field.ComboItem;

public class FilterColumn {
    private final String fieldName;
    private List<ComboItem> comboItems;

    public FilterColumn(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public List<ComboItem> getComboItems() {
        return comboItems;
    }

    public void setComboItems(List<ComboItem> comboItems) {
        this.comboItems = comboItems;
    }

    @Override
    public String toString() {
        return fieldName;
    }
}
