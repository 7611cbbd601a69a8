package com.sonyericsson.cs.logging;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.LogEvent;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

/**
 * Collects log events in an internal list so that they can be retrieved
 * per session.
 */
public final class TrackingLogHandler {
    
    /**
     * The single shared instance is created eagerly when the class loads and the constructor is
     * private, so every caller gets the same event list and layout.
     */
    private static final TrackingLogHandler INSTANCE = new TrackingLogHandler();

    /**
     * Each add copies the backing array, and a stream iterates a snapshot, so events added while
     * logs are being formatted are not seen and cause no concurrent modification error.
     */
    private List<LogEvent> aLogEvents = new CopyOnWriteArrayList<>();

    /**
     * Stays null until setLayout is called; getLogsForSession dereferences it as soon as at least
     * one event matches.
     */
    private Layout<? extends Serializable> aLayout;
    
    private final Marker aSessionMarker = MarkerFactory.getMarker("DEVICE_REMOVED");

    private TrackingLogHandler() {
    }
    
    /**
     * Returns all registered log messages formatted with the configured layout.
     * 
     * @param pSessionId Uses this session id to filter out messages that are registered.
     *      Events bound to the session "ALL" and events with the session marker are always included.
     * @return Returns a Json list of the log messages from the  {@link TrackingLogHandler#aLayout}.
     */
    public String getLogsForSession(String pSessionId) {
        
        // Events are concatenated with no separator, so any delimiter between entries has to come
        // from the layout output. An empty list gives "[]".
        String jsonLogs = "[" + aLogEvents.stream().sequential()
                .filter(isRelevantEvent(aSessionMarker, pSessionId))
                .map(logEvent -> getStringFromByteArray(aLayout.toByteArray(logEvent)))
                .collect(Collectors.joining()) + "]";
        
        return LogFormat.makeWellformedJson(jsonLogs);
    }
    
    /**
     * Sets the used layout for the logger.
     * 
     * @param pLayout layout type to get messages in a user defined format.
     */
    public void setLayout(Layout<? extends Serializable> pLayout) {
        this.aLayout = pLayout;
    }
    
    /**
     * Adds a log message to the list if it is bound to a session or carries the session marker.
     * 
     * @param pLogEvent message to add.
     */
    public void addLogEvent(LogEvent pLogEvent) {
        // Every stored event carries either a matching marker or a "session" entry;
        // isRelevantEvent depends on this.
        if (pLogEvent.getContextData().toMap().containsKey("session")
                || (pLogEvent.getMarker() != null && aSessionMarker.contains(pLogEvent.getMarker().getName()))) {
            aLogEvents.add(pLogEvent);
        }
    }

    /*
     * Helper method to filter messages with pSessionId
     */
    private static Predicate<LogEvent> isRelevantEvent(Marker pAcceptedMarker, String pSessionID) {
        // Because && binds tighter than ||, the marker test runs first, so marker-only events
        // never reach the session lookup. A null pSessionID matches nothing, but "ALL" events
        // still match.
        return logEvent -> (logEvent.getMarker() != null)
                && (pAcceptedMarker.contains(logEvent.getMarker().getName()))
                || logEvent.getContextData().toMap().get("session").equals(pSessionID)
                || logEvent.getContextData().toMap().get("session").equals("ALL");
    }
    
    /**
     * Returns the TrackingLogHandler instance.
     * 
     */
    public static TrackingLogHandler getInstance() {
        return INSTANCE;
    }

    /*
     * Helper method to read out message bytes.
     */
    private static String getStringFromByteArray(byte[] pSource) {
        try {
            // A null array throws inside the try and yields "".
            return new String(pSource, StandardCharsets.UTF_8);
        } catch (Exception ignore) {
        }
        return "";
    }
}
