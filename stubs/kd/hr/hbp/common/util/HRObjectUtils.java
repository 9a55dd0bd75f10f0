/* Stand-in for the host platform's HRObjectUtils. */
package kd.hr.hbp.common.util;

import java.util.Collection;

public class HRObjectUtils {
    /** Null, an empty collection and an empty array are empty. */
    public static boolean isEmpty(Object value) {
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Object[]) {
            return ((Object[]) value).length == 0;
        }
        return value == null;
    }
}
