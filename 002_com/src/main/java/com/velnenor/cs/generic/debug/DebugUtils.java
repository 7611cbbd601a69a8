package com.velnenor.cs.generic.debug;

import com.velnenor.cs.generic.stream.StreamUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.util.Calendar;

/**
 * DebugUtils contains some useful functions for debugging
 * 
 */
public class DebugUtils {

    private static final int MAX_ERROR_LENGTH = 8000;

    private DebugUtils() {
    }

    /**
     * Gets the current time in human readable format
     * 
     * @return the current time as a String
     */
    public static String getTimeStamp() {
        // Produces HH.mm.ss:SSS in the default time zone, for example 09.05.03:007.
        StringBuffer timestampBuffer = new StringBuffer();
        Calendar calendar = Calendar.getInstance();
        String milliseconds = Integer.toString(calendar.get(Calendar.MILLISECOND));
        String seconds = Integer.toString(calendar.get(Calendar.SECOND));
        String minutes = Integer.toString(calendar.get(Calendar.MINUTE));
        String hours = Integer.toString(calendar.get(Calendar.HOUR_OF_DAY));

        if (hours.length() < 2) {
            timestampBuffer.append("0");
        }
        timestampBuffer.append(hours);
        timestampBuffer.append(".");
        if (minutes.length() < 2) {
            timestampBuffer.append("0");
        }
        timestampBuffer.append(minutes);
        timestampBuffer.append(".");
        if (seconds.length() < 2) {
            timestampBuffer.append("0");
        }
        timestampBuffer.append(seconds);
        timestampBuffer.append(":");
        int millisecondsLength = milliseconds.length();
        // Pads milliseconds to three digits: 7 becomes "007" and 45 becomes "045".
        for (; millisecondsLength < 3; millisecondsLength++) {
            timestampBuffer.append("0");
        }
        timestampBuffer.append(milliseconds);

        return timestampBuffer.toString();
    }

    /**
     * Create readable error message of a throwable by printing both error message and
     * stack trace
     * 
     * @param t the throwable
     * @return the error message as a string
     */
    public static String makeExceptionToString(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The message line comes first and may read "null". printStackTrace then prints the
        // throwable's own summary line, so the message usually appears twice.
        pw.println(t.getMessage());
        t.printStackTrace(pw);

        return sw.toString();
    }

    /**
     * Returns the method name of the executing method. Used for logging.
     * 
     * @return methodName - The method name
     */
    public static String getExecutingMethod() {
        // Index 0 is this method, so index 1 is its caller. Calling this through another helper
        // would report that helper instead.
        StackTraceElement currentStackTrace = new Throwable().getStackTrace()[1];
        return currentStackTrace.getClassName() + "." + currentStackTrace.getMethodName();
    }

    /**
     * Get the error string from the connection.
     * 
     * @param connection - The connection
     * @return error - Http error present in the connection
     */
    public static String getErrorString(HttpURLConnection connection) {

        // Read the error response
        String error;
        StringBuilder errorSb = new StringBuilder();

        if (connection != null) {
            // With no error body, the result is an empty string.
            if (connection.getErrorStream() != null) {
                InputStream postErrorStream = connection.getErrorStream();
                // InputStreamReader uses the platform default charset to decode the body.
                BufferedReader reader = new BufferedReader(new InputStreamReader(postErrorStream));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Every line ends in "\n" regardless of the original line endings.
                        errorSb.append(line + "\n");
                    }
                } catch (IOException e) {
                    // Text read before the failure is kept, and this marker follows it.
                    errorSb.append(" Error reading Http error stream ");
                } finally {
                    // Closing the reader also closes the connection's error stream.
                    StreamUtils.closeQuietly(reader);
                }
            }
        }
        // The result is capped at MAX_ERROR_LENGTH characters, and any longer body is truncated.
        if (errorSb.length() > MAX_ERROR_LENGTH) {
            error = errorSb.substring(0, MAX_ERROR_LENGTH);
        } else {
            error = errorSb.toString();
        }
        return error;
    }

}
