/*
 * Serializable day entry whose time field, in yyyy-MM-dd form, is parsed on each call. The result
 * is either an MM-dd label or a weekday name. Neither method reads the day field.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class OrderWeekDay   implements Serializable {
    private static final long serialVersionUID = 1L;

    public String day;
    public String time;

    public String getMonthDay() {
        // 将字符串时间转为Date，再格式化为月-日
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            // On a parse failure the stack trace is printed and c keeps the current time, so the
            // result is today's month and day.
            c.setTime(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new SimpleDateFormat("MM-dd").format(c.getTime());
    }

    public String getWeek() {
        // Uses Chinese names when the default locale's language starts with zh, and English names
        // otherwise.
        boolean isZh = Locale.getDefault().getLanguage().startsWith("zh");
        String week = "";
        // 将字符串时间转为Date，再取星期几
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar numbers weekdays from 1 for Sunday to 7 for Saturday, so every value reaches a
        // case.
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                week = isZh ? "星期日" : "Sunday";
                break;
            case 2:
                week = isZh ? "星期一" : "Monday";
                break;
            case 3:
                week = isZh ? "星期二" : "Tuesday";
                break;
            case 4:
                week = isZh ? "星期三" : "Wednesday";
                break;
            case 5:
                week = isZh ? "星期四" : "Thursday";
                break;
            case 6:
                week = isZh ? "星期五" : "Friday";
                break;
            case 7:
                week = isZh ? "星期六" : "Saturday";
                break;
        }
        return week;
    }

}
