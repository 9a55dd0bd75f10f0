/* Stand-in for the host platform's DynamicTextColumnDesc: a column whose text the plug-in sets. */
package kd.bos.entity.list.column;

public class DynamicTextColumnDesc extends ColumnDesc {
    public DynamicTextColumnDesc(String key) {
        super(key, false);
    }
}
