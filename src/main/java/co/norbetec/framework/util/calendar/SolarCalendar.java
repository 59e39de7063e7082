package co.norbetec.framework.util.calendar;

import java.util.Date;
import java.util.TimeZone;

import com.ibm.icu.util.PersianCalendar;

/**
 * The Solar Hijri (Iranian) calendar date of an instant in the JVM's default zone.
 */
public class SolarCalendar {

    private final PersianCalendar calendar;

    public SolarCalendar(Date date) {
        calendar = new PersianCalendar(com.ibm.icu.util.TimeZone.getTimeZone(TimeZone.getDefault().getID()));
        calendar.setTime(date);
    }

    public int getYear() {
        return calendar.get(PersianCalendar.YEAR);
    }

    /**
     * From 1 (Farvardin) to 12 (Esfand).
     */
    public int getMonth() {
        return calendar.get(PersianCalendar.MONTH) + 1;
    }

    public int getDate() {
        return calendar.get(PersianCalendar.DAY_OF_MONTH);
    }
}
