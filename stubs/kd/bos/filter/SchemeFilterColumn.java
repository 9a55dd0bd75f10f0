/* Stand-in for the host platform's SchemeFilterColumn. */
package kd.bos.filter;

public class SchemeFilterColumn extends FilterColumn {
    public SchemeFilterColumn(String fieldName) {
        super(fieldName);
    }
}
