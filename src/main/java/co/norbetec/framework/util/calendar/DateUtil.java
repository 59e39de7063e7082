/*
 * Static helpers that format, parse and shift java.util.Date values and build a solar-calendar day
 * number. getDefaultTimeZone reads "user.timezone" through GeneralUtil and falls back to UTC. Most
 * formatters use that zone, and getCurrentDate and getCurrentDateTime also set it as the JVM-wide
 * default. Each formatter is a fresh SimpleDateFormat with Locale.ENGLISH. convertStringToDate
 * parses with the JVM default locale and zone and turns a parse failure into a ServiceException
 * carrying INVALID_DATE.
 */
package co.norbetec.framework.util.calendar;

import co.norbetec.framework.exception.ResponseCodes;
import co.norbetec.framework.exception.ServiceException;
import co.norbetec.framework.exception.ServiceExceptionType;
import co.norbetec.framework.util.GeneralUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.time.DateUtils;

public class DateUtil {

    public static final long SECOND_MILLIS = 1000;
    /**
     * An unquoted Z prints a numeric offset such as +0000, while patterns with a quoted 'Z' print
     * a literal letter Z whatever the zone is.
     */
    public static final String DATE_DASH_T_TIME_TIMEZONE_PATTERN_BOOM = "yyyy-MM-dd'T'HH:mm:ssZ";
    public static final String DATE_DASH_T_ZERO_TIME_PATTERN = "yyyy-MM-dd'T'00:00:00";
    public static final String DATE_DASH_T_TIME_Z_PATTERN_BOOM_OLD = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    /**
     * SimpleDateFormat reads SSSSSSS as milliseconds padded to seven digits, so 45 ms prints as
     * 0000045.
     */
    public static final String DATE_DASH_T_TIME_MILLISECONDS_Z_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'";
    /**
     * A single s prints seconds without padding, so five seconds appears as 5, not 05.
     */
    public static final String DATE_SLASH_SPACE_TIME_MILLISECONDS_PATTERN = "yyyy/MM/dd HH:mm:s:SSS";
    public static final String DATE_DASH_T_TIME_MILLISECONDS_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    public static final String DATE_SLASH_SPACE_TIME_PATTERN = "yyyy/MM/dd HH:mm:ss";
    public static final String DATE_SLASH_SPACE_TIME_PATTERN_MONTH_FIRST = "MM/dd/yyyy HH:mm:ss";
    public static final String DATE_SLASH_SPACE_TIME_PATTERN_DAY_IN_LEFT = "dd/MM/yyyy HH:mm:ss";
    public static final String DATE_TIME_PATTERN = "yyMMddHHmmss";
    public static final String LONG_DATE_TIME_PATTERN = "yyMMddHHmmss";
    public static final String DATE_DASH_SPACE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String START_TIME_Z_PATTERN = "T00:00:00'Z'";
    public static final String END_TIME_Z_PATTERN = "T23:59:59'Z'";
    public static final String DATE_DASH_PATTERN = "yyyy-MM-dd";
    public static final String DATE_SLASH_PATTERN = "yyyy/MM/dd";
    public static final String TIME_TIMEZONE_PATTERN = "HH:mm:ssZ";
    public static final String TIME_Z_PATTERN_OLD = "HH:mm:ss'Z'";
    public static final String TIME_PATTERN = "HHmmss";
    public static final String DATE_DASH_T_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String DATE_SLASH_SPACE_TIME_12HOUR_FORMAT = "M/d/yyyy hh:mm:ss aa";
    public static final String DATE_ONLY_DATE_PATTERN = "yyMMdd";

    /**
     * Goes through getCurrentDateTime, so the JVM default zone is reset first; the text ends with
     * the numeric offset, for example +0000 when the zone falls back to UTC.
     */
    public static String convertDateNowToString() {
        return convertDateToString(getCurrentDateTime());
    }

    /**
     * The formatter's zone is forced to UTC whatever getDefaultTimeZone returns. This matters
     * because the trailing Z is a literal and does not come from the zone.
     */
    public static String convertDateNowUtcToString() {
        DateFormat dateFormat = new SimpleDateFormat(DATE_DASH_T_TIME_Z_PATTERN_BOOM_OLD, Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date());
    }

    public static String getTimeFromDate(Date date) {
        DateFormat dateFormat = new SimpleDateFormat(TIME_PATTERN, Locale.ENGLISH);
        // HHmmss gives six digits with no separators; for example, 14:05:09 prints as 140509.
        dateFormat.setTimeZone(TimeZone.getTimeZone(getDefaultTimeZone()));
        return dateFormat.format(date);
    }

    public static String convertDateToString(Date date) {
        DateFormat dateFormat = new SimpleDateFormat(DATE_DASH_T_TIME_TIMEZONE_PATTERN_BOOM, Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone(getDefaultTimeZone()));
        return dateFormat.format(date);
    }

    /**
     * A null date returns null instead of failing. An invalid pattern makes the SimpleDateFormat
     * constructor throw IllegalArgumentException, which propagates to the caller.
     */
    public static String convertDateToStringWithCustomePattern(Date date, String pattern) {
        if (GeneralUtil.isNull(date))
            return null;
        DateFormat dateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone(getDefaultTimeZone()));
        return dateFormat.format(date);
    }

    /**
     * Null input returns null. The pattern is compiled outside the try, so a bad pattern throws
     * IllegalArgumentException and is not wrapped. The formatter is lenient, so a month of 13
     * rolls into the next year instead of failing, and trailing text after a match is ignored.
     */
    public static Date convertStringToDate(String dateInString, String pattern) throws ServiceException {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            if (dateInString != null)
                date = formatter.parse(dateInString);
        } catch (Exception exception) {
            throw new ServiceException(ResponseCodes.INVALID_DATE, ServiceExceptionType.Bad_Request);
        }
        return date;
    }

    public static Date getCurrentDate() {
        // Changing the process-wide default zone first means the truncation to midnight happens in
        // that zone. It also affects every later Calendar.getInstance call and default-zone
        // formatter in the JVM.
        TimeZone.setDefault(TimeZone.getTimeZone(getDefaultTimeZone()));
        return DateUtils.truncate(new Date(), Calendar.DAY_OF_MONTH);
    }

    public static Date getCurrentDateTime() {
        // A Date is an instant, so setting the default zone here matters only to code that later
        // reads the default, such as the Calendar helpers below.
        TimeZone.setDefault(TimeZone.getTimeZone(getDefaultTimeZone()));
        return new Date();
    }

    public static String getCurrentDateTime(String pattern) {
        return convertDateToStringWithCustomePattern(getCurrentDateTime(), pattern);
    }


    /**
     * The actual minimum of DAY_OF_WEEK is SUNDAY, so the result is the Sunday of the week that
     * contains date, with the time of day kept. Weeks follow the default locale, so where weeks
     * start on Monday that Sunday comes after the input.
     */
    public static Date getFirstDateOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getActualMinimum(Calendar.DAY_OF_WEEK));
        return calendar.getTime();
    }

    public static Date addOrRemoveSecondsForDate(Date date, int timeModifyBySeconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.SECOND, timeModifyBySeconds);
        return calendar.getTime();
    }

    /**
     * A negative count moves backwards. Days are calendar days in the default zone, so across a
     * daylight-saving change the clock time is kept rather than exactly 86400 seconds being added.
     */
    public static Date addOrRemoveDaysForDate(Date date, int timeModifyByDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, timeModifyByDays);
        return calendar.getTime();
    }

    /**
     * Each instant is cut to whole seconds before subtracting, so 1999 ms and 2001 ms give 2 - 1 =
     * 1. Reversed arguments give a negative result, a null on either side gives 0, and the int
     * cast wraps for gaps beyond about 68 years.
     */
    public static int secondsDiff(Date earlierDate, Date laterDate) {
        if (earlierDate == null || laterDate == null) return 0;
        return (int) ((laterDate.getTime() / SECOND_MILLIS) - (earlierDate.getTime() / SECOND_MILLIS));
    }

    /**
     * Works in milliseconds. A null end means now: a start of 1000 with a null end at clock 4000
     * gives 3000.
     */
    public static Long calculateDuration(Long startTime, Long endTime) {
        if (startTime == null)
            return null;
        endTime = endTime != null ? endTime : System.currentTimeMillis();
        return endTime - startTime;
    }

    public static int calculateSolarCalendar() {
        return calendarCalculator(getCurrentDateTime());
    }

    /**
     * Parses yyyy-MM-dd first; a null string becomes a null Date, which is passed on to
     * SolarCalendar.
     */
    public static int solarCalendarForDate(String date) throws ServiceException {
        return calendarCalculator(convertStringToDate(date, DATE_DASH_PATTERN));
    }

    public static int solarCalendarForDate(Date date) {
        return calendarCalculator(date);
    }

    /**
     * Appends the year, then the month and the day, each padded to two digits. A four-digit year
     * with month 7 and day 3 gives those four digits followed by 0703, which parseInt turns into
     * one number.
     */
    private static int calendarCalculator(Date date) {
        StringBuilder finalId = new StringBuilder();
        SolarCalendar calendar = new SolarCalendar(date);
        finalId.append(calendar.getYear());
        int length = String.valueOf(calendar.getMonth()).length();
        if (length == 1)
            finalId.append(0);
        finalId.append(calendar.getMonth());
        length = String.valueOf(calendar.getDate()).length();
        if (length == 1)
            finalId.append(0);
        finalId.append(calendar.getDate());
        return Integer.parseInt(finalId.toString());
    }
    /**
     * A null or empty value falls back to UTC. TimeZone.getTimeZone maps an unrecognised ID to GMT
     * rather than throwing.
     */
    public static String getDefaultTimeZone() {
        String timeZone = GeneralUtil.getEnvironmentVariable("user.timezone");
        if (GeneralUtil.isNullOrEmpty(timeZone))
            timeZone = "UTC";
        return timeZone;
    }
}
