/*
 * Date helpers built on the pattern "MM-dd-yyyy HH:mm:ss", except yearsSince, which reads
 * "yyyy/MM/dd". isOverDuration and timeAgo both split a millisecond difference into day, hour,
 * minute and second parts and decide from those parts. timeAgo gets its "then" text from
 * formatTime, so both instants pass through the same pattern. A parse failure is printed and
 * leaves the parts at zero, so the callers get false, an empty string or 0.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils {
    public static boolean isOverDuration(String date1, String date2, int minute) {
        long minuteCmp = 0;
        long secondCmp = 0;
        long hourCmp = 0;
        long dayCmp = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        try {
            Date first = sdf.parse(date1);
            Date second = sdf.parse(date2);

            long diff = second.getTime() - first.getTime();

            // Each part is the remainder within its larger unit: a difference of 5,400,000 ms (90
            // minutes) gives dayCmp 0, hourCmp 1, minuteCmp 30 and secondCmp 0.
            secondCmp = (diff / 1000) % 60;
            minuteCmp = (diff / (60 * 1000) % 60);
            hourCmp = (diff / (60 * 60 * 1000) % 24);
            dayCmp = diff / (24 * 60 * 60 * 1000);
        }
        catch (ParseException e) { e.printStackTrace(); }
        // Over means longer than the given minutes: with minute = 10, 10m30s and 11m00s give
        // true, exactly 10m00s gives false.
        return dayCmp > 0 || hourCmp > 0 || minuteCmp > minute || minuteCmp == minute && secondCmp > 0;
    }

    public static String timeAgo(long millis) {
        long minuteCmp = 0;
        long secondCmp = 0;
        long hourCmp = 0;
        long dayCmp = 0;

        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        // Both instants are formatted to whole seconds and parsed back in the default time zone,
        // so milliseconds drop out and diff is a whole number of seconds.
        String nowText = sdf.format(new Date());
        String thenText = formatTime(millis);

        String format = "";

        try {
            Date now = sdf.parse(nowText);
            Date then = sdf.parse(thenText);

            // diff = now - millis.
            long diff = now.getTime() - then.getTime();

            secondCmp = (int) (diff / 1000) % 60;
            minuteCmp = (int) (diff / (60 * 1000) % 60);
            hourCmp = (int) (diff / (60 * 60 * 1000) % 24);
            dayCmp = (int) (diff / (24 * 60 * 60 * 1000));

            // Weeks. Months need more than 4 weeks (weeks >= 5), and years need more than 12 months.
            // Example: 40 days gives 5 weeks, which shows as "1 Month Ago", and 400 days "1 Year
            // Ago".
            int weeks = (int) (dayCmp) / 7;
            int months = weeks / 4f > 1f ? weeks / 4 : 0;
            int years = months / 12f > 1f ? months / 12 : 0;

            // The first matching unit wins, so only the largest nonzero unit is shown: 90 minutes
            // ago gives "1 Hour Ago".
            if (years > 0 && months >= 12)
                format = years > 1 ? years + " Years" : years + " Year";
            else if (months > 0 && weeks >= 4)
                format = months > 1 ? months + " Months" : months + " Month";
            else if (weeks > 0 && dayCmp >= 7)
                format = weeks > 1 ? weeks + " Weeks" : weeks + " Week";
            else if (dayCmp > 0)
                format = dayCmp > 1 ? dayCmp + " Days" : dayCmp + " Day";
            else if (hourCmp > 0)
                format = hourCmp > 1 ? hourCmp + " Hours" : hourCmp + " Hour";
            else if (minuteCmp > 0)
                format = minuteCmp > 1 ? minuteCmp + " Minutes" : minuteCmp + " Minute";
            else if (secondCmp > 0)
                format = secondCmp > 1 ? secondCmp + " Seconds" : secondCmp + " Second";
            // This is appended even when every part is zero, so a difference under one second
            // gives " Ago".
            format += " Ago";
        }
        catch (ParseException e) { e.printStackTrace(); }
        return format;
    }

    public static String formatTime(long millis) {
        // Uses the default time zone and the same pattern that isOverDuration and timeAgo parse.
        return new SimpleDateFormat("MM-dd-yyyy HH:mm:ss").format(new Date(millis));
    }

    public static int yearsSince(String date) {
        int years = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
            long secondMillis = 1000;
            long minuteMillis = secondMillis * 60;
            long hourMillis = minuteMillis * 60;
            long dayMillis = hourMillis * 24;
            // A year is taken as exactly 365 days, with no leap days.
            long yearMillis = dayMillis * 365;

            Date before = format.parse(date);
            Date now = new Date();
            long beforeMillis = before.getTime();
            long nowMillis = now.getTime();
            long diff = nowMillis - beforeMillis;
            // Integer division truncates, so a date 800 days back gives 2, and a date less than a
            // year ahead gives 0.
            years = (int) (diff / yearMillis);
        }
        catch (ParseException e) { e.printStackTrace(); }
        return years;
    }

    public static String currentTime() {
        return new SimpleDateFormat("MM-dd-yyyy HH:mm:ss").format(new Date());
    }
}
