package com.sonyericsson.cs.common.util;

import com.sonyericsson.cs.common.config.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;

/**
 * Provides general diagnostic utilities and functions.
 *
 */
public class Diagnostics {

    /**
     * Shared trace counter.
     */
    public static int traceCount = 0;

    /**
     * Returns a timestamp formatted as 00.00.00:000.
     *
     * @return timestamp
     */
    public static String getTimestamp() {

        int count = traceCount;

        StringBuffer sb = new StringBuffer();

        Calendar now = Calendar.getInstance();
        String mills = Integer.toString(now.get(Calendar.MILLISECOND));
        String secs = Integer.toString(now.get(Calendar.SECOND));
        String mins = Integer.toString(now.get(Calendar.MINUTE));
        String hrs = Integer.toString(now.get(Calendar.HOUR_OF_DAY));

        if (count != 0) {
            // With a non-zero counter only the seconds are written, padded by the
            // hour's length, followed by the milliseconds if they have three digits.
            if (hrs.length() < 2) {
                sb.append("0");
            }
            sb.append(secs);
            sb.append(":");
            if (mills.length() < 3) {
                sb.append("0");
            } else {
                sb.append(mills);
            }
            return sb.toString();
        }

        switch (hrs.length()) {
        case 1:
            sb.append("0");
        case 2:
        default:
            sb.append(hrs);
            sb.append(".");
            break;
        }

        switch (mins.length()) {
        case 1:
            sb.append("0");
        case 2:
        default:
            sb.append(mins);
            sb.append(".");
            break;
        }

        switch (secs.length()) {
        case 1:
            sb.append("0");
        case 2:
        default:
            sb.append(secs);
            sb.append(":");
            break;
        }

        switch (mills.length()) {
        case 1:
            sb.append("0");
        case 2:
            sb.append("0");
        case 3:
        default:
            sb.append(mills);
            break;
        }

        return sb.toString();
    }

    /**
     * Formats a Throwable and return the string representation. While
     * Log.debugMode is set, each call increments the trace counter.
     *
     * @param t a Throwable
     * @return the detailed printout of t
     */
    public static String formatThrowable(final Throwable t) {

        String rc = null;

        StringWriter s = new StringWriter();
        PrintWriter p = new PrintWriter(s);
        p.println(t.getMessage());
        t.printStackTrace(p);
        rc = s.toString();

        if (Log.debugMode) {
            traceCount++;
        }

        return rc;
    }

    /**
     * Returns the package/namespace, class and method name of the caller.
     *
     * @return package, classname and method name of caller
     */
    public static String getCallerName() {

        String rc = null;

        Throwable t = new Throwable();
        StackTraceElement ste = t.getStackTrace()[1];

        rc = ste.getClassName() + "." + ste.getMethodName();

        return rc;
    }
}
