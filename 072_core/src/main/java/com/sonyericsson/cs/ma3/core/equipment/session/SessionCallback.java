/*
 * Receives plain messages through report, and builds message text from a category, context,
 * parameter list and ending through formatMessage.
 */
package com.sonyericsson.cs.ma3.core.equipment.session;

import java.util.List;

public interface SessionCallback {
    void report(String message);

    String formatMessage(String category, String context, List<String> params, String ending, boolean appendDebug);
}
