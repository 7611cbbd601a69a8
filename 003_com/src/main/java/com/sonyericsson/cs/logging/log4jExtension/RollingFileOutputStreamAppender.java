/*
 * Writes logging events through an object stream into files that roll over under a log4j rolling
 * policy and triggering policy, with the time of day put into each file name. activateOptions must
 * run first. It takes the triggering policy from the rolling policy when none was set, lets the
 * rolling policy initialize the file, and opens the stream. Each appended event is checked against
 * the triggering policy. On a trigger, rollover moves to the policy's active file, and the events
 * collected before setHeaderComplete are written again at its start. Background rollover actions
 * run in their own threads and are closed before the next rollover and on close.
 */
package com.sonyericsson.cs.logging.log4jExtension;

import java.io.FileNotFoundException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import org.apache.log4j.rolling.RollingPolicy;
import org.apache.log4j.rolling.RolloverDescription;
import org.apache.log4j.rolling.TriggeringPolicy;
import org.apache.log4j.rolling.helper.Action;
import org.apache.log4j.spi.LoggingEvent;

final class RollingFileOutputStreamAppender extends ObjectFileOutputStreamAppender {

    /**
     * The "$" of this marker is replaced by the time stamp, and the "." is kept, because the rest
     * of the name starts at the marker index plus one: "app$.log" becomes "app14.05.09.log".
     */
    private final String TIME_STAMP_MARKER = "$.";
    /**
     * Inserted with a counter between the time stamp and the rest of the name for every file after
     * the first, e.g. "app14.05.09_r0.log", then "_r1".
     */
    private final String TIME_STAMP_ROLLING = "_r";
    /**
     * Null until createFileOutputStream first runs; every later call overwrites it.
     */
    private String aRealFileName = null;

    /**
     * Triggering policy.
     */
    private TriggeringPolicy aTriggeringPolicy;

    /**
     * Rolling policy.
     */
    private RollingPolicy aRollingPolicy;


    /**
     * Continue in background after rollover.
     */
    private Action aLastRolloverAsyncAction = null;

    /**
     * Set to false when the first file is opened and never set back, so only that first file goes
     * without the "_r" counter.
     */
    private boolean aNeverRolled = true;
    private int aRolledIndex = 0;

    /**
     * Filled while aStoreAsHeaderEvent is true and never cleared, so every rollover writes the
     * whole list again.
     */
    private Vector<LoggingEvent> aHeaderEvents = new Vector<LoggingEvent>();
    private boolean aStoreAsHeaderEvent = true;
    /**
     * Stays zero until setHeaderComplete, so before that call writeHeaderEvents only warns.
     */
    private int aFileSize = 0;

    /**
     * The default constructor does nothing.
     */
    public RollingFileOutputStreamAppender() {
    }

    /**
     * Returns the name of the file currently written to, including its time stamp.
     */
    public String getRealFileName() {
        return aRealFileName;
    }

    @Override
    public void activateOptions() {
        // Without a rolling policy the method returns before super.activateOptions, so no stream
        // is opened here.
        if (aRollingPolicy == null) {
            getLogger().warn("Please set a rolling policy for the RollingFileAppender named '{}'", getName());

            return;
        }

        // A rolling policy that also implements TriggeringPolicy serves as both policies when no
        // separate triggering policy was set.
        if ((aTriggeringPolicy == null) && (aRollingPolicy instanceof TriggeringPolicy)) {
            aTriggeringPolicy = (TriggeringPolicy)aRollingPolicy;
        }

        if (aTriggeringPolicy == null) {
            getLogger().warn("Please set a TriggeringPolicy for the RollingFileAppender named '{}'", getName());

            return;
        }

        Exception ex = null;

        synchronized (this) {
            aTriggeringPolicy.activateOptions();
            aRollingPolicy.activateOptions();

            try {
                // A null description leaves the configured file name and append flag unchanged.
                RolloverDescription rd = aRollingPolicy.initialize(getFile(), getAppend());

                if (rd != null) {
                    Action a = rd.getSynchronous();

                    if (a != null) {
                        a.execute();
                    }

                    // The file name and append flag are replaced before super.activateOptions runs
                    // at the end of this block.
                    setFile(rd.getActiveFileName());
                    setAppend(rd.getAppend());

                    aLastRolloverAsyncAction = rd.getAsynchronous();

                    if (aLastRolloverAsyncAction != null) {
                        new Thread(aLastRolloverAsyncAction).start();
                    }
                }

                super.activateOptions();
            } catch (Exception e) {
                ex = e;
            }
        }

        // The failure is logged only after the lock is released, and it is not rethrown.
        if (ex != null) {
            getLogger().warn("Exception while initializing RollingFileAppender named '" + getName() + "'", ex);
        }
    }

    /**
     * Rolls the log file over as described by the rolling policy.
     *
     * @return true if a rollover was performed
     */
    public boolean rollover() {
        if (aRollingPolicy == null) {
            return false;
        }

        Exception ex = null;

        synchronized (this) {

            // Rollover not allowed while previous async
            // job is still running.
            if (aLastRolloverAsyncAction != null) {
                aLastRolloverAsyncAction.close();
            }

            try {
                // A null description means no rollover is done; control falls through to return
                // false.
                RolloverDescription rd = aRollingPolicy.rollover(getFile());

                if (rd != null) {
                    // When the active name is unchanged, the current stream is closed before the
                    // synchronous action runs, and the file is reopened afterwards.
                    if (rd.getActiveFileName().equals(getFile())) {
                        this.closeObjectOutputStream();

                        boolean success = true;

                        if (rd.getSynchronous() != null) {
                            success = false;

                            try {
                                success = rd.getSynchronous().execute();
                            } catch (Exception e) {
                                ex = e;
                            }
                        }

                        if (success) {
                            if (rd.getAsynchronous() != null) {
                                aLastRolloverAsyncAction = rd.getAsynchronous();
                                new Thread(aLastRolloverAsyncAction).start();
                            }

                            setFile(rd.getActiveFileName(), rd.getAppend());
                        } else {
                            // After a failed action the same name is reopened in append mode, and
                            // the asynchronous action is not started.
                            setFile(rd.getActiveFileName(), true);

                            if (ex == null) {
                                getLogger().warn("Failure in post-close rollover action");
                            } else {
                                getLogger().warn("Exception in post-close rollover action", ex);
                            }
                        }
                    } else {
                        // When the name changes, the new stream is opened before the old one is
                        // closed, so an exception here reaches the outer catch with the old stream
                        // still set.
                        OutputStream outputStream = createFileOutputStream(rd.getActiveFileName(), rd.getAppend());
                        ObjectOutputStream os = this.createObjectOutputStream(outputStream);
                        // If no object stream could be wrapped around the new file stream, that
                        // file stream is closed here.
                        if (os == null) {
                            outputStream.close();
                        }
                        this.closeObjectOutputStream();

                        // This stores the policy's name, which still holds the marker; the stamped
                        // name is kept in aRealFileName.
                        setFile(rd.getActiveFileName());
                        aObjectOutputStream = os;

                        boolean success = true;

                        if (rd.getSynchronous() != null) {
                            success = false;

                            try {
                                success = rd.getSynchronous().execute();
                            } catch (Exception e) {
                                ex = e;
                            }
                        }

                        // A failed action is only logged: the new file stays active and true is
                        // still returned.
                        if (!success) {
                            if (ex == null) {
                                getLogger().warn("Failure in rollover action");
                            } else {
                                getLogger().warn("Exception in rollover action", ex);
                            }
                        }

                        if (success && (rd.getAsynchronous() != null)) {
                            aLastRolloverAsyncAction = rd.getAsynchronous();
                            new Thread(aLastRolloverAsyncAction).start();
                        }
                    }

                    return true;
                }
            } catch (Exception e) {
                ex = e;
            }
        }

        if (ex != null) {
            getLogger().warn("Exception during rollover, rollover deferred.", ex);
        }

        return false;
    }

    @Override
    protected void subAppend(LoggingEvent aLogEvent) {
        // The event is stored before the trigger check, so while headers are collected even a
        // triggering event joins the header list.
        if (aStoreAsHeaderEvent) {
            aHeaderEvents.add(aLogEvent);
        }

        // The file length argument is always passed as 0.
        if (aTriggeringPolicy.isTriggeringEvent(this, aLogEvent, getFile(), 0)) {

            try {
                // Header events go to the new file only after a successful rollover, and before
                // the triggering event itself is written below.
                if (rollover()) {
                    writeHeaderEvents();
                }
            } catch (Exception ex) {
                getLogger().info("Exception during rollover attempt.", ex);
            }
        }

        super.subAppend(aLogEvent);
    }

    private void writeHeaderEvents() {
        // Headers are written only when the expected size is more than twice their count: 10
        // events need a size of 21 or more, and 20 only warns.
        if (aFileSize > (aHeaderEvents.size() * 2)) {
            for (int i = 0; i < aHeaderEvents.size(); i++) {
                super.subAppend(aHeaderEvents.get(i));
            }
        } else {
            getLogger().warn("Log file size: " + aFileSize + " to samll for header events: " + aHeaderEvents.size());
        }
    }

    /**
     * Ends header collection: later events are not stored, and those already stored are kept.
     */
    public void setHeaderComplete(int anExpectedFileSize) {
        aFileSize = anExpectedFileSize;
        aStoreAsHeaderEvent = false;
    }

    public RollingPolicy getRollingPolicy() {
        return aRollingPolicy;
    }

    public TriggeringPolicy getTriggeringPolicy() {
        return aTriggeringPolicy;
    }

    /**
     * Sets the rolling policy. In case the 'policy' argument also implements {@link TriggeringPolicy} and no triggering
     * policy has been set, the policy argument is used as triggering policy when the options are activated.
     */
    public void setRollingPolicy(RollingPolicy aPolicy) {
        aRollingPolicy = aPolicy;
    }

    public void setTriggeringPolicy(TriggeringPolicy aPolicy) {
        aTriggeringPolicy = aPolicy;
    }

    /**
     * Close appender. Waits for any asynchronous rollover action to be completed.
     */
    @Override
    public void close() {
        synchronized (this) {
            // Takes the lock so that a concurrent rollover cannot swap aLastRolloverAsyncAction
            // while it is being closed.
            if (aLastRolloverAsyncAction != null) {
                aLastRolloverAsyncAction.close();
            }
        }

        super.close();
    }

    @Override
    protected ObjectOutputStream createObjectOutputStream(OutputStream anOutputStream) {
        return super.createObjectOutputStream(anOutputStream);
    }

    /**
     * Opens the log file, replacing the time stamp marker in the name with the current time.
     *
     * @throws FileNotFoundException
     */
    @Override
    public OutputStream createFileOutputStream(String aFile, boolean anAppend) throws FileNotFoundException {
        // The name must contain the marker; if it does not, indexOf returns -1 and substring(0,
        // -1) throws StringIndexOutOfBoundsException.
        String root = aFile.substring(0, aFile.indexOf(TIME_STAMP_MARKER));
        String rest = aFile.substring(aFile.indexOf(TIME_STAMP_MARKER) + 1);

        aRealFileName = root + getTimeStamp();

        // Trace: the first call gives "app14.05.09.log" and sets the index to 0; the next gives
        // "app14.10.00_r0.log" and raises the index to 1.
        if (!aNeverRolled) {
            aRealFileName = aRealFileName + TIME_STAMP_ROLLING + aRolledIndex++ + rest;
        } else {
            aRealFileName = aRealFileName + rest;
            aNeverRolled = false;
            aRolledIndex = 0;
        }

        return super.createFileOutputStream(aRealFileName, anAppend);
    }

    /**
     * Only the 24-hour time of day in the default time zone, e.g. "14.05.09", with no date; a new
     * formatter is created on each call.
     */
    String getTimeStamp() {
        Date current = Calendar.getInstance().getTime();

        return new SimpleDateFormat("HH.mm.ss").format(current);
    }
}
