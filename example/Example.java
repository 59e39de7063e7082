/*
 * Runs a short demonstration. It parses a date written with dashes and a space, then prints it
 * reformatted and as a Solar Hijri date, along with today's Solar Hijri date. It encrypts and
 * decrypts an account string with AES under a password and salt, and prints an ISO 9797-1
 * algorithm 3 retail MAC of a message under a 16-byte key given as 32 hex digits.
 */
import co.norbetec.framework.util.calendar.DateUtil;
import co.norbetec.framework.util.security.CryptoUtil;

import java.util.Date;

/**
 * The library's start: calls a few jobs on values of its own and prints what comes back.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        Date date = DateUtil.convertStringToDate("2023-05-30 14:25:00", DateUtil.DATE_DASH_SPACE_TIME_PATTERN);
        System.out.println("parsed, then formatted:  " + DateUtil.convertDateToString(date));
        System.out.println("that date, Solar Hijri:  " + DateUtil.solarCalendarForDate(date));
        System.out.println("today, Solar Hijri:      " + DateUtil.calculateSolarCalendar());

        String encrypted = CryptoUtil.encryptAES("account 0123456789", "a password", "a salt");
        System.out.println("AES encrypted:           " + encrypted);
        System.out.println("AES decrypted:           " + CryptoUtil.decryptAES(encrypted, "a password", "a salt"));

        System.out.println("retail MAC:              "
                + CryptoUtil.generateISO9797Alg3Mac("0200 4000 1234 5678", "0123456789ABCDEFFEDCBA9876543210"));
    }
}
