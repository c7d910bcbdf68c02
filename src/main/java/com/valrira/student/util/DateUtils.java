/*
 * Date and time helpers built on Calendar and SimpleDateFormat, all static and stateless. The
 * month-grid part works as a chain: getMonthDays and getFullMonthDays share the same leap-year
 * table, and getFullMonthDays calls getFirstDayWeekOfMonth to find how many previous-month cells
 * pad the first row of a Monday-first grid. getDayOfWeek returns a weekday as "1" to "7" (Monday
 * to Sunday), the form getWeekData takes and getWeekStr labels. Timestamps given to the
 * formatting, parsing and comparison methods are in seconds and are multiplied by 1000 for Date
 * and Calendar, which use the default time zone and locale.
 */
package com.valrira.student.util;

import com.valrira.student.model.CalenderData;
import com.obvimex.libhttp.token.TokenStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtils {
    /////////////////////////////////////月历专用
    public static int getDay() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DATE);
    }

    public static int getMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added to give 1-12.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static int getYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 返回一年的第几天
     *
     * @return
     */
    public static int getCurrentDays() {

        Calendar calendar = Calendar.getInstance();
        // Ranges from 1 to 365, or to 366 in a leap year.
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

        String s = "dayOfYear" + dayOfYear;

        return dayOfYear;

    }

    /**
     * 获取最近七天的星期显示数据，最后两项为昨天和今天
     *
     * @param week 今天周几 1-7
     */
    public static List<String> getWeekData(String week) {
        List<String> list = new ArrayList<>();
        // Throws NumberFormatException for non-numeric input. Example, week "3" (Wednesday): the
        // first loop adds 周四, 周五, 周六, 周日, then the second adds 周一, 昨天, 今天, so the seven labels run
        // from oldest to newest.
        int weekInt = Integer.parseInt(week);

        if (weekInt == 7) {
            // For Sunday the list is 周一 to 周五, then 昨天 and 今天.
            for (int i = 1; i <= 7; i++) {
                if (i == 7) {
                    list.add("今天");
                } else if (i == 6) {
                    list.add("昨天");
                } else {

                    list.add(getWeekStr(i));
                }
            }

        } else {
            for (int i = weekInt + 1; i <= 7; i++) {
                // When today is Monday, yesterday is Sunday and falls at the end of this first
                // loop, so it is labelled 昨天 here instead of 周日.
                list.add(weekInt == 1 && i == 7 ? "昨天" : getWeekStr(i));
            }

            for (int i = 1; i <= weekInt; i++) {
                if (i == weekInt) {
                    list.add("今天");
                } else if (i == weekInt - 1) {
                    list.add("昨天");
                } else {

                    list.add(getWeekStr(i));
                }
            }
        }
        return list;
    }

    /**
     * 将星期转化成汉字表示
     *
     * @param week
     * @return
     */
    public static String getWeekStr(int week) {
        // Any value outside 1-7 yields an empty string.
        String weekStr = "";
        switch (week) {
            case 1:
                weekStr = "周一";
                break;
            case 2:
                weekStr = "周二";
                break;
            case 3:
                weekStr = "周三";
                break;
            case 4:
                weekStr = "周四";
                break;
            case 5:
                weekStr = "周五";
                break;
            case 6:
                weekStr = "周六";
                break;
            case 7:
                weekStr = "周日";
                break;
            default:
                break;
        }
        return weekStr;
    }

    /**
     * 获取某年某月有多少天
     *
     * @param year
     * @param month
     * @return
     */

    public static int getMonthDays(int year, int month) {
        // Wraps only one step: 13 or more becomes January of the next year and 0 or less becomes
        // December of the previous year, so getMonthDays(2023, 13) gives 31 for January 2024.
        if (month > 12) {
            month = 1;
            year += 1;
        } else if (month < 1) {
            month = 12;
            year -= 1;
        }

        int[] Days = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

        // Gregorian leap rule, applied to the year after wrapping: 2024 and 2000 are leap years,
        // 1900 is not.
        if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
            Days[1] = 29;
        }
        // Stays 0 if the table lookup throws.
        int i_days = 0;
        try {
            i_days = Days[month - 1];
        } catch (Exception e) {
            e.getStackTrace();
        }
        return i_days;
    }

    /**
     * 获取一个月的每天的日期 1-12
     *
     * @return
     */
    public static List<CalenderData> getFullMonthDays(int year, int month) {


        List<CalenderData> monthDays = new ArrayList<>();


        // Same one-step wrap as getMonthDays, so month 0 of 2024 builds the grid for December
        // 2023.
        if (month > 12) {
            month = 1;
            year += 1;
        } else if (month < 1) {
            month = 12;
            year -= 1;
        }


        int Days[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

        if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
            Days[1] = 29;
        }

        try {
            int monthDay = Days[month - 1];
            // January's previous month is December, so index 11 is used instead of month - 2.
            int lastMonthDays = month == 1 ? Days[11] : Days[month - 2];
            // Number of leading cells taken from the previous month: 0 when the month starts on
            // Monday, up to 6 when it starts on Sunday.
            int firstDayWeekOfMonth = getFirstDayWeekOfMonth(year, month) - 1;
            //本月第一行 补充上个月的天数
            int usedCells = monthDay + firstDayWeekOfMonth;

            //最后一行 补充下个月的天数，凑满整周
            int offset = 7 - usedCells % 7;
            // offset is 7 when usedCells already fills whole weeks; resetting it avoids an extra
            // row made only of next-month days.
            if (offset == 7) {
                offset = 0;
            }

            // Total cells, always a multiple of 7. Example: March 2024 starts on Friday, so 4
            // leading cells plus 31 days give 35 with offset 0; a 31-day month starting on
            // Wednesday gives 2 + 31 = 33, offset 2, 35 cells.
            int monthDayCell = usedCells + offset;

            for (int i = 0; i < monthDayCell; i++) {

                CalenderData calenderData = new CalenderData();
                //每月的第一行 添加上个月的日期
                if (i < firstDayWeekOfMonth) {
                    // Counts back so the last leading cell is the previous month's final day: with
                    // 2 leading cells after a 29-day February, i = 0 gives 28 and i = 1 gives 29.
                    calenderData.setDay((lastMonthDays - (firstDayWeekOfMonth - i - 1)) + "");
                    calenderData.setOutOfMonth(true);//设置为超月

                    //设置为上个月
                    calenderData.setLastMonth(true);

                    if (month == 1) {
                        calenderData.setYear(year - 1);
                        calenderData.setMonth(12);
                    } else {
                        calenderData.setYear(year);
                        calenderData.setMonth(month - 1);
                    }
                } else if (i >= firstDayWeekOfMonth && i <= (firstDayWeekOfMonth + monthDay - 1)) {

                    //返回日期
                    calenderData.setDay(((i - (firstDayWeekOfMonth - 1)) + ""));

                    //设置不是超月
                    calenderData.setOutOfMonth(false);

                    //设置年份和月份
                    calenderData.setYear(year);
                    // Day numbers in this branch come from i - (firstDayWeekOfMonth - 1), so they
                    // run from 1 at index firstDayWeekOfMonth to monthDay at the last in-month
                    // cell.
                    calenderData.setMonth(month);
                } else {
                    // Trailing cells restart at 1: the first cell after the month, i =
                    // firstDayWeekOfMonth + monthDay, gives day 1.
                    calenderData.setDay((i + 1 - (firstDayWeekOfMonth + monthDay) + ""));
                    //设置超过本月
                    calenderData.setOutOfMonth(true);
                    ////设置为下个月
                    calenderData.setNextMonth(true);

                    // December's trailing cells belong to January of the next year.
                    if (month == 12) {
                        calenderData.setYear(year + 1);


                        calenderData.setMonth(1);
                    } else {
                        calenderData.setYear(year);
                        calenderData.setMonth(month + 1);
                    }

                }
                // Because the grid is Monday-first, column i % 7 maps to 1 for Monday through 7
                // for Sunday.
                calenderData.setDayOfWeek((i % 7) + 1);//返回我是星期几

                // Every cell carries the same leading and trailing padding counts for the whole
                // grid.
                calenderData.setPreMonOffset(firstDayWeekOfMonth);
                calenderData.setNextMonOffset(offset);


                monthDays.add(calenderData);
            }
        } catch (Exception e) {
            // On an exception the partly built list is returned.
            e.getStackTrace();
        }

        return monthDays;
    }

    public static int getFirstDayWeekOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // Only year, month and date are set; the time of day stays at the current time, which does
        // not change the weekday.
        cal.set(year, month - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday; subtracting 1 and mapping 0 to 7
        // gives Monday = 1 through Sunday = 7.
        int i = cal.get(Calendar.DAY_OF_WEEK) - 1;

        if (i == 0) {
            i = 7;
        }

        return i;
    }

    public static String[] minToHour(int min) {
        // Integer division: 135 minutes gives {"2", "15"}.
        int hour = min / 60;  //小时
        min = min % 60;  //分钟

        return new String[]{String.valueOf(hour), String.valueOf(min)};
    }

    /*秒转 x小时x分x秒*/
    public static String transformTime(int second) {
        // 3725 seconds gives 1小时2分5秒, 125 gives 2分5秒, 45 gives 45秒. The minutes branch tests only
        // the minute part, which is enough because totals of an hour or more have already
        // returned.
        if (second / 3600 > 0) {
            return String.format(Locale.US, "%d小时%d分%d秒", second / 60 / 60, second / 60 % 60, second % 60).toString();
        }
        if (second / 60 % 60 > 0) {
            return String.format(Locale.US, "%d分%d秒", second / 60 % 60, second % 60).toString();
        }
        return String.format(Locale.US, "%d秒", second % 60).toString();
    }

    public static String transformTimeNoSec(int second) {
        // Seconds are dropped: 3725 gives 1小时2分, 125 gives 2分, and anything under 60 gives an
        // empty string.
        if (second / 3600 > 0) {
            return String.format(Locale.US, "%d小时%d分", second / 3600, second / 60 % 60).toString();
        } else if (second / 60 > 0) {
            return String.format(Locale.US, "%d分", second / 60).toString();
        }
        return "";
    }

    /*秒转 时分秒 00:00:00*/
    public static String generateTime(int time) {
        // Hours are not wrapped at 24; 3725 gives 01:02:05 and 65 gives 01:05, the hour part being
        // left out when it is zero.
        int second = time % 60;
        int minute = time / 60 % 60;
        int hour = time / 3600;
        return hour > 0 ?
                String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second).toString() :
                String.format(Locale.US, "%02d:%02d", minute, second).toString();
    }

    public static String secToTime(int second) {
        String timeStr;
        int hour = 0;
        int minute = 0;
        // Zero or negative input shows 00:00.
        if (second <= 0) {
            return "00:00";

        } else {
            minute = second / 60;
            if (minute < 60) {
                second = second % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                // Totals of 100 hours or more (360000 seconds and up) are capped at 99:59:59 so
                // the hour stays two digits.
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                // Seconds left after taking out whole hours and minutes: 3725 gives hour 1, minute
                // 2, second 5, shown as 01:02:05.
                second = second - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    public static String unitFormat(int i) {
        String retStr;
        // Pads 0-9 to two digits; negative numbers and 10 or more are shown as they are.
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    public static long timeStamp2Days(long timeStamp, int len) {
        // len is the digit count of the timestamp as given by the caller; the result is whole days
        // since the epoch with no time-zone adjustment, and any other length returns 0.
        if (len == 13) {//长度为13表明精确到毫秒
            return timeStamp / 1000 / 3600 / 24;
        }
        if (len == 10) {//长度为10表名 精确到秒
            return timeStamp / 3600 / 24;
        }

        return 0;
    }

    /**
     * 获取时间戳对应的周几
     *
     * @param timeStamp
     * @return
     */
    public static String getDayOfWeek(long timeStamp) {
        Calendar c = Calendar.getInstance();
        // timeStamp is in seconds. The result is "1" for Monday through "7" for Sunday, the input
        // getWeekData expects.
        c.setTimeInMillis(timeStamp * 1000);

        //设置为该天的起始时间
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        //1为周日
        String week = "";

        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                week = "1";
                break;
            case Calendar.TUESDAY:
                week = "2";
                break;
            case Calendar.WEDNESDAY:
                week = "3";
                break;
            case Calendar.THURSDAY:
                week = "4";
                break;
            case Calendar.FRIDAY:
                week = "5";
                break;
            case Calendar.SATURDAY:
                week = "6";
                break;
            case Calendar.SUNDAY:
                week = "7";
                break;
        }
        return week;

    }


    public static boolean isToday(long timeStamp) {
        //1.获取今天的起始时间
        Calendar today = Calendar.getInstance();
        Calendar todayStartTime = Calendar.getInstance();

        todayStartTime.set(Calendar.YEAR, today.get(Calendar.YEAR));
        todayStartTime.set(Calendar.MONTH, today.get(Calendar.MONTH));
        todayStartTime.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
        todayStartTime.set(Calendar.HOUR_OF_DAY, 0);
        todayStartTime.set(Calendar.MINUTE, 0);
        todayStartTime.set(Calendar.SECOND, 0);

        //获取明天的起始时间
        Calendar afterTomorrowStartTime = Calendar.getInstance();
        afterTomorrowStartTime.set(Calendar.YEAR, today.get(Calendar.YEAR));
        afterTomorrowStartTime.set(Calendar.MONTH, today.get(Calendar.MONTH));
        // Adding 1 to the day of month relies on Calendar's default lenient mode to roll into the
        // next month or year, e.g. 31 January becomes 1 February.
        afterTomorrowStartTime.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) + 1);
        afterTomorrowStartTime.set(Calendar.HOUR_OF_DAY, 0);
        afterTomorrowStartTime.set(Calendar.MINUTE, 0);
        afterTomorrowStartTime.set(Calendar.SECOND, 0);


        //获取时间戳对应时间
        Calendar timestampToDateTime = Calendar.getInstance();
        timestampToDateTime.setTimeInMillis(timeStamp * 1000);

        // Both bounds are exclusive; timeStamp is in seconds and is compared in the default time
        // zone.
        boolean today1 = timestampToDateTime.after(todayStartTime) && timestampToDateTime.before(afterTomorrowStartTime);


        return today1;

    }


    public static String getNowFormatTimeStr(String format) {
        // Uses the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public static long getTimeStamp(String time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        long timestamp = 0;
        try {
            // Result is in seconds; a string that does not match the pattern logs the error and
            // returns 0.
            timestamp = sdf.parse(time).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    public static String getFormatTimeStr(long timestamp, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        // timestamp is in seconds.
        return sdf.format(new Date(timestamp * 1000));

    }

    public static long getTimeStamp(String time) {
        // Expects year, month, day, hour, minute and second all joined by hyphens; on a parse
        // error 0 is returned.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
        long timestamp = 0;
        try {
            timestamp = sdf.parse(time).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    public static long getTimeStampDay(String time) {
        // Parses a date only, giving the start of that day in the default time zone, in seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        long timestamp = 0;
        try {
            timestamp = sdf.parse(time).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    public static String getCommentTime(long localTime) {
        // localTime is treated as seconds, since it is passed to getFormatTimeStr, which
        // multiplies by 1000; the request time is subtracted directly, so it is taken to be in
        // seconds too.
        long requestTime = TokenStore.getTokenStore().getRequestTime();
        long offsetTime = requestTime - localTime;

        String result = getFormatTimeStr(localTime, "yyyy-MM-dd HH:mm:ss");
        // Examples for the gap: 0 or less gives 刚刚发布, 45 gives 45秒前, 90 gives 1分钟前, 7200 gives
        // 2小时前, 172800 gives 2天前; from 3 days to under 30 it shows MM-dd HH:mm:ss, and 30 days or
        // more keeps the full yyyy-MM-dd HH:mm:ss set first.
        if (offsetTime <= 0) {
            result = "刚刚发布";
        } else if (offsetTime > 0 && offsetTime < 60) {
            result = offsetTime + "秒前";
        } else if (offsetTime >= 60 && offsetTime < 60 * 60) {
            result = offsetTime / 60 + "分钟前";
        } else if (offsetTime >= 60 * 60 && offsetTime < 60 * 60 * 24) {
            result = offsetTime / (60 * 60) + "小时前";
        } else if (offsetTime >= 60 * 60 * 24 && offsetTime < 60 * 60 * 24 * 3) {
            result = offsetTime / (60 * 60 * 24) + "天前";
        } else if (offsetTime >= 60 * 60 * 24 * 3 && offsetTime < 60 * 60 * 24 * 30) {
            result = getFormatTimeStr(localTime, "MM-dd HH:mm:ss");
        }
        return result;
    }

}
