/* Stand-in for the host platform's HRStringUtils. */
package kd.hr.hbp.common.util;

import java.util.Objects;

public class HRStringUtils {
    public static boolean equals(String first, String second) {
        return Objects.equals(first, second);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
