/*
 * Formats a duration in milliseconds as hours, minutes and seconds with two digits each. For
 * example, 3,723,000 ms gives "01:02:03". Hours do not wrap at 24, so 90,000,000 ms gives
 * "25:00:00".
 */
package atmosphere.galbetec.com.atmosphere.utils;

import java.util.concurrent.TimeUnit;

public class ConversorTiempo {

    public static String milisAString(long milis) {

        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(milis),
                TimeUnit.MILLISECONDS.toMinutes(milis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milis)),
                TimeUnit.MILLISECONDS.toSeconds(milis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milis))
        );
    }
}
