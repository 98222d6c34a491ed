/*
 * Validates an 18-character ID in three stages: the pattern, a strict calendar date read from
 * characters 7 to 14, then the weighted checksum.
 */
package org.cocos2dx.javascript;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Description: 身份证号校验工具类
 */
public class IDCardValidateUtils {

    // ISO 7064 mod 11-2 加权因子与校验码
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 校验18位大陆身份证号: 格式, 出生日期(不晚于今天), 校验码
     */
    public static boolean validate_effective(String id) {
        // Seventeen digits followed by a digit or an uppercase X; a lowercase x fails.
        if (id == null || !id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        Calendar birth = new GregorianCalendar();
        // Non-lenient, so a date such as month 13 or 30 February makes getTimeInMillis throw
        // IllegalArgumentException, caught below as invalid.
        birth.setLenient(false);
        birth.clear();
        birth.set(Integer.parseInt(id.substring(6, 10)), Integer.parseInt(id.substring(10, 12)) - 1,
                Integer.parseInt(id.substring(12, 14)));
        try {
            if (birth.getTimeInMillis() > System.currentTimeMillis()) {
                return false;
            }
        } catch (IllegalArgumentException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits times its weight, summed; sum % 11 picks the expected
            // last character, so a remainder of 2 requires X.
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return id.charAt(17) == CHECK_CODES.charAt(sum % 11);
    }
}
