package it.nice.hs3.util;

import com.codename1.io.Log;
import com.codename1.ui.Display;

import java.util.Date;
import java.util.StringTokenizer;

public class CommonUtils {

    protected static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String getDeviceId() {
        // When the platform gives no udid, the value of Log.getUniqueDeviceId() is used instead.
        String udid = Display.getInstance().getUdid();
        if (udid == null) {
            return String.valueOf(Log.getUniqueDeviceId());
        }
        return udid;
    }

    /**
     * check if a string corresponds to a valid IP address
     * @return true if str is a valid IP address
     */
    public static boolean isValidIpAddress(String str) {
        // "host:port" is accepted only with exactly two colon-separated parts, and the port is
        // only checked to parse as a base-10 int. A colon at index 0 skips port handling, and the
        // dot check then rejects the string.
        boolean valid = false;

        // Try to check if port is provided: in such a case, remove it for validation purposes
        if (str.indexOf(":") > 0) {
            StringTokenizer st = new StringTokenizer(str, ":");
            if (st.countTokens() == 2) {
                // Checking if there can be a parse error for the number
                str = st.nextToken();
                try {
                    Integer.parseInt(st.nextToken(), 10);
                } catch (Exception e) {
                    return false;
                }

            } else {
                return false;
            }
        }

        // Checking IP address format
        StringTokenizer st = new StringTokenizer(str, ".");
        // Needs exactly four dot-separated tokens, each parsing to 0..255. Negative numbers parse
        // but are rejected by the range check.
        if (st.countTokens() == 4) {

            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                try {
                    int i = Integer.parseInt(token);
                    if (i < 0 || i > 255) {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
            }

            valid = true;
        }
        return valid;
    }
    
    /**
     * Strip the port number from an IP address.
     * @return The IP address, stripped from IP port, if present.
     */
    public static String stripPort(String str) {

        if (str == null) {
            str = null;
        } else {
            // Only a single "host:port" pair is stripped. Strings like "a:b:c" are returned
            // unchanged.
            if (str.indexOf(":") > 0) {
                StringTokenizer st = new StringTokenizer(str, ":");
                if (st.countTokens() == 2) {
                    str = st.nextToken();
                }
            }
        }

        return str;
    }

    /**
     * Generic time stamp parsing (seconds since epoch).
     */
    public static Date parseTimestamp(String ts) {
        
        Date date = null;
        
        if (ts != null) {
            // The input is in seconds and Date needs milliseconds, e.g. "90" becomes 90000 ms.
            // Non-numeric input throws NumberFormatException.
            date = new Date(Long.parseLong(ts, 10) * 1000);
        }
        
        return date;
    }
    
    /**
     * Converts null string to empty string.
     */
    public static String nullToEmpty(String originalString) {
        return originalString==null ? "" : originalString;
    }
    
}
