/* Stand-in for the host platform's ListDataProvider: the fields that the list loads with each row. */
package kd.bos.mvc.list;

import java.util.List;

import kd.bos.entity.datamodel.ListField;

public class ListDataProvider {
    private List<ListField> listFields;

    /** The fields of the list's columns, as the host sets them. */
    public List<ListField> getListFields() {
        return listFields;
    }

    public void setListFields(List<ListField> listFields) {
        this.listFields = listFields;
    }
}
