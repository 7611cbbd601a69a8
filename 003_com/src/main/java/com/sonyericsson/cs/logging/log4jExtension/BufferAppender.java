/*
 * Buffers log4j events in a bounded FIFO and forwards them to attached appenders, mainly a rolling
 * destination file. Each forwarded event must pass a level that the nested BufferController
 * computes from the event's sequence number. Before initDestinationFile runs, events are queued in
 * a FIFO that doubles when full, and may also be copied to a separate startup file. After it runs,
 * events queue while the controller is active, and the oldest are drained in chunks when the FIFO
 * fills. An ERROR-or-higher event flushes the queue, stops buffering and opens a window in which
 * later sequence numbers pass at level ALL. Expected order: initBuffer and initStartupLoggingFile,
 * then initDestinationFile, then applicationStarted if start was deferred.
 */
package com.sonyericsson.cs.logging.log4jExtension;

import com.sonyericsson.cs.logging.Level;
import com.sonyericsson.cs.logging.StreamInterface;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;

import org.apache.log4j.Appender;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.helpers.AppenderAttachableImpl;
import org.apache.log4j.helpers.BoundedFIFO;
import org.apache.log4j.spi.AppenderAttachable;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Buffering appender for Log4j. Collects events in a buffer and, upon a trigger (an event of level ERROR or
 * higher), flushes the buffer to every attached appender.
 */
public class BufferAppender extends AppenderSkeleton implements AppenderAttachable {
    /**
     * While this is false, logToConsoleAppender passes nothing on, so the console appender is
     * created but receives no events.
     */
    private static final boolean DEBUG_OUT_ON_SCREEN = false;
    /**
     * Static lock guarding the FIFO, the init and start flags and BufferController's static state;
     * append, the init methods, the setters, flush paths and close all take it.
     */
    private static final Object SYNCHER = new Object();

    /** Property of an event that holds its sequence number. */
    private static final String SEQUENCE_KEY = "log4j.sequence";

    /** The last sequence number given to an event. */
    private static long aSequenceCount = 0;


    /**
     * Used only for the console appender; the file appenders built in createFileAppender use a
     * plain message-and-newline layout.
     */
    private final static String CONSOLE_LAYOUT =
            "%d{HH:mm:ss.SSS} [%-5p] %properties{seq}  %t %c{1} - %properties{msg}%n";
    private static final String LOG_FILE_SUFFIX = ".log";
    /**
     * Chosen in createFileAppender when a StreamInterface is supplied; otherwise LOG_FILE_SUFFIX
     * is appended.
     */
    private static final String CRY_FILE_SUFFIX = ".cry";

    /**
     * Downstream appenders; processBufferedEvent hands every event that passes the level check to
     * all of them through appendLoopOnAppenders.
     */
    private final AppenderAttachableImpl appenderAttachableDelegate;

    /**
     * Capacity kept during startup; initBuffer can only raise it, and initDestinationFile shrinks
     * the FIFO back to it after any startup doubling.
     */
    private int aStartupBufferSize = 500;
    private int aDeleteOldFileAfterDays = 0;
    /**
     * Logical capacity; the FIFO's real capacity is this plus getBufferOversizing(), leaving slack
     * that write drains in one chunk.
     */
    private int aBufferSize = aStartupBufferSize;
    /**
     * How many sequence numbers after an ERROR trigger are processed at level ALL; only replaced
     * by positive values in initBuffer.
     */
    private int aEventsAfterTrigger = 100;

    /**
     * Divisor for the oversizing slack: one tenth of aBufferSize, later clamped to 10..100.
     */
    private final int aWriteRatio = 10;

    /**
     * Sequence number of the newest event seen by isTriggerEvent; applicationStartedInternal hands
     * it to BufferController.endStartupLogging as the end of startup.
     */
    private long aLatestSequenceNumber = 0;

    /**
     * Set by initDestinationFile; it routes append to appendNormal instead of appendStartup and
     * makes both init methods no-ops. close clears it.
     */
    private boolean aInitialized = false;
    private boolean aApplicationStarted = false;

    //These values are applied when the application has started.
    private Level aBufferLevelMemory = Level.INFO;
    /**
     * Size requested before application start; applicationStartedInternal applies it.
     */
    private int aBufferSizeMemory = aBufferSize;

    private final BoundedFIFO aBoundedFIFO;
    /**
     * Lazily created by getInstance; the constructor is private, so this is the only instance.
     */
    private static BufferAppender aBufferAppender;

    private ConsoleAppender aConsoleAppender;

    private RollingFileOutputStreamAppender aStartupRollingFileOutputStreamAppender;
    private RollingFileOutputStreamAppender aRollingFileOutputStreamAppender;

    /**
     * Overwritten by each createFileAppender call, so after initDestinationFile it holds the
     * destination file's size, which is later passed to setHeaderComplete.
     */
    private int aLogFileSize = 0;

    /**
     * Synchronized on the class, so concurrent first calls create and register only one instance
     * with the root logger.
     */
    public static synchronized BufferAppender getInstance() {
        if (aBufferAppender == null) {
            aBufferAppender = new BufferAppender();
            org.apache.log4j.Logger.getRootLogger().addAppender(aBufferAppender);
        }
        return aBufferAppender;
    }

    /**
     * For internal use only.
     */
    private BufferAppender() {
        super(true);
        appenderAttachableDelegate = new AppenderAttachableImpl();
        // The FIFO starts at exactly 500 with no oversizing slack; appendStartup doubles it
        // whenever it fills.
        aBoundedFIFO = new BoundedFIFO(aStartupBufferSize);
    }

    /**
     * Takes effect only before initDestinationFile. The level is always stored for use at start,
     * while the other values change only when larger or positive. Example: with the default of
     * 500, a startupBuffer of 300 is ignored. A value of 2000 makes the FIFO capacity 2100.
     */
    public void initBuffer(Level bufferLevel, int startupBuffer, int eventsAfterTrigger, int deleteDaysPropertyValue) {
        synchronized (SYNCHER) {
            if (aInitialized == false) {
                aBufferLevelMemory = bufferLevel;

                if (aBufferSize < startupBuffer) {
                    setBufferSizeInternal(startupBuffer);
                    aStartupBufferSize = startupBuffer;
                }
                if (deleteDaysPropertyValue > 0) {
                    aDeleteOldFileAfterDays = deleteDaysPropertyValue;
                }
                if (eventsAfterTrigger > 0) {
                    aEventsAfterTrigger = eventsAfterTrigger;
                }
            }
        }
    }

    /**
     * The startup file uses the pattern without a card id, is never encrypted and is not attached,
     * so it only receives events through writeToStartupFile until removeStartupLogger closes and
     * deletes it.
     */
    public void initStartupLoggingFile(String destinationDirectory, String applicationName, int logFileSize,
                                long logRolloverInterval, boolean useCompression) {
        String fileMask = createFileNamePattern(destinationDirectory, applicationName, null);
        aStartupRollingFileOutputStreamAppender = createFileAppender(fileMask, //
                null, // no encryption
                logFileSize, logRolloverInterval, useCompression,
                false); // This file is not attached to the BufferAppender
    }

    public void initDestinationFile(String destinationDirectory, String applicationName, String aSdCardId, boolean deferStart,
                             StreamInterface aStreamInterface, int logFileSize, long logRolloverInterval,
                             boolean aUseCompression) {
        synchronized (SYNCHER) {
            if (aInitialized == false) {
                String fileMask = createFileNamePattern(destinationDirectory, applicationName, aSdCardId);
                aRollingFileOutputStreamAppender = createFileAppender(fileMask, aStreamInterface,
                        logFileSize, logRolloverInterval, aUseCompression, true);

                createConsoleAppender();
                // Drains events beyond the startup capacity, oldest first, through the level
                // check; example: 1400 queued with capacity 500 processes 900 and keeps 500.
                while (aBoundedFIFO.length() > aStartupBufferSize) {
                    LoggingEvent tmpEvent = aBoundedFIFO.get();
                    processBufferedEvent(tmpEvent);
                    logToConsoleAppender(tmpEvent);
                }

                //Either shrinks, or auto-oversizes and does nothing.
                setBufferSizeInternal(aStartupBufferSize);
                // Set before removeStartupLogger and applicationStartedInternal, so events
                // appended from here on take the normal path.
                aInitialized = true;

                removeStartupLogger();

                // With deferStart, buffer level and size keep their startup values until
                // applicationStarted is called.
                if (!deferStart) {
                    applicationStartedInternal();
                }

                try {
                    cleanOldFiles(destinationDirectory, applicationName);
                } catch (Exception e) {
                    //Never fail in cleanup..
                }
            }
        }
    }

    /**
     * Acts only once, and only after initDestinationFile; earlier or repeated calls do nothing.
     */
    public void applicationStarted() {
        synchronized (SYNCHER) {
            if (aInitialized && !aApplicationStarted) {
                applicationStartedInternal();
            }
        }
    }

    private void applicationStartedInternal() {
        aApplicationStarted = true;
        // Marks the last sequence number seen as the end of startup; only the first call reaches
        // the controller.
        BufferController.endStartupLogging(aLatestSequenceNumber);
        // aApplicationStarted is already true, so these setters now go to BufferController and
        // resize the FIFO instead of only storing values.
        setBufferLevel(aBufferLevelMemory);
        setBufferSize(aBufferSizeMemory);
        aRollingFileOutputStreamAppender.setHeaderComplete(aLogFileSize);
    }

    private void cleanOldFiles(String destinationDirectory, String applicationName) {
        // do the clean up of old files if the automatic cleanup is turned ON
        if (aDeleteOldFileAfterDays > 0) {
            // mkdir creates only the last directory level; a missing parent leaves listFiles
            // returning null, which skips the loop.
            File container = new File(destinationDirectory);
            if (!container.exists()) {
                container.mkdir();
            }
            File[] listFiles = container.listFiles();
            if (listFiles != null) {
                for (File file : listFiles) {
                    deleteOldFile(applicationName, file);
                }
            }
        }
    }

    /**
     * Only names starting with the application name or "startup" are considered. Example: with 7
     * days, a matching file modified 8 days ago is deleted, while one modified 6 days ago is kept.
     */
    void deleteOldFile(String applicationName, File file) {
        String fileName = file.getName();
        long fileDate = file.lastModified();
        Calendar calFiledate = Calendar.getInstance();
        calFiledate.setTimeInMillis(fileDate);
        if (fileName.startsWith(applicationName) || fileName.startsWith("startup")) {
            Calendar calToday = Calendar.getInstance();
            calToday.add(Calendar.DAY_OF_MONTH, -aDeleteOldFileAfterDays);
            if (calFiledate.before(calToday)) {
                file.delete();
            }
        }
    }

    void setDeleteOldFileAfterDays(int days) {
        aDeleteOldFileAfterDays = days;
    }

    /**
     * Before start the level is only remembered. After start it becomes the requested level. If
     * buffering is active and the new level is below INFO (for example DEBUG), the queue is
     * flushed and buffering stops, so later events pass straight through.
     */
    public void setBufferLevel(Level level) {
        synchronized (SYNCHER) {
            if (aApplicationStarted) {
                BufferController.setRequestedLevel(level);
                if (BufferController.isActive()
                        && !level.isGreaterOrEqual(Level.INFO)) {
                    flush();
                    BufferController.deactivate();
                }
            } else {
                aBufferLevelMemory = level;
            }
        }
    }

    /**
     * Reads without taking SYNCHER.
     */
    public Level getBufferLevel() {
        if (aApplicationStarted) {
            return BufferController.getRequestedLevel();
        } else {
            return aBufferLevelMemory;
        }
    }

    public void setBufferSize(int size) {
        synchronized (SYNCHER) {
            if (aApplicationStarted) {
                setBufferSizeInternal(size);
            } else {
                aBufferSizeMemory = size;
            }
        }
    }

    /**
     * Negative sizes become 0. Events beyond the new size are drained oldest first before the
     * resize. Example: 800 queued with size 500 processes 300 and gives capacity 550.
     */
    private void setBufferSizeInternal(int size) {
        if (size < 0) {
            aBufferSize = 0;
        } else {
            aBufferSize = size;
        }
        int eventCount = aBoundedFIFO.length() - aBufferSize;
        for (int i = 0; i < eventCount; i++) {
            processBufferedEvent(aBoundedFIFO.get());
        }
        aBoundedFIFO.resize(aBufferSize + getBufferOversizing());
    }

    /**
     * Examples: size 50 gives 5, raised to 10; size 3000 gives 300, cut to 100; size 500 gives 50.
     */
    private int getBufferOversizing() {
        int oversizing = aBufferSize / aWriteRatio;
        if (oversizing < 10) {
            return 10;
        }
        if (oversizing > 100) {
            return 100;
        }
        return oversizing;
    }

    private void createConsoleAppender() {
        aConsoleAppender = //
                new ConsoleAppender(new PatternLayout(CONSOLE_LAYOUT));
        aConsoleAppender.setName("ConsoleAppender");
    }

    private void logToConsoleAppender(LoggingEvent event) {
        if (DEBUG_OUT_ON_SCREEN) {
            aConsoleAppender.doAppend(event);
        }
    }

    /**
     * Truly ugly code simply to set up the file name prefix. This version does not assume that any directories exist.
     */
    String createFileNamePattern(String destinationDirectory,
                                 String applicationName,
                                 String aSdCardId) {

        // String.valueOf turns a null directory into the text "null" rather than throwing.
        StringBuilder fileNamePattern = new StringBuilder(String.valueOf(destinationDirectory))
                .append(File.separator)
                .append(applicationName);

        if (aSdCardId != null) {
            fileNamePattern.append("_").append(aSdCardId);
        }

        // Example: directory "/logs", name "app", card "X" gives "/logs/app_X_%d{yyyy-MM-dd}_$",
        // to which createFileAppender appends the suffix.
        fileNamePattern.append("_%d{yyyy-MM-dd}_$");

        return fileNamePattern.toString();
    }

    private RollingFileOutputStreamAppender createFileAppender(String fileMask,
                                                               StreamInterface aStreamInterface,
                                                               int size,
                                                               long rolloverInterval,
                                                               boolean useCompression,
                                                               boolean attachToThis) {

        // The policy rolls on the given size and interval; it is configured and activated below
        // before the appender receives it.
        MidnightOrSizeRollingPolicy policy = //
                new MidnightOrSizeRollingPolicy(size, rolloverInterval);

        RollingFileOutputStreamAppender appender = new RollingFileOutputStreamAppender();
        // Side effect on shared state: the last created appender's size wins.
        aLogFileSize = size;
        appender.setName("RollingFileOutputStreamAppender");
        appender.setLayout(new PatternLayout("%m%n"));
        appender.setUseCompression(useCompression);

        StringBuilder finalMask = new StringBuilder(fileMask);
        if (aStreamInterface != null) {
            appender.setLogStreamInterface(aStreamInterface);
            finalMask.append(CRY_FILE_SUFFIX);
        } else {
            finalMask.append(LOG_FILE_SUFFIX);
        }

        policy.setFileNamePattern(finalMask.toString());
        // The policy is activated before it is set on the appender, and the appender is activated
        // only after its policy is in place.
        policy.activateOptions();
        appender.setRollingPolicy(policy);
        appender.activateOptions();

        // Only the destination file is attached; the startup file stays outside the delegate.
        if (attachToThis) {
            addAppender(appender);
        }

        return appender;
    }

    /**
     * Drains the whole queue in arrival order, forwarding only events that pass the controller's
     * level.
     */
    private void flush() {
        while (aBoundedFIFO.length() > 0) {
            processBufferedEvent(aBoundedFIFO.get());
        }
    }

    /**
     * Flushes the buffered events and the destination file.
     */
    public synchronized void forceFlush(boolean aSkipCompression) throws IOException {
        // Holds both this instance's monitor and SYNCHER; the file flush is skipped until
        // initDestinationFile has created the destination appender.
        synchronized (SYNCHER) {
            flush();
            if (aRollingFileOutputStreamAppender != null) {
                aRollingFileOutputStreamAppender.forceFlush(aSkipCompression);
            }
        }
    }

    /**
     * Called only when the FIFO is full, where its length equals aBufferSize plus the slack;
     * removing the slack leaves exactly aBufferSize events. Example: capacity 550 drains 50.
     */
    private void write() {
        for (int i = 0; i < getBufferOversizing(); i++) {
            processBufferedEvent(aBoundedFIFO.get());
        }
    }

    /**
     * Gives the sequence number of an event: events are numbered in the order this appender first sees them.
     * The number is kept in the event's properties.
     *
     * @param event the event
     * @return its sequence number
     */
    static long getSequenceNumber(LoggingEvent event) {
        // Locks on the static key constant, so all callers share one counter. Because the number
        // is stored on the event, later calls from LogEventObject.writeObject return the same
        // value. Example: with the counter at 41, a fresh event gets 42, and every later call
        // returns 42.
        synchronized (SEQUENCE_KEY) {
            String number = event.getProperty(SEQUENCE_KEY);
            if (number == null) {
                number = Long.toString(++aSequenceCount);
                event.setProperty(SEQUENCE_KEY, number);
            }
            return Long.parseLong(number);
        }
    }

    private void processBufferedEvent(LoggingEvent event) {
        // Asking for the level also numbers the event if it has no number yet, and may change the
        // controller's state.
        Level l = BufferController.getProcessingLevel(getSequenceNumber(event));
        if (event.getLevel().isGreaterOrEqual(
                org.apache.log4j.Level.toLevel(l.toInt()))) {
            appenderAttachableDelegate.appendLoopOnAppenders(event);
        }
    }

    /**
     * Do not call this directly.
     */
    @Override
    protected void append(LoggingEvent loggingEvent) {
        synchronized (SYNCHER) {
            logToConsoleAppender(loggingEvent);

            if (aInitialized) {
                appendNormal(loggingEvent);
            } else {
                appendStartup(loggingEvent);
            }
        }
    }

    private void appendNormal(LoggingEvent loggingEvent) {
        // The trigger is checked before queuing: older events are flushed first, then buffering
        // stops, so this event and later ones go directly through processBufferedEvent.
        if (isTriggerEvent(loggingEvent)) {
            flush();
            BufferController.deactivate();
        }
        if (BufferController.isActive()) {
            // Draining the slack before put keeps the FIFO from overflowing.
            if (aBoundedFIFO.isFull()) {
                write();
            }
            aBoundedFIFO.put(loggingEvent);
        } else {
            processBufferedEvent(loggingEvent);
        }
    }

    private void appendStartup(LoggingEvent loggingEvent) {
        // Doubling drains nothing because the new size exceeds the queue length. Example: full at
        // 500 gives size 1000 and capacity 1100; full again at 1100 gives 2000 and capacity 2100.
        if (aBoundedFIFO.isFull()) {
            //Oversize
            setBufferSizeInternal(2 * aBufferSize);
        }
        aBoundedFIFO.put(loggingEvent);
        writeToStartupFile(loggingEvent);
        // The result is ignored; the call records the latest sequence number and, for ERROR or
        // higher, opens the ALL window.
        isTriggerEvent(loggingEvent);
    }

    private void writeToStartupFile(LoggingEvent loggingEvent) {
        if (aStartupRollingFileOutputStreamAppender == null) {
            return;
        }
        // Compares against the level stored for application start, converted through its string
        // form.
        if (loggingEvent.getLevel().isGreaterOrEqual(
                     org.apache.log4j.Level.toLevel(aBufferLevelMemory.toString()) )) {
            aStartupRollingFileOutputStreamAppender.doAppend(loggingEvent);
        }
    }

    /**
     * Every call updates aLatestSequenceNumber. Example: a trigger at sequence 200 with
     * aEventsAfterTrigger 100 makes events numbered up to 300 process at ALL.
     */
    private boolean isTriggerEvent(LoggingEvent event) {
        boolean isTrigger = event.getLevel().isGreaterOrEqual(
                org.apache.log4j.Level.toLevel(Level.ERROR.toInt()));
        aLatestSequenceNumber = getSequenceNumber(event);
        if (isTrigger) {
            BufferController.setLevelALL(aLatestSequenceNumber + aEventsAfterTrigger);
        }
        return isTrigger;
    }

    /**
     * Should only ever be called on destruction of this appender.
     */
    @Override
    public void close() {
        /* Try (with max wait) to flush buffers to files after destruction */
        try {
            // At most 10 rounds of 100 ms, so close waits about one second for appends to drain.
            int maxWaitTime = 10;
            while (aBoundedFIFO.length() > 0 && maxWaitTime > 0) {
                Thread.sleep(100);
                // Sleeping outside the lock lets concurrent append calls proceed between rounds.
                synchronized (SYNCHER) {
                    flush();
                    maxWaitTime--;
                }
            }
        } catch (Exception e) {
            //Intentionally left blank.
            //If we cannot remove everything nicely, so be it.
        }
        appenderAttachableDelegate.removeAllAppenders();
        aInitialized = false;
    }

    /**
     * @return false
     */
    @Override
    public boolean requiresLayout() {
        return false;
    }

    /**
     * Forwards to delegate
     */
    public void addAppender(Appender loggingAppender) {
        // These forwarders lock the delegate itself, not SYNCHER.
        synchronized (appenderAttachableDelegate) {
            appenderAttachableDelegate.addAppender(loggingAppender);
        }
    }

    /**
     * Forwards to delegate
     */
    @SuppressWarnings("unchecked")
    public Enumeration<?> getAllAppenders() {
        synchronized (appenderAttachableDelegate) {
            return appenderAttachableDelegate.getAllAppenders();
        }
    }

    /**
     * Forwards to delegate
     */
    public Appender getAppender(String loggingAppender) {
        synchronized (appenderAttachableDelegate) {
            return appenderAttachableDelegate.getAppender(loggingAppender);
        }
    }

    /**
     * Forwards to delegate
     */
    public boolean isAttached(Appender loggingAppender) {
        return appenderAttachableDelegate.isAttached(loggingAppender);
    }

    /**
     * Forwards to delegate
     */
    public void removeAllAppenders() {
        synchronized (appenderAttachableDelegate) {
            appenderAttachableDelegate.removeAllAppenders();
        }
    }

    /**
     * Forwards to delegate
     */
    public void removeAppender(Appender appender) {
        synchronized (appenderAttachableDelegate) {
            appenderAttachableDelegate.removeAppender(appender);
        }
    }

    /**
     * Forwards to delegate
     */
    public void removeAppender(String name) {
        synchronized (appenderAttachableDelegate) {
            appenderAttachableDelegate.removeAppender(name);
        }
    }

    private void removeStartupLogger() {
        if (aStartupRollingFileOutputStreamAppender != null) {
            // Closed before deletion so the file is released; the real name comes from the
            // appender after any rollover naming.
            aStartupRollingFileOutputStreamAppender.close();
            File file = new File(aStartupRollingFileOutputStreamAppender.getRealFileName());
            if (file.exists()) {
                file.delete();
            }
            aStartupRollingFileOutputStreamAppender = null;
        }
    }

    /**
     * Flush buffer and remove all appenders.
     */
    public void dump() {
        // After this, events that pass the level check reach no appender until new ones are added.
        synchronized (SYNCHER) {
            flush();
            appenderAttachableDelegate.removeAllAppenders();
        }
    }

    /**
     * Forces the policy's trigger flag and returns the new real file name when rollover reports
     * success, otherwise null; it needs the destination appender from initDestinationFile.
     */
    public String rollover() {
        ((MidnightOrSizeRollingPolicy) aRollingFileOutputStreamAppender.getRollingPolicy()).setDoTrig(true);
        if (aRollingFileOutputStreamAppender.rollover()) {
            return aRollingFileOutputStreamAppender.getRealFileName();
        } else {
            return null;
        }
    }

    /**
     * All state is static, so every BufferAppender shares one controller; callers reach it while
     * holding SYNCHER.
     */
    private static class BufferController {
        private static Level aRequestedLevel = Level.DEBUG;
        /**
         * Highest sequence number processed at ALL after a trigger; -1 means no window.
         */
        private static long aAllUntilSequenceEquals = -1;
        /**
         * Last startup sequence number, or -1 until endStartupLogging is called.
         */
        private static long aLeastInfoUntilSequenceEquals = -1;
        /**
         * Turns true once an event past startup is processed; from then on the requested level
         * rules.
         */
        private static boolean aUserControlledLogLevel = false;
        /**
         * Buffering starts active and is switched off by triggers or by dropping the level below
         * INFO.
         */
        private static boolean isActive = true;

        private static boolean isActive() {
            return isActive;
        }

        private static void deactivate() {
            isActive = false;
        }

        private static void activate() {
            isActive = true;
        }

        /**
         * Checks run in order: the ALL window first, then user control, which also reactivates
         * buffering when the requested level is INFO or higher. The first event past startup
         * switches to user control. Earlier events get DEBUG. While aLeastInfoUntilSequenceEquals
         * is still -1, any sequence exceeds it. Example: startup ended at 1000, requested WARN:
         * event 900 gets DEBUG, event 1001 gets WARN.
         */
        private static Level getProcessingLevel(long sequenceNumberOfEvent) {
            if (sequenceNumberOfEvent <= aAllUntilSequenceEquals) {
                return Level.ALL;
            }
            if (aUserControlledLogLevel) {
                if (aRequestedLevel.isGreaterOrEqual(Level.INFO)) {
                    activate();
                }
                return BufferController.aRequestedLevel;
            }
            if (sequenceNumberOfEvent > aLeastInfoUntilSequenceEquals) {
                aUserControlledLogLevel = true;
                return BufferController.aRequestedLevel;
            }
            if (aRequestedLevel.isGreaterOrEqual(Level.DEBUG)) {
                return Level.DEBUG;
            }
            return Level.DEBUG;
        }

        private static Level getRequestedLevel() {
            return aRequestedLevel;
        }

        private static void setRequestedLevel(Level aRequestedLevel) {
            BufferController.aRequestedLevel = aRequestedLevel;
        }

        private static void setLevelALL(long seqNo) {
            aAllUntilSequenceEquals = seqNo;
        }

        /**
         * Only the first call sets the boundary; later calls leave it unchanged.
         */
        private static void endStartupLogging(long sequence) {
            if (aLeastInfoUntilSequenceEquals == -1) {
                aLeastInfoUntilSequenceEquals = sequence;
            }
        }
    }
}
