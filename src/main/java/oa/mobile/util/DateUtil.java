/*
 * Converts dates between several fixed text patterns and computes dates and spans relative to the
 * current time or to a given date, all through static methods on pattern fields shared by every
 * caller. Most parsing methods catch the parse failure and return a fallback such as an empty
 * string, null, 0, false, -1 or an empty list, while a few declare ParseException and let it
 * propagate. Day, month and year steps go through Calendar.add or roll, while hour, minute and
 * 365-day year spans are worked out on millisecond values. Some helpers build on others: IsToday
 * uses TODAY and formatdate, In4Hour uses IsNew, buildMonthName uses TODAY2, and dateSpan and
 * fetchMinuteDate start from NOW.
 */
package oa.mobile.util;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 1、时间工具类
 */
public class DateUtil {
    //    SimpleDateFormat 是一个沿着月、日、年以及 am/pm、时、分、秒和毫秒维护日期和时间
    public static final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Most day-level methods here parse and print with this pattern, so changing it changes what
     * they accept and return.
     */
    public static final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The compact eight-digit day form is used by sdf3Tosdf2, yesterday3, TODAY2 and buildDirName.
     */
    private static final SimpleDateFormat sdf3 = new SimpleDateFormat("yyyyMMdd");
    private static final SimpleDateFormat sdf4 = new SimpleDateFormat("HH:mm:ss");
    /**
     * Used by NOW2 and formatFroPage for the Chinese year-month-day form with a time.
     */
    private static final SimpleDateFormat sdf5 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
    /**
     * buildMonthName parses a six-digit year-month with this pattern, which lands on the first day
     * of that month.
     */
    private static final SimpleDateFormat sdf6 = new SimpleDateFormat("yyyyMM");
    private static final SimpleDateFormat sdf7 = new SimpleDateFormat("yyyy年MM月dd日");
    public static final SimpleDateFormat sdf8 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    //    sdf9=202007271536
    public static final SimpleDateFormat sdf9 = new SimpleDateFormat("yyyyMMddHHmm");

    /**
     * Date转换成yyyy年MM月dd日格式
     */
    public static String DateToSdf7(Date date) {
        return sdf7.format(date);
    }

    /**
     * String 'yyyy-MM-dd HH:mm:ss'转换成yyyy年MM月dd日格式
     */
    public static String sdf1ToDateToSdf7(String date) {//2019-05-16 10:16:49 转换成 2019年05月16日
        try {
            // Any exception here, not only a parse failure, yields an empty string; a date with no
            // time part, such as "2019-05-16", does not match the pattern and gives "".
            Date oldDate = sdf1.parse(date);
            String newDate = sdf7.format(oldDate);
            return newDate;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * String 'yyyyMMdd'转成'yyyy-MM-dd'格式
     */
    public static String sdf3Tosdf2(String date) {
        try {
            // "20200727" gives "2020-07-27"; on failure the stack trace is printed and null is
            // returned, unlike the empty string of sdf1ToDateToSdf7.
            Date d = sdf3.parse(date);
            String result = sdf2.format(d);
            return result;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
//   -------------------------------------------------------------------------------------

    /**
     * 根据时间对应星期几
     * 获取时间的星期几，1~7
     *
     * @param pTime
     * @return
     */
    public static int dayForWeek(String pTime) {
        // A fresh formatter with the same pattern as sdf2 is built on each call; "2020-07-27", a
        // Monday, gives Calendar value 2 and so returns 1.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        int dayForWeek = 0;
        try {
            c.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
            return dayForWeek;
        }
        // A parse failure gives 0. Sunday (1) maps to 7 and the rest shift down by one, so Monday
        // is 1 and Saturday is 6.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
//            Calendar.DAY_OF_WEEK指示一个星期中的某天。1是星期天,2是星期一,,,
            dayForWeek = 7;
        } else {
            dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        }
        return dayForWeek;
    }

    /**
     * 根据已有时间，增加(减少传负数，会变成减少)天数得到一个新时间
     * DateUtil.calTimeByUpNum(new Date(), 0);
     */
    public static String calTimeByUpNum(Date date_time, int num) {
        Calendar c = Calendar.getInstance();
        // The time of day is kept in the Calendar but dropped on output, and month ends roll over,
        // so 2020-01-31 with num 1 gives "2020-02-01".
        c.setTime(date_time);
        c.add(Calendar.DATE, num * 1); // 往后推=加天数，往前推=减天数
        String result = sdf2.format(c.getTime()); // 固定时间格式化输出
        return result;
    }

    /**
     * 得到两个时间段内所有的日期（不含起止两天）
     * 参数最好保证startDay小于endDay，这样的话你的集合就可以不用修改直接用里面
     *
     * @param startDay
     * @param endDay
     * @return
     */
    public static List<String> printDay(Calendar startDay, Calendar endDay) {
        List<String> result = new ArrayList<String>();
        // The guard compares full instants, so a start earlier on the same day as endDay passes
        // it; the loop then breaks on its first pass and returns an empty list after moving
        // startDay one day on.
        if (startDay.compareTo(endDay) >= 0) {
            return result;
        }
        // currentPrintDay is the caller's startDay, not a copy, so the caller's Calendar is moved
        // forward to endDay's day on return. Reaching endDay's day stops the loop, whatever the
        // time of day, and neither end day is added: 05-01 to 05-04 gives 05-02, 05-03.
        Calendar currentPrintDay = startDay;
        while (true) {
            currentPrintDay.add(Calendar.DATE, 1);
//            while循环不会结束的话，会一直添加，但是存在currentPrintDay.compareTo(endDay)后，就停止添加，返回集合
            if (sdf2.format(currentPrintDay.getTime()).compareTo(sdf2.format(endDay.getTime())) >= 0) {
                break;
            }
            result.add(sdf2.format(currentPrintDay.getTime()));
        }
        return result;
    }

    //根据时间获取时间戳
    public static long fetchTimeMillis(String time) {
        try {
            // Gives epoch milliseconds in the default time zone; a parse failure returns 0.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 时间只能选择当前时间以前时间，不能超过当前时间
     *
     * @param str 字符串格式的日期
     * @return
     */
    public static String strToDatesdf9(String str) throws ParseException {
        // These locals shadow the static fields of the same names. Input is twelve digits, e.g.
        // "202007271536" becomes "2020-07-27 15:36", and a parse failure propagates to the caller.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf8 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat sdf9 = new SimpleDateFormat("yyyyMMddHHmm");
        Date time = sdf9.parse(str);
//        取出当前时间，如果大于str时间，不让设定(可以相同时间)
        String todayStr = sdf2.format(new Date()) + " 23:59:59";
        Date today = sdf1.parse(todayStr);
        if (time.after(today)) {
            return null;
        } else {
            String t = sdf8.format(time);
            return t;
        }
    }

    public static String NOW() {
        // dateSpan and fetchMinuteDate parse this string back, so their results start from the
        // current time cut to whole seconds.
        return sdf1.format(new Date());
    }

    public static String NOW2() {
        return sdf5.format(new Date());
    }

    public static String yesterday() {
        // Calendar.add handles month and year boundaries, so a call on 2020-03-01 returns
        // "2020-02-29".
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        String yestedayDate = sdf2.format(calendar.getTime());
        return yestedayDate;
    }

    public static String yesterday3() {
        // Same step back as yesterday, printed in the compact eight-digit form.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        String yestedayDate = sdf3.format(calendar.getTime());
        return yestedayDate;
    }

    /**
     * 时间
     *
     * @return
     */
    public static String TIME() {
        return sdf4.format(new Date());
    }

    /**
     * @return 2017-12-08
     */
    public static String TODAY() {
        // IsToday compares against this string, so it must stay in the same pattern that
        // formatdate outputs.
        return sdf2.format(new Date());
    }

    /**
     * @return
     */
    public static String TODAY2() {
        //2017-12-08=20171208
        return sdf3.format(new Date());
    }

    public static String TODAY3() {
        return sdf7.format(new Date());
    }

    /**
     * 通过DateUtil快速获取当前的年月日信息
     *
     * @return 年
     */
    public static int YEAR() {
        // Fields are read in the default time zone of the running system.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        return c.get(Calendar.YEAR);
    }

    /**
     * 通过DateUtil快速获取当前的年月日信息
     *
     * @return 月
     */
    public static int MONTH() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        //月份索引从0开始
        return c.get(Calendar.MONTH) + 1;
    }

    /**
     * 通过DateUtil快速获取当前的年月日信息
     *
     * @return 日
     */
    public static int DATE() {
        // Returns the day of the month, 1 to 31.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        return c.get(Calendar.DATE);
    }

    /**
     * 1、格式化时间（yyyy-MM-dd HH:mm:ss转为yyyy年MM月dd日 HH:mm:ss）
     * 格式化时间
     *
     * @param time yyyy-MM-dd HH:mm:ss
     * @return yyyy年MM月dd日 HH:mm:ss
     */
    public static String formatFroPage(String time) {
        try {
            // "2019-05-16 10:16:49" becomes "2019年05月16日 10:16:49"; on parse failure null is
            // returned.
            return sdf5.format(sdf1.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<String> buildDirName(String timeStart, String timeEnd) {
        try {
            Calendar start = Calendar.getInstance();
            // A failure parsing either bound is caught below and the whole method returns null
            // instead of a partial list.
            start.setTime(sdf3.parse(timeStart));
            Calendar end = Calendar.getInstance();
            end.setTime(sdf3.parse(timeEnd));
            List<String> tmp = new ArrayList<>();
            // Both Calendars come from date-only strings and sit at midnight, so they compare
            // equal exactly when the days are the same.
            if (start.compareTo(end) == 0) {
                tmp.add(timeStart);
                // 如果start=end，即起始时间为一天的话,就加上开始时间
            } else {
                // Adds each day from start up to but not including end, then appends timeEnd as
                // passed, so a start after end gives timeEnd alone. Month and day are zero-padded
                // to keep yyyyMMdd, e.g. 20200130 to 20200202 gives 20200130, 20200131, 20200201,
                // 20200202.
                while (start.compareTo(end) < 0) {
                    tmp.add("" + start.get(Calendar.YEAR)
                            + (start.get(Calendar.MONTH) + 1 < 10 ? "0" + (start.get(Calendar.MONTH) + 1) : (start.get(Calendar.MONTH) + 1))
                            + (start.get(Calendar.DATE) < 10 ? "0" + start.get(Calendar.DATE) : start.get(Calendar.DATE))
                    );
                    start.add(Calendar.DATE, 1);
                }
                tmp.add(timeEnd);
                // 结束时间
            }
            return tmp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<String> buildMonthName(int n) {
        try {
            // Cutting the eight-digit day to its first six digits and parsing that with sdf6
            // starts the walk on day 1, so stepping back a month never meets a shorter month's day
            // limit.
            String time = TODAY2().substring(0, 6);
            Calendar start = Calendar.getInstance();
            start.setTime(sdf6.parse(time));
            List<String> tmp = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                // Months are zero-padded and the list runs newest first: in January 2020 with n of
                // 2 it holds "202001" and "201912"; n of zero or less gives an empty list.
                tmp.add("" + start.get(Calendar.YEAR) + ((start.get(Calendar.MONTH) + 1 < 10) ? ("0" + (start.get(Calendar.MONTH) + 1)) : (start.get(Calendar.MONTH) + 1)));
                start.add(Calendar.MONTH, -1);
            }
            return tmp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String[] anazlyYearAndMonth(String time) {
        // The month is not padded, so "2020-07-24 11:01:00" gives {"2020", "7"}; on parse failure
        // both entries stay null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String[] result = new String[2];
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(time));
            result[0] = "" + c.get(Calendar.YEAR);
            //下表就是从0开始，所以+1都是正常中国月份
            result[1] = "" + (1 + c.get(Calendar.MONTH));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean IsNew(String time) {
        try {
            Calendar o = Calendar.getInstance();
            o.setTime(new Date());
            // The cutoff is the current time minus four hours, so at 15:00 a time of 11:00:00 is
            // new and 10:59:59 is not.
            o.add(Calendar.HOUR, -4);
            Calendar n = Calendar.getInstance();
            n.setTime(sdf1.parse(time));
            // The comparison includes the cutoff itself, and any future time also counts as new.
            return o.compareTo(n) <= 0 ? true : false;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据当前时间，增加天数，返回对应时间
     * @param num
     * @return
     */
    public static String aftDateByNum(String num) {
        // 往后推=加天数，往前推=减天数
        Calendar c = Calendar.getInstance();
        c.setTime(new Date()); // 得到当前日期
        // A non-numeric num makes Integer.valueOf throw NumberFormatException, which is not
        // caught; "3" gives the date three days from today.
        c.add(Calendar.DATE, Integer.valueOf(num)); // 往后推=加天数，往前推=减天数
        return sdf2.format(c.getTime());// 固定时间格式化输出
    }

    /**
     * 2、比较时间类
     * 比较两个日期大小 yyyy-MM-dd
     *
     * @param smallDate 小日期
     * @param bigDate   大日期
     * @return 如果小日期<=大日期，返回true, 否则返回false
     */
    public static boolean compareDate(String smallDate, String bigDate) {
        boolean flag = false;
        try {
            // parse(String) stops after the date, so a trailing time part is ignored. A parse
            // failure returns false, the same answer as when smallDate is later.
            Date dt1 = sdf2.parse(smallDate);
            Date dt2 = sdf2.parse(bigDate);
            flag = (dt1.getTime() <= dt2.getTime()) ? true : false;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 比较两个日期大小 yyyy-MM-dd
     *
     * @param smallDate 小日期
     * @param bigDate   大日期
     * @return 如果小日期=大日期，返回0, 小日期<大日期 返回1，否则返回-1
     */
    public static int compareDateStr(String smallDate, String bigDate) {
        int res = -1;
        try {
            // "2020-07-01" against "2020-07-02" returns 1, and the same date twice returns 0.
            Date dt1 = sdf2.parse(smallDate);
            Date dt2 = sdf2.parse(bigDate);
            // 1 means the first date is earlier, the reverse of compareTo. A parse failure returns
            // -1, as compareDate gives false.
            if (dt1.getTime() == dt2.getTime()) {
                res = 0;
            } else if (dt1.getTime() < dt2.getTime()) {
                res = 1;
            } else {
                res = -1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 根据给定日期(yyyy-MM-dd)加或减天数，返回新的日期
     *
     * @param addFlag true为加天数,false为减天数
     */
    public static String addDateByFlag(String date, int days, boolean addFlag) {
        SimpleDateFormat sj = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            // A parse failure returns null; "2020-02-28" with 2 and true gives "2020-03-01", and a
            // negative days value turns adding into subtracting.
            d = sj.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        if (addFlag) {
            calendar.add(Calendar.DAY_OF_MONTH, days);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, -days);
        }
        return sj.format(calendar.getTime());
    }

    /**
     * 比较两个日期大小 yyyy-MM-dd HH:mm:ss
     *
     * @param smallDate 小日期
     * @param bigDate   大日期
     * @return 如果小日期<=大日期，返回true, 否则返回false
     */
    public static boolean compareDateTime(String smallDate, String bigDate) {
        boolean flag = false;
        try {
            // Compares to whole seconds; equal times give true, as does any earlier smallDate.
            Date dt1 = sdf1.parse(smallDate);
            Date dt2 = sdf1.parse(bigDate);
            flag = (dt1.getTime() <= dt2.getTime()) ? true : false;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 3、查询某一时间段内日期
     * 获取指定年月的第一天
     *
     * @param year
     * @param month(1~12)
     * @return
     */
    public static String getFirstDayOfMonth(Integer year, Integer month) {
        Calendar calendar = Calendar.getInstance();
//        Calendar专门获取时间
        year = year == null ? calendar.get(Calendar.YEAR) : year;
        month = month == null ? calendar.get(Calendar.MONTH) + 1 : month;
        // Only the date is set; the current time of day stays but is not printed.
        calendar.set(year, month - 1, 1);
        return sdf2.format(calendar.getTime());
        //Date getTime() 返回此 Calendar 的表示该日历的当前时间值的 Date 。
    }

    /**
     * 获取指定年月的最后一天
     *
     * @param year
     * @param month(1~12)
     * @return
     */
    public static String getLastDayOfMonth(Integer year, Integer month) {
        Calendar calendar = Calendar.getInstance();
        year = year == null ? calendar.get(Calendar.YEAR) : year;
        month = month == null ? calendar.get(Calendar.MONTH) + 1 : month;
        calendar.set(year, month - 1, 1);
        // Rolling day 1 back by one wraps within the same month to its last day without changing
        // the month, so 2020 and 2 give "2020-02-29".
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        return sdf2.format(calendar.getTime());
    }

    /**
     * 得到当前时间往前推time小时的时间
     *
     * @param time 小时数
     * @return
     */
    public static String dateSpan(String time)  {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        GregorianCalendar gc = new GregorianCalendar();
        try {
            // time is read as a fractional number of hours, so "1.5" moves back 5,400,000
            // milliseconds; a non-numeric value throws NumberFormatException, which is not caught.
            long temp_date = sdf.parse(NOW()).getTime()
                    - (int) (Float.valueOf(time) * 60 * 60 * 1000);
            //1个小时等于60分钟，1分钟等于60秒，1秒等于1000毫秒

            gc.setTimeInMillis(temp_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return sdf.format(gc.getTime());
    }
    public static void main(String[] args) throws ParseException {
        // Prints the minute gap between the two sample times: 24 hours 31 minutes 20 seconds,
        // truncated to 1471.
        System.out.println(DateUtil.getDistanceMinute("2020-07-24 11:01:00", "2020-07-25 11:32:20"));
    }
    /**
     * 4、判断时间
     * 判断时间是否为当天时间
     *
     * @param time yyyy-MM-dd
     * @return true代表是当天时间 false代表不是当天时间
     */
    public static boolean IsToday(String time) {
        // formatdate normalises the input, so "2020-7-4" and a string with a trailing time both
        // compare as a padded date; an unparseable string becomes "" and never matches.
        return TODAY().equals(formatdate(time));
    }

    /**
     * 3、计算时间
     * 根据当前时间，减少天数
     *
     * @param num 减去的天数，传负数则往后推
     * @return
     */
    public static String calTimeByNum(String num) {
        // 往后推=加天数，往前推=减天数
        Calendar c = Calendar.getInstance();
        c.setTime(new Date()); // 得到当前日期
        // num is negated, so "1" gives this same clock time yesterday in the full date-time
        // pattern; caltimeByLowNum parses such a value with sdf2 and ignores the time.
        c.add(Calendar.DATE, Integer.valueOf(num) * (-1)); // 减天数
        return sdf1.format(c.getTime());// 固定时间格式化输出
    }

    /**
     * 得到指定日期之前num天内的日期 格式：2017-08-21
     * DateUtil.caltimeByLowNum(DateUtil.calTimeByNum("1"), "14");
     */
    public static List<String> caltimeByLowNum(String date_time, String num) {
        List<String> result = new ArrayList<String>();
        try {
            Date date = sdf2.parse(date_time);
            // Counts down from num, so the list is oldest first and excludes the given date:
            // "2017-08-21" with "3" gives 08-18, 08-19 and 08-20. A parse failure leaves the list
            // empty.
            for (int i = Integer.valueOf(num); i > 0; i--) {
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                c.add(Calendar.DATE, i * (-1)); // num日前.
                result.add(sdf2.format(c.getTime()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据指定日期，依次增加0到num天，如果增长天数为0则为当日
     */
    public static List<String> calTimeByUpNum(String date_time, String num) {
        List<String> result = new ArrayList<String>();
        try {
            Date date = sdf2.parse(date_time);
            // Both ends are included, so "2017-08-30" with "2" gives 08-30, 08-31 and 09-01; a
            // negative num gives an empty list.
            for (int i = 0; i <= Integer.valueOf(num); i++) {
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                c.add(Calendar.DATE, i * 1);
                // 往后推=加天数
                result.add(sdf2.format(c.getTime()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断时间是否为最新的四个小时内
     *
     * @param time yyyy-MM-dd HH:mm,ss
     * @return true代表是最新四小时，包括四小时整 false代表不是最新四小时
     */
    public static boolean In4Hour(String time) {
        return IsNew(time);
    }

    /**
     * The private constructor stops instantiation; every member is static.
     */
    private DateUtil() {
    }

    /**
     * 求两个时间相差的天、时、分、秒
     *
     * @param timeStart yyyy-MM-dd HH:mm:ss
     * @param timeEnd   yyyy-MM-dd HH:mm:ss
     */
    public static void timeLongth(String timeStart, String timeEnd) throws ParseException {
        Date d1 = DateUtil.sdf1.parse(timeStart);
        // Prints instead of returning. The sample pair 2020-07-24 11:01:00 and 2020-07-25 11:32:20
        // prints 1天0小时31分20秒, and a later start gives negative parts.
        Date d2 = DateUtil.sdf1.parse(timeEnd);
        //毫秒ms
        long diff = d2.getTime() - d1.getTime();
        // Whole days come from integer division by 86,400,000 ms, and each smaller unit subtracts
        // the larger ones already counted.
        long day = diff / (24 * 60 * 60 * 1000);
        long hour = (diff / (60 * 60 * 1000) - day * 24);
        long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long s = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        System.out.println("" + day + "天" + hour + "小时" + min + "分" + s + "秒");
    }

    /**
     * 获取两个时间之间相差的天数
     *
     * @param beg 开始时间
     * @param end 结束时间
     */
    public static String remain_days(Date beg, Date end)
            throws ParseException {

        //        都转成毫秒数，返回剩余的秒数(然后转成天数)
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting and parsing back through the second-precision pattern drops the milliseconds
        // of both dates before the difference is taken.
        String date1_a = sdf1.format(beg);
        String date2_a = sdf1.format(end);
        Date date_a = sdf1.parse(date1_a);
        Date date_b = sdf1.parse(date2_a);
//        取出毫秒数差
        long beg_time = date_a.getTime();
        long end_time = date_b.getTime();
        long remain_seconds = (end_time - beg_time) / 1000;
//        秒转天
        int remain_days = (int) (remain_seconds / (24 * 60 * 60));
        String result = String.valueOf(remain_days);

        return result;

    }

    /**
     * 获取两个日期之间相差的天数
     *
     * @param beg yyyy-MM-dd
     * @param end yyyy-MM-dd
     */
    public static int remain_days(String beg, String end)
            throws ParseException {
        // Both dates parse to midnight, so "2020-02-01" and "2020-03-01" give 29; a parse failure
        // propagates to the caller.
        Date date_a = sdf2.parse(beg);
        Date date_b = sdf2.parse(end);
//        取出毫秒数差
        long beg_time = date_a.getTime();
        long end_time = date_b.getTime();
        long remain_seconds = (end_time - beg_time) / 1000;
//        秒转天
        int remain_days = (int) (remain_seconds / (24 * 60 * 60));

        return remain_days;

    }

    /**
     * 计算两个时间之间相差的整年数（按365天一年）
     *
     * @param beg 开始时间
     * @param end 结束时间
     */
    public static String remain_age_year(Date beg, Date end)
            throws ParseException {

        //        都转成毫秒数，返回剩余的秒数(然后转成年数)
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date1_a = sdf1.format(beg);
        String date2_a = sdf1.format(end);
        Date date_a = sdf1.parse(date1_a);
        Date date_b = sdf1.parse(date2_a);
//        取出毫秒数差
        long beg_time = date_a.getTime();
        long end_time = date_b.getTime();
        long remain_seconds = (end_time - beg_time) / 1000;
//        秒转年
        int remain_year = (int) (remain_seconds / (365 * 24 * 60 * 60));
        String result = String.valueOf(remain_year);
        return result;

    }

    public static String remain_age_month(Date beg, Date end)
            throws ParseException {

        //        都转成毫秒数，返回剩余的秒数(然后转成天数)
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date1_a = sdf1.format(beg);
        String date2_a = sdf1.format(end);
        Date date_a = sdf1.parse(date1_a);
        Date date_b = sdf1.parse(date2_a);
//        取出毫秒数差
        long beg_time = date_a.getTime();
        long end_time = date_b.getTime();
        long remain_seconds = (end_time - beg_time) / 1000;
//        秒转天
        int remain_day = (int) (remain_seconds / (24 * 60 * 60));
        // Days beyond whole 365-day years are split into 30-day months, so 400 days leaves 35 and
        // gives "1".
        int day = remain_day % 365;
        int month = day / 30;
        String result = String.valueOf(month);
        return result;
    }

    /**
     * 将date转换成固定样式的String
     */
    public static String dateToStr(Date time) {
        String res = sdf2.format(time);
        return res;
    }

    /**
     * 将字符串转换成Date类型
     */
    public static Date strToDate(String str)
            throws ParseException {
        // The time of day is not kept, and a parse failure propagates to the caller.
        Date time = sdf2.parse(str);
        return time;
    }

    /**
     * 根据当前时间加或减年数和天数
     * 往后推=加天数或年，往前推=减天数或年
     * 两者都为0，表示返回当前的日期
     */
    public static String delAge_A(int year, int day) {
        Calendar calendar = Calendar.getInstance();
        //得到当前日期
        calendar.add(Calendar.YEAR, year);
        //加或减年数
        if (day != 0) {
            calendar.add(Calendar.DATE, day);
        }
        //加或减天数
        Date lastResult = calendar.getTime(); //结果
        String result = sdf2.format(lastResult);
        return result;
    }

    /**
     * 格式化年月日时间的方法
     * 2017-06-09 (yyyy-MM-dd)
     *
     * @return 年月日
     */
    public static String formatdate(String date) {
        Date da;
        try {
            // Parsing and printing again normalises the input, e.g. "2017-6-9" becomes
            // "2017-06-09"; a failure returns "".
            da = sdf2.parse(date);
        } catch (ParseException e) {
            return "";
        }
        String result = sdf2.format(da);
        return result;
    }

    /**
     * 返回当前时间的前num年的日期
     */
    public static String delborntime(String year) {
        int num = Integer.parseInt(year);
        Format formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date todayDate = new Date();
        // Years are subtracted as fixed 365-day spans in seconds, so on 2020-03-01 with "1" the
        // result is "2019-03-02" because of the leap day between; the 60L keeps the arithmetic in
        // long.
        long beforeTime = (todayDate.getTime() / 1000) - (60L * 60 * 24 * 365 * num);
        //减去多长时间
        todayDate.setTime(beforeTime * 1000);
        String beforeDate = formatter.format(todayDate);
        return beforeDate;
    }

    /**
     * 计算某一月份有多少天
     *
     * @param year  年
     * @param month 月份 1，2，3，4，5（1-12月）
     */
    public static String MD(
            String year, String month) {
        int y = Integer.parseInt(year);
        int[] monDays = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        // Gregorian leap rule: 2000 gets 29 February days, 1900 does not.
        if ((y % 4 == 0 && y % 100 != 0) || y % 400 == 0) {
            monDays[1] = monDays[1] + 1;
        }

        // A month outside 1 to 12 makes the array lookup throw ArrayIndexOutOfBoundsException;
        // "2020" and "2" give "29".
        int index = Integer.parseInt(month) - 1;
        return "" + monDays[index];
    }

    /**
     * 获取时间段之间的所有时间
     */
    public static List<String> fetchDateForStartEnd(String startTime, String endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        List<String> list = new ArrayList<String>();
        try {
//            date_start为开始时间,date_end为结束时间
            Date date_start = sdf.parse(startTime);
            Date date_end = sdf.parse(endTime);
            Calendar cd = Calendar.getInstance();
//            每次循环加一天
            for (Date date = date_start; date.getTime() <= date_end.getTime(); date = cd.getTime()) {
                list.add(sdf.format(date));
                cd.setTime(date);
                cd.add(Calendar.DATE, 1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 将16年12月26日 这种格式转化为2016-12-26的字符串
     *
     * @param str
     * @return
     */
    public static String dateFormate(String str) {
        // SimpleDateFormat places the two-digit year within 80 years before and 20 years after the
        // formatter's creation, so "16年12月26日" gives "2016-12-26"; a failure gives "".
        SimpleDateFormat myFmt = new SimpleDateFormat("yy年MM月dd日");
        String res = "";
        try {
            Date date = myFmt.parse(str);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            res = format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 根据时间获得现在时间往前推或者往后推几分钟
     *
     * @param minute  为数字
     * @param addFlag true为加当前时间,false为减当前时间
     */
    public static String fetchMinuteDate(int minute, boolean addFlag) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        GregorianCalendar gc = new GregorianCalendar();
        try {
            if (addFlag) {
                // minute is turned into milliseconds, e.g. 30 moves the time 1,800,000 ms later,
                // starting from the current time cut to seconds.
                long temp_date = sdf.parse(NOW()).getTime() + (int) (Float.valueOf(minute) * 60 * 1000);
                gc.setTimeInMillis(temp_date);
            } else {
                long temp_date = sdf.parse(NOW()).getTime() - (int) (Float.valueOf(minute) * 60 * 1000);
                gc.setTimeInMillis(temp_date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf.format(gc.getTime());
    }

    /**
     * 得到两个时间之间相差的时间返回m:s
     */
    public static String getDistanceTime(String str1, String str2) {
        long min = 0;
        long sec = 0;
        try {
            Date one = sdf1.parse(str1);
            Date two = sdf1.parse(str2);
            long time1 = one.getTime();
            long time2 = two.getTime();
            long diff;
            // The difference is taken as an absolute value, so argument order does not matter.
            if (time1 < time2) {
                diff = time2 - time1;
            } else {
                diff = time1 - time2;
            }
            long day = diff / (24 * 60 * 60 * 1000);
            long hour = (diff / (60 * 60 * 1000) - day * 24);
            min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Days and hours are computed but left out of the result, so a gap of 1 hour 5 minutes 10
        // seconds gives "5分10秒"; a parse failure gives "0分0秒".
        return min + "分" + sec + "秒";
    }

    /**
     * 得到两个时间之间相差的分钟数
     */
    public static long getDistanceMinute(String str1, String str2) {
        long min = 0;
        try {
            Date one = sdf1.parse(str1);
            Date two = sdf1.parse(str2);
            long time1 = one.getTime();
            long time2 = two.getTime();
            long diff;
            if (time1 < time2) {
                diff = time2 - time1;
            } else {
                diff = time1 - time2;
            }
            //取绝对值
            min = diff / (60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return min;
    }

    /**
     * 得到bigStr减去smallStr的分钟数，不足一分钟的部分舍去
     */
    public static long getDistanceMinute2(String bigStr, String smallStr) {
        long min = 0;
        try {
            Date one = sdf1.parse(bigStr);
            Date two = sdf1.parse(smallStr);
            long time1 = one.getTime();
            long time2 = two.getTime();
            // The sign is kept and division truncates toward zero, so bigStr 90 seconds before
            // smallStr gives -1; a parse failure returns 0.
            min = (time1 - time2) / (60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return min;

    }
}
