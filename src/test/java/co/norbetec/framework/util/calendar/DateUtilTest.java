/*
 * Tests DateUtil's formatting, parsing, current-date, date arithmetic and Solar Hijri conversions
 * against fixed instants. The tests share two pieces of global state: the user.timezone system
 * property and the JVM default TimeZone. save sets the property to Asia/Tehran before each test,
 * and restore puts both back after it. The assertions expect formatting to follow the property and
 * to fall back to UTC when it is empty, while some tests pin the default zone explicitly before
 * parsing or doing arithmetic.
 */
package co.norbetec.framework.util.calendar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import co.norbetec.framework.exception.ResponseCodes;
import co.norbetec.framework.exception.ServiceException;
import co.norbetec.framework.exception.ServiceExceptionType;

class DateUtilTest {

    // 2023-05-30T10:00:00Z, a Tuesday
    private static final Date INSTANT = new Date(1685440800000L);

    /**
     * Hold the values seen before each test so restore can return the process to them; tests and
     * DateUtil calls change both.
     */
    private String savedProperty;
    private TimeZone savedZone;

    @BeforeEach
    void save() {
        savedProperty = System.getProperty("user.timezone");
        savedZone = TimeZone.getDefault();
        System.setProperty("user.timezone", "Asia/Tehran");
    }

    @AfterEach
    void restore() {
        // A null saved value means the property was unset, and System.setProperty rejects a null
        // value, so the property must be cleared instead.
        if (savedProperty == null)
            System.clearProperty("user.timezone");
        else
            System.setProperty("user.timezone", savedProperty);
        // Resetting the default zone matters because tests call TimeZone.setDefault, and after
        // getCurrentDate the default is expected to be Asia/Tehran.
        TimeZone.setDefault(savedZone);
    }

    @Test
    void formatsInTheConfiguredZoneAndInUtcWhenItIsEmpty() {
        // 10:00Z plus the +03:30 offset gives 13:30 local time; the default TimeZone is not set in
        // this test, so the zone must come from user.timezone.
        assertEquals("2023-05-30T13:30:00+0330", DateUtil.convertDateToString(INSTANT));
        assertEquals("133000", DateUtil.getTimeFromDate(INSTANT));
        assertEquals("30/05/2023 13:30:00",
                DateUtil.convertDateToStringWithCustomePattern(INSTANT, DateUtil.DATE_SLASH_SPACE_TIME_PATTERN_DAY_IN_LEFT));
        assertNull(DateUtil.convertDateToStringWithCustomePattern(null, DateUtil.DATE_DASH_PATTERN));
        // 2023-12-31T14:04:05Z, a Sunday in the last days of the year, in the afternoon
        Date endOfYear = new Date(1704031445000L);
        // 14:04:05Z plus 3:30 is 17:34:05 on 2023-12-31, giving 231231173405. Because the expected
        // year digits are 23, a week-based year field, which can count this final Sunday as the
        // next year, would fail here.
        assertEquals("231231173405", DateUtil.convertDateToStringWithCustomePattern(endOfYear, DateUtil.LONG_DATE_TIME_PATTERN));
        assertEquals("231231", DateUtil.convertDateToStringWithCustomePattern(endOfYear, DateUtil.DATE_ONLY_DATE_PATTERN));
        assertTrue(DateUtil.convertDateNowToString().endsWith("+0330"));
        // The UTC form is expected to end in a literal Z with no numeric offset.
        assertTrue(DateUtil.convertDateNowUtcToString().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ"));

        // With an empty property DateUtil falls back to UTC, so the same instant prints with +0000
        // and the default zone is named UTC.
        System.setProperty("user.timezone", "");
        assertEquals("2023-05-30T10:00:00+0000", DateUtil.convertDateToString(INSTANT));
        assertEquals("UTC", DateUtil.getDefaultTimeZone());
    }

    @Test
    void parsesTextAndRejectsWhatDoesNotParse() throws ServiceException {
        // The property is still Asia/Tehran, yet 10:00:00 text must equal 10:00Z, so parsing is
        // expected to use the JVM default zone pinned here.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        assertEquals(INSTANT, DateUtil.convertStringToDate("2023/05/30 10:00:00", DateUtil.DATE_SLASH_SPACE_TIME_PATTERN));
        assertNull(DateUtil.convertStringToDate(null, DateUtil.DATE_DASH_PATTERN));

        // Text that does not parse must become a ServiceException carrying INVALID_DATE and
        // Bad_Request, whereas null text gives null.
        ServiceException exception = assertThrows(ServiceException.class,
                () -> DateUtil.convertStringToDate("not a date", DateUtil.DATE_DASH_PATTERN));
        assertEquals(ResponseCodes.INVALID_DATE, exception.getCode());
        assertEquals(ServiceExceptionType.Bad_Request, exception.getType());
    }

    @Test
    void givesNowInTheConfiguredZone() {
        assertEquals("Asia/Tehran", DateUtil.getDefaultTimeZone());
        // getCurrentDate is expected to give midnight of today in Tehran and to leave Asia/Tehran
        // as the JVM default zone.
        Date today = DateUtil.getCurrentDate();
        assertEquals("Asia/Tehran", TimeZone.getDefault().getID());
        assertEquals("00:00:00", DateUtil.convertDateToStringWithCustomePattern(today, "HH:mm:ss"));
        long sinceNow = System.currentTimeMillis() - DateUtil.getCurrentDateTime().getTime();
        assertTrue(sinceNow >= 0 && sinceNow < 5000);
        assertEquals(DateUtil.convertDateToStringWithCustomePattern(today, DateUtil.DATE_DASH_PATTERN),
                DateUtil.getCurrentDateTime(DateUtil.DATE_DASH_PATTERN));
    }

    @Test
    void addsAndSubtractsTime() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // -90 seconds moves back 90,000 ms, and 2 days moves forward 172,800,000 ms; with UTC as
        // the default, no offset change can alter the result.
        assertEquals(new Date(INSTANT.getTime() - 90_000), DateUtil.addOrRemoveSecondsForDate(INSTANT, -90));
        assertEquals(new Date(INSTANT.getTime() + 2 * 86_400_000L), DateUtil.addOrRemoveDaysForDate(INSTANT, 2));

        Date sunday = DateUtil.getFirstDateOfWeek(INSTANT);
        // The result keeps INSTANT's time of day, shown as 13:30 because formatting follows
        // user.timezone, and lands on a Sunday less than a week away.
        assertEquals("Sun 13:30:00", DateUtil.convertDateToStringWithCustomePattern(sunday, "EEE HH:mm:ss"));
        assertTrue(Math.abs(sunday.getTime() - INSTANT.getTime()) < 7 * 86_400_000L);

        // 1999 ms and 2000 ms are only 1 ms apart, yet the expected difference is 1, so the
        // comparison counts whole seconds, 1 and 2, rather than rounding the gap; a null date
        // gives 0.
        assertEquals(1, DateUtil.secondsDiff(new Date(1999), new Date(2000)));
        assertEquals(0, DateUtil.secondsDiff(null, INSTANT));
        // Expected result is end minus start, 4000 - 1000 = 3000, or null when the start is null.
        assertEquals(3000L, DateUtil.calculateDuration(1000L, 4000L));
        assertNull(DateUtil.calculateDuration(null, 4000L));
    }

    @Test
    void givesTheSolarHijriDateAsOneNumber() throws ServiceException {
        // With Tehran as the default, each text maps to its Solar Hijri day as yyyyMMdd.
        // 2024-03-20 is expected to be 1 Farvardin 1403, and 2025-03-20 the 30th of Esfand in the
        // same year.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
        assertEquals(14020309, DateUtil.solarCalendarForDate("2023-05-30"));
        assertEquals(14030101, DateUtil.solarCalendarForDate("2024-03-20"));
        assertEquals(14031230, DateUtil.solarCalendarForDate("2025-03-20"));
        assertEquals(14020309, DateUtil.solarCalendarForDate(INSTANT));
        assertEquals(DateUtil.solarCalendarForDate(new Date()), DateUtil.calculateSolarCalendar());

        // Text not in year-month-day form must throw ServiceException with INVALID_DATE.
        ServiceException exception = assertThrows(ServiceException.class, () -> DateUtil.solarCalendarForDate("30 May"));
        assertEquals(ResponseCodes.INVALID_DATE, exception.getCode());
    }
}
