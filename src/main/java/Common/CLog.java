/*
 * Prints messages to standard output with the current date in front; passiveLog just forwards to
 * log.
 */
package Common;

import java.util.Date;

public class CLog {

    public static void log(String msg) {
        System.out.println(new Date() + " " + msg);
    }

    public static void passiveLog(String msg) {
        log(msg);
    }
}
