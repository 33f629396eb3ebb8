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
        // Both strings must match this pattern. A parse failure leaves every component at 0, so
        // the result is false.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        try {
            Date date1o = sdf.parse(date1);
            Date date2o = sdf.parse(date2);

            // If date2 is not after date1, every component is zero or negative and the result is
            // false.
            long diff = date2o.getTime() - date1o.getTime();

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

    public static String timeAgo(long milis) {
        long minuteCmp = 0;
        long secondCmp = 0;
        long hourCmp = 0;
        long dayCmp = 0;

        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        // Both times go through the second-resolution string, so milliseconds are dropped.
        String date2 = sdf.format(new Date());
        String date1 = formatTime(milis);

        String format = "";

        try {
            Date date1o = sdf.parse(date2);
            Date date2o = sdf.parse(date1);

            // date1o holds now, so diff = now - milis.
            long diff = date1o.getTime() - date2o.getTime();

            secondCmp = (int) (diff / 1000) % 60;
            minuteCmp = (int) (diff / (60 * 1000) % 60);
            hourCmp = (int) (diff / (60 * 60 * 1000) % 24);
            dayCmp = (int) (diff / (24 * 60 * 60 * 1000));

            // Weeks. Months need more than 4 weeks (hmm >= 5), and years need more than 12 months.
            // Example: 40 days gives 5 weeks, which shows as "1 Month Ago", and 400 days "1 Year
            // Ago".
            int hmm = (int) (dayCmp) / 7;
            int hmm2 = (float) hmm / 4f > 1f ? (int) (hmm) / 4 : 0;
            int hmm3 = (float) hmm2 / 12f > 1f ? (int) (hmm2) / 12 : 0;

            if (hmm3 > 0 && hmm2 >= 12)
                format = hmm3 > 1 ? hmm3 + " Years" : hmm3 + " Year";
            else if (hmm2 > 0 && hmm >= 4)
                format = hmm2 > 1 ? hmm2 + " Months" : hmm2 + " Month";
            else if (hmm > 0 && dayCmp >= 7)
                format = hmm > 1 ? hmm + " Weeks" : hmm + " Week";
            else if (dayCmp > 0)
                format = dayCmp > 1 ? dayCmp + " Days" : dayCmp + " Day";
            else if (hourCmp > 0)
                format = hourCmp > 1 ? hourCmp + " Hours" : hourCmp + " Hour";
            else if (minuteCmp > 0)
                format = minuteCmp > 1 ? minuteCmp + " Minutes" : minuteCmp + " Minute";
            else if (secondCmp > 0)
                format = secondCmp > 1 ? secondCmp + " Seconds" : secondCmp + " Second";
            // When every component is 0 (under one second, or a future time), the result is "
            // Ago". A parse failure returns "".
            format += " Ago";
        }
        catch (ParseException e) { e.printStackTrace(); }
        return format;
    }

    public static String formatTime(long milis) {
        return new SimpleDateFormat("MM-dd-yyyy HH:mm:ss").format(new Date(milis));
    }

    public static int yearsSince(String date1) {
        int years = 0;
        try {
            SimpleDateFormat smp = new SimpleDateFormat("yyyy/MM/dd");
            long seconds = 1000;
            long minuteSec = seconds * 60;
            long hourSec = minuteSec * 60;
            long daySec = hourSec * 24;
            // Values are in milliseconds, and a year is 365 days with no leap days.
            long yearSec = daySec * 365;

            Date before = smp.parse(date1);
            Date now = new Date();
            long beforeTimeMills = before.getTime();
            long nowTimeMills = now.getTime();
            long diff = nowTimeMills - beforeTimeMills;
            // Integer division truncates toward zero. A parse failure returns 0.
            years = (int) (diff / yearSec);
        }
        catch (ParseException e) { e.printStackTrace(); }
        return years;
    }

    public static String currentTime() {
        return new SimpleDateFormat("MM-dd-yyyy HH:mm:ss").format(new Date());
    }
}
