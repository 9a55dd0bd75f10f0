/* Stand-in for the host platform's ListField: a field that the list loads with each row. */
package kd.bos.entity.datamodel;

public class ListField {
    private String fieldName;

    public ListField(String key) {
        this.fieldName = key;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }
}
