/*
 * Checks IDCardValidateUtils.validate_effective on 18-character ID numbers. It covers two accepted
 * numbers, one ending in a digit and one in uppercase X. The rejected cases are a wrong check
 * character, a lowercase x, impossible dates, a future birth year, wrong lengths, a letter in the
 * body and the empty string.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IDCardValidateUtilsTest {

    @Test
    public void validateEffective() {
        assertTrue(IDCardValidateUtils.validate_effective("110101199001011237"));
        assertTrue(IDCardValidateUtils.validate_effective("11010519491231002X"));
        assertFalse(IDCardValidateUtils.validate_effective("110101199001011238")); // 校验码错
        assertFalse(IDCardValidateUtils.validate_effective("11010519491231002x")); // 小写 x
        assertFalse(IDCardValidateUtils.validate_effective("110101199002301236")); // 2月30日
        assertFalse(IDCardValidateUtils.validate_effective("110101199013011234")); // 13月
        assertFalse(IDCardValidateUtils.validate_effective("110101299001011235")); // 未来
        assertFalse(IDCardValidateUtils.validate_effective("11010119900101123"));  // 17位
        // The accepted number with an extra digit appended, giving 19 characters.
        assertFalse(IDCardValidateUtils.validate_effective("1101011990010112377"));
        assertFalse(IDCardValidateUtils.validate_effective("1101A1199001011237")); // 非数字
        assertFalse(IDCardValidateUtils.validate_effective(""));
    }
}
