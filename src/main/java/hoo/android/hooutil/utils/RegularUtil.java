/*
 * Checks input against regular expressions.
 */
package hoo.android.hooutil.utils;

/**
 * 正则校验
 */
public class RegularUtil {

    /**
     * 大陆手机号：1 开头的 11 位数字，第二位 3-9
     */
    public static boolean validatePhone(String phone) {
        // matches needs the whole string to fit, so surrounding spaces or a prefix make the check
        // fail.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
