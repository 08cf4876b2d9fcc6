/*
 * Converts between Date and text with a pattern and reads single Calendar fields from date text.
 * Each call builds its own SimpleDateFormat in the default locale, so no formatter state is shared
 * between calls or threads.
 */
package hoo.android.hooutil.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与文本的转换
 */
public class DateUtils {

    public static Date getDate() {
        return new Date();
    }

    /**
     * 按 pattern 解析，解析不了时返回 null
     */
    public static Date strToDate(String str, String pattern) {
        try {
            // parse reads from the start of the text and may leave trailing characters unread.
            // Text it cannot read at all gives null.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 取日期文本里的某个 Calendar 字段，例如 Calendar.YEAR、Calendar.MONTH(从 0 开始)
     */
    public static int strToInt(String str, int field, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(strToDate(str, pattern));
        return calendar.get(field);
    }

    public static int compareTo(Date date1, Date date2) {
        return date1.compareTo(date2);
    }
}
