package app.cashier;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Bill times as the cashier screens show them. The server sends CONSUME_TIME as epoch
 * milliseconds in a string; it is shown as "yyyy-MM-dd HH:mm:ss". A value that is not a number
 * is shown as it came.
 */
public class TimeFormat {

    public static String format(String time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf.format(new Date(Long.parseLong(time.trim())));
        } catch (Exception e) {
            return time;
        }
    }
}
