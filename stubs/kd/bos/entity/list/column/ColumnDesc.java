/* Stand-in for the host platform's ColumnDesc: a list column by key. */
package kd.bos.entity.list.column;

public class ColumnDesc {
    private final String key;
    private boolean fixed;

    public ColumnDesc(String key, boolean fixed) {
        this.key = key;
        this.fixed = fixed;
    }

    public String getKey() {
        return key;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }
}
