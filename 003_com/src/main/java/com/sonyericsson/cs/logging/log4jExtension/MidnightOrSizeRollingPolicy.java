/*
 * Decides when a log4j rolling file appender should roll and which file it rolls to. A roll is
 * requested when any of three nested policies fires: a count of distinct events, the first event
 * at or after the next local midnight, or a running total of the events' serialized message sizes.
 * The request is latched in aDoTrig by isTriggeringEvent and consumed by rollover, which clears
 * it, updates aLastFileName and describes either a rename of a fixed active file or a switch to a
 * new time-stamped name. activateOptions must run before use, as it checks the pattern and sets
 * the first aLastFileName.
 */
package com.sonyericsson.cs.logging.log4jExtension;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Appender;
import org.apache.log4j.rolling.RollingPolicyBase;
import org.apache.log4j.rolling.RolloverDescription;
import org.apache.log4j.rolling.RolloverDescriptionImpl;
import org.apache.log4j.rolling.TriggeringPolicy;
import org.apache.log4j.rolling.helper.Action;
import org.apache.log4j.rolling.helper.FileRenameAction;
import org.apache.log4j.spi.LoggingEvent;

class MidnightOrSizeRollingPolicy extends RollingPolicyBase implements
        TriggeringPolicy {

    private final NumberOfEventsTriggeringPolicy aNumberOfEventsTriggeringPolicy;

    private final MidnightTriggeringPolicy aMidnightTriggeringPolicy;

    private final FileSizeTriggeringPolicy aFileSizeTriggeringPolicy;

    /**
     * Latched trigger: once set, isTriggeringEvent returns true without consulting the nested
     * policies until rollover clears it.
     */
    private boolean aDoTrig = false;

    /**
     * Time-formatted name of the file being filled; a renamed active file receives this name at
     * rollover.
     */
    private String aLastFileName = null;

    public MidnightOrSizeRollingPolicy(final int maxNumberOfLogEventsInFile,
			final long maxFileSize) {

        aNumberOfEventsTriggeringPolicy = new NumberOfEventsTriggeringPolicy(
                maxNumberOfLogEventsInFile);

        // The first midnight limit comes from construction time; after each trigger it is
        // recomputed from the triggering event's timestamp.
        aMidnightTriggeringPolicy = new MidnightTriggeringPolicy(System
                .currentTimeMillis());

        aFileSizeTriggeringPolicy = new FileSizeTriggeringPolicy(maxFileSize);
    }

    /**
     * Prepare for use.
     */
    public void activateOptions() {
        super.activateOptions();
        // File names are made by formatting the current time with the pattern, so a pattern
        // without a date converter is rejected.
        if (getDatePatternConverter() == null) {
            throw new IllegalStateException("FileNamePattern ["
                    + getFileNamePattern()
                    + "] does not contain a valid date format specifier");
        }
        aLastFileName = createFileName();
    }

    public RolloverDescription initialize(final String currentActiveFile,
			final boolean append) {

        // get current time and initialize
        // lastFileName
        aLastFileName = createFileName();
        // The active file is chosen in order: a fixed active file name configured on the base
        // class, the name the appender passes in, or a name built from the current time.
        if (activeFileName != null) {
            return new RolloverDescriptionImpl(activeFileName, append, null,
                    null);
        }
        if (currentActiveFile != null) {
            return new RolloverDescriptionImpl(currentActiveFile, append, null,
                    null);
        }
        return new RolloverDescriptionImpl(aLastFileName, append, null, null);
    }

    private String createFileName() {
        long n = System.currentTimeMillis();
        StringBuffer buf = new StringBuffer();
        // make a date from n
        Date now = new Date(n);
        // get formatted file name for now
        formatFileName(now, buf);
        // get buffer string
        return buf.toString();
    }

    @Override
    public RolloverDescription rollover(final String currentActiveFileName) {

        if (isDoTrig()) {
            // set newFileName = current time
            String newFileName = createFileName();
            RolloverDescription rd = null;
            Action a = null;
            // by default continue in a file named after the current time
            String active = newFileName;
            // Names differ when a fixed active file name is used; when they are equal the active
            // file already carries its time-stamped name, so it is left as it is and writing moves
            // on to newFileName.
            if (!currentActiveFileName.equals(aLastFileName)) {
                // rename the current active file to lastFileName and keep
                // writing to the active file name.
                a = new FileRenameAction(new File(currentActiveFileName),
                        new File(aLastFileName), true);

                active = currentActiveFileName;
            }
            // set lastFileName = newFileName;
            aLastFileName = newFileName;
            // set doTrig = false;
            setDoTrig(false);

            // append is false, so the active file is opened without appending.
            rd = new RolloverDescriptionImpl(active, false, a,
                    null);
            // return trigger
            return rd;
        }
        // With no pending trigger, null tells the caller no rollover takes place.
        return null;
    }

    public boolean isTriggeringEvent(final Appender appender,
			final LoggingEvent event, final String file, final long fileLength) {

        if (!isDoTrig()) {
            // The || short-circuits: once an earlier policy fires, later ones are not called for
            // this event, so the size policy does not add it; all three are reset straight after
            // anyway.
            setDoTrig(aNumberOfEventsTriggeringPolicy.isTriggeringEvent(
                    appender, event, file, fileLength)
                    || aMidnightTriggeringPolicy.isTriggeringEvent(appender,
                            event, file, fileLength)
                    || aFileSizeTriggeringPolicy.isTriggeringEvent(appender,
                            event, file, fileLength));
            if (isDoTrig()) {
                aNumberOfEventsTriggeringPolicy.reset();
                if (event != null) {
                    // The limit moves to the midnight after the triggering event, so an event at
                    // 23:59 sets it to 00:00 of the next day.
                    aMidnightTriggeringPolicy.reset(event.timeStamp);
                } else {
                    aMidnightTriggeringPolicy.reset(System
                            .currentTimeMillis());
                }
                aFileSizeTriggeringPolicy.reset();
            }
        }
        return isDoTrig();
    }

    public boolean isDoTrig() {
        return aDoTrig;
    }

    public void setDoTrig(final boolean doTrig) {
        this.aDoTrig = doTrig;
    }

    private static class NumberOfEventsTriggeringPolicy implements
            TriggeringPolicy {
        private final int aMaxNumberOfEvents;

        private LoggingEvent aLastLoggingEvent;

        private int aNumberOfLoggingEvents;

        public NumberOfEventsTriggeringPolicy(final int aMaxNumberOfLogEventsInFile) {
            aMaxNumberOfEvents = aMaxNumberOfLogEventsInFile;
            aLastLoggingEvent = null;
            aNumberOfLoggingEvents = 0;
        }

        @Override
        public boolean isTriggeringEvent(final Appender appender, final LoggingEvent event,
				final String file, final long fileLength) {

            // Events are counted by identity, so asking again about the same event object does not
            // count it twice. With a limit of 3, events e1, e2, e3 give counts 1, 2, 3 and the
            // third returns true; a limit of 0 or less fires on the first call.
            if (aLastLoggingEvent == null || aLastLoggingEvent != event) {
                aLastLoggingEvent = event;
                aNumberOfLoggingEvents++;
            }
            if (aNumberOfLoggingEvents >= aMaxNumberOfEvents) {

                return true;
            }
            return false;
        }

        public void reset() {
            aLastLoggingEvent = null;
            aNumberOfLoggingEvents = 0;
        }

        @Override
        public void activateOptions() {
        }
    }

    private static class MidnightTriggeringPolicy implements
            TriggeringPolicy {

        private long aNextMidnightTime;

        public MidnightTriggeringPolicy(final long currentTimeStamp) {
            aNextMidnightTime = createNextMidnightTime(currentTimeStamp);
        }

        @Override
        public boolean isTriggeringEvent(final Appender appender, final LoggingEvent event,
				final String file, final long fileLength) {

            if (null == event) {
                // A call without an event never triggers on time.
                return false;
            }

            if (event.getTimeStamp() >= aNextMidnightTime) {
                return true;
            }

            return false;
        }

        public void reset(final long currentTimeStamp) {
            aNextMidnightTime = createNextMidnightTime(currentTimeStamp);
        }

        @Override
        public void activateOptions() {
        }

        private long createNextMidnightTime(final long currentTimeStamp) {

            // Uses the default calendar, so midnight is in the JVM's default time zone: 14:30 on
            // one day gives 00:00:00.000 of the next day, and exactly 00:00 gives the midnight a
            // full day later.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(currentTimeStamp);
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.add(Calendar.DAY_OF_MONTH, 1);

            return cal.getTimeInMillis();
        }
    }

    private static class FileSizeTriggeringPolicy implements
            TriggeringPolicy {

        private final long aMaxUncompressedFileSize;

        private LoggingEvent aLastLoggingEvent;

        private long aUncompressedFileSize;

        public FileSizeTriggeringPolicy(final long aMaxUncompressedFileSize) {
            this.aMaxUncompressedFileSize = aMaxUncompressedFileSize;
            aLastLoggingEvent = null;
            aUncompressedFileSize = 0;
        }

        @Override
        public boolean isTriggeringEvent(final Appender appender, final LoggingEvent event,
				final String file, final long fileLength) {

            // Same identity check as the event counter: each distinct event adds its size once.
            if (aLastLoggingEvent == null || aLastLoggingEvent != event) {
                aLastLoggingEvent = event;
                aUncompressedFileSize += createUncompressedObjectSize(event);
            }

            // Fires once the running total reaches the limit: with a 1000-byte limit, messages of
            // 400, 400 and 300 bytes give 400, 800 and 1100, so the third returns true. The total
            // measures serialized messages, not bytes in the possibly compressed file.
            if (aUncompressedFileSize >= aMaxUncompressedFileSize) {
                return true;
            }
            return false;
        }

        public void reset() {
            aLastLoggingEvent = null;
            aUncompressedFileSize = 0;
        }

        private static long createUncompressedObjectSize(
				final LoggingEvent event) {

            if (event != null && event.getMessage() != null) {
                if (event.getMessage() instanceof LogEventObject) {
                    LogEventObject logEventObject = (LogEventObject) event
                            .getMessage();
                    // The message is prepared from its event before measuring, the same step the
                    // object file appender takes before writing it.
                    logEventObject.prepareSerialization(event);
                    return createSerializedSize(logEventObject);
                } else if (event.getMessage() instanceof Serializable) {

                    return createSerializedSize((Serializable) event
                            .getMessage());

                } else {
                    // Messages that cannot be serialized count as zero bytes.
                    return 0;
                }
            } else {
                return 0;
            }
        }

        private static long createSerializedSize(final Serializable obj) {

            if (obj == null) {
                return 0;
            }

            // The size is the length of a fresh serialization stream holding only this object,
            // stream header included.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = null;
            try {
                out = new ObjectOutputStream(bos);
                out.writeObject(obj);
                out.flush();
            } catch (IOException e) {
                // A serialization failure counts as zero bytes instead of failing the check.
                return 0;
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException ignore) {
                }
            }
            return bos.size();
        }

        @Override
        public void activateOptions() {
        }
    }

}
