package com.sonyericsson.cs.logging;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Key/value pairs that tell in which context a log statement was made (a session, a depth, an instance).
 * A context is passed along with a message to a {@link Logger} and is written after the message.
 */
public class LogContext {

    private final Map<String, String> aValues = new LinkedHashMap<String, String>();

    /**
     * Creates a context holding one value.
     *
     * @param pKey the name of the value
     * @param pValue the value
     */
    public LogContext(String pKey, String pValue) {
        aValues.put(pKey, pValue);
    }

    /**
     * Joins this context and another one into a new context; values of the other one win.
     *
     * @param pOther the context to add
     * @return a new context holding the values of both
     */
    public LogContext and(LogContext pOther) {
        LogContext vJoined = new LogContext(null, null);
        vJoined.aValues.clear();
        vJoined.aValues.putAll(aValues);
        if (pOther != null) {
            vJoined.aValues.putAll(pOther.aValues);
        }
        return vJoined;
    }

    @Override
    public String toString() {
        StringBuilder vText = new StringBuilder("{");
        for (Map.Entry<String, String> vEntry : aValues.entrySet()) {
            if (vText.length() > 1) {
                vText.append(", ");
            }
            vText.append(vEntry.getKey()).append('=').append(vEntry.getValue());
        }
        return vText.append('}').toString();
    }
}
