/*
 * Unit tests for DateUtil's static helpers, which parse, format, shift, list, compare and measure
 * dates written as yyyy-MM-dd, yyyy-MM-dd HH:mm:ss, yyyyMMdd or with 年月日. Fixed dates give exact
 * expected values. Helpers that compare against the present get inputs built from
 * System.currentTimeMillis(), so those checks depend on the clock when they run. Malformed input
 * gives an empty string, null or false depending on the helper, not an exception.
 */
package oa.mobile.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;

public class DateUtilTest {
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Gives a Calendar at local midnight of the date, the form in which printDay ranges start and
     * end.
     */
    private static Calendar day(String date) throws Exception {
        Calendar c = Calendar.getInstance();
        c.setTime(DAY.parse(date));
        return c;
    }

    private static String hoursAgo(int hours) {
        return TIME.format(new Date(System.currentTimeMillis() - hours * 3600_000L));
    }

    @Test
    public void conversions() throws Exception {
        assertEquals("2019年05月16日", DateUtil.sdf1ToDateToSdf7("2019-05-16 10:16:49"));
        assertEquals("2019年05月16日", DateUtil.DateToSdf7(DAY.parse("2019-05-16")));
        assertEquals("2020-07-27", DateUtil.sdf3Tosdf2("20200727"));
        assertEquals("2020年07月27日 15:36:00", DateUtil.formatFroPage("2020-07-27 15:36:00"));
        assertEquals("2016-12-26", DateUtil.dateFormate("16年12月26日"));
        assertEquals("2017-06-09", DateUtil.formatdate("2017-6-9"));
        // The month comes back without its leading zero: 07 gives 7.
        assertArrayEquals(new String[]{"2020", "7"}, DateUtil.anazlyYearAndMonth("2020-07-27 15:36:00"));
        assertEquals(TIME.parse("2020-07-27 15:36:00").getTime(), DateUtil.fetchTimeMillis("2020-07-27 15:36:00"));
    }

    @Test
    public void dayArithmetic() throws Exception {
        // Shifts cross month ends and the leap day: 2020-02-28 plus 2 is 2020-03-01, and
        // 2020-03-01 minus 3 is 2020-02-27; addDateByFlag adds for true and subtracts for false.
        assertEquals("2020-03-01", DateUtil.calTimeByUpNum(DAY.parse("2020-02-28"), 2));
        assertEquals("2020-02-27", DateUtil.calTimeByUpNum(DAY.parse("2020-03-01"), -3));
        assertEquals("2021-01-02", DateUtil.addDateByFlag("2020-12-30", 3, true));
        assertEquals("2020-12-27", DateUtil.addDateByFlag("2020-12-30", 3, false));
        // Weekdays run from Monday 1 to Sunday 7, unlike Calendar.DAY_OF_WEEK: 2020-07-26 is a
        // Sunday and gives 7.
        assertEquals(7, DateUtil.dayForWeek("2020-07-26"));
        assertEquals(1, DateUtil.dayForWeek("2020-07-27"));
        assertEquals(6, DateUtil.dayForWeek("2020-08-01"));
    }

    @Test(timeout = 10000)
    public void dayAndMonthRanges() throws Exception {
        Calendar start = day("2020-05-01");
        // printDay leaves out both ends, even when the end has a time of 10:00, and gives nothing
        // when the start is later.
        assertEquals(Arrays.asList("2020-05-02", "2020-05-03"), DateUtil.printDay(start, day("2020-05-04")));
        assertEquals(Collections.emptyList(), DateUtil.printDay(day("2020-05-04"), day("2020-05-01")));
        Calendar end = day("2020-05-04");
        end.set(Calendar.HOUR_OF_DAY, 10);
        assertEquals(Arrays.asList("2020-05-02", "2020-05-03"), DateUtil.printDay(day("2020-05-01"), end));
        // buildDirName includes both ends and runs across month ends; a later first date yields
        // only the second date.
        assertEquals(Collections.singletonList("20200130"), DateUtil.buildDirName("20200202", "20200130"));
        assertEquals(Arrays.asList("20200130", "20200131", "20200201", "20200202"),
                DateUtil.buildDirName("20200130", "20200202"));
        assertEquals(Collections.singletonList("20200130"), DateUtil.buildDirName("20200130", "20200130"));
        // caltimeByLowNum gives the n days before the date, oldest first and without the date
        // itself, while calTimeByUpNum gives the date plus the n days after it.
        assertEquals(Arrays.asList("2017-08-18", "2017-08-19", "2017-08-20"), DateUtil.caltimeByLowNum("2017-08-21", "3"));
        assertEquals(Arrays.asList("2017-08-31", "2017-09-01"), DateUtil.calTimeByUpNum("2017-08-31", "1"));
        assertEquals(Arrays.asList("2020-02-28", "2020-02-29", "2020-03-01"), DateUtil.fetchDateForStartEnd("2020-02-28", "2020-03-01"));
        // Month 13 rolls over into January of the next year; MD follows the leap rule, so 2000
        // (divisible by 400) gives February 29 days and 1900 gives 28.
        assertEquals("2021-01-01", DateUtil.getFirstDayOfMonth(2020, 13));
        assertEquals("2020-02-29", DateUtil.getLastDayOfMonth(2020, 2));
        assertEquals("29", DateUtil.MD("2000", "2"));
        assertEquals("28", DateUtil.MD("1900", "2"));
        assertEquals("31", DateUtil.MD("2021", "12"));

        Calendar month = Calendar.getInstance();
        String thisMonth = new SimpleDateFormat("yyyyMM").format(month.getTime());
        month.set(Calendar.DATE, 1);
        month.add(Calendar.MONTH, -1);
        assertEquals(Arrays.asList(thisMonth, new SimpleDateFormat("yyyyMM").format(month.getTime())), DateUtil.buildMonthName(2));
    }

    @Test
    public void comparisons() {
        assertTrue(DateUtil.compareDate("2020-01-01", "2020-01-01"));
        assertFalse(DateUtil.compareDate("2020-01-02", "2020-01-01"));
        assertEquals(1, DateUtil.compareDateStr("2020-01-01", "2020-01-02"));
        assertEquals(-1, DateUtil.compareDateStr("2020-01-02", "2020-01-01"));
        assertEquals(0, DateUtil.compareDateStr("2020-01-02", "2020-01-02"));
        assertTrue(DateUtil.compareDateTime("2020-01-01 10:00:00", "2020-01-01 10:00:01"));
        assertFalse(DateUtil.compareDateTime("2020-01-01 10:00:01", "2020-01-01 10:00:00"));

        assertTrue(DateUtil.IsToday(DAY.format(new Date())));
        assertFalse(DateUtil.IsToday(DAY.format(new Date(System.currentTimeMillis() - 24 * 3600_000L))));
        assertTrue(DateUtil.In4Hour(hoursAgo(3)));
        assertFalse(DateUtil.In4Hour(hoursAgo(5)));
        assertTrue(DateUtil.IsNew(hoursAgo(-1)));
    }

    @Test
    public void differencesAndAges() throws Exception {
        assertEquals("2分3秒", DateUtil.getDistanceTime("2020-07-24 12:02:03", "2020-07-24 11:00:00"));
        // From 11:01:00 to 11:32:20 the next day is 1440 + 31 minutes and 20 seconds; the seconds
        // are dropped, giving 1471.
        assertEquals(1471, DateUtil.getDistanceMinute("2020-07-24 11:01:00", "2020-07-25 11:32:20"));
        // getDistanceMinute2 takes first minus second: 90 seconds earlier is -1.5 minutes, cut
        // toward zero to -1.
        assertEquals(-1, DateUtil.getDistanceMinute2("2020-07-24 11:00:00", "2020-07-24 11:01:30"));
        // 2020-02-27 to 2020-03-01 spans the leap day, so it is 3 days; the Date overload counts
        // whole days only, so 1 day 23:59:59 gives "1".
        assertEquals(3, DateUtil.remain_days("2020-02-27", "2020-03-01"));
        assertEquals("1", DateUtil.remain_days(TIME.parse("2020-01-01 00:00:00"), TIME.parse("2020-01-02 23:59:59")));
        Date born = DAY.parse("2000-01-01");
        Date later = new Date(born.getTime() + 400L * 24 * 3600_000L);
        // 400 days after 2000-01-01 is 2001-02-04, so one whole year and one month beyond it.
        assertEquals("1", DateUtil.remain_age_year(born, later));
        assertEquals("1", DateUtil.remain_age_month(born, later));
        assertEquals("70", DateUtil.remain_age_year(DAY.parse("1930-01-01"), born));
        // The expected date is now minus 70 × 365 days rather than 70 calendar years, so leap days
        // are not counted.
        assertEquals(DAY.format(new Date(System.currentTimeMillis() - 70L * 365 * 24 * 3600_000L)), DateUtil.delborntime("70"));
    }

    @Test
    public void malformedDate() {
        assertEquals("", DateUtil.sdf1ToDateToSdf7("not a date"));
        assertNull(DateUtil.sdf3Tosdf2("not a date"));
        assertFalse(DateUtil.compareDate("not a date", "2020-01-01"));
        assertFalse(DateUtil.IsToday("not a date"));
        assertFalse(DateUtil.In4Hour("not a date"));
        assertNull(DateUtil.buildDirName("not a date", "20200101"));
    }
}
