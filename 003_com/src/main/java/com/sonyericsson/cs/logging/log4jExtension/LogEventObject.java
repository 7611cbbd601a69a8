package com.sonyericsson.cs.logging.log4jExtension;

import com.sonyericsson.cs.logging.ErrorCode;
import com.sonyericsson.cs.logging.tag.Tag;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.spi.LoggingEvent;

/**
 * Log event object with custom serialization of the relevant log event data.
 *
 */
public class LogEventObject implements Serializable {

    private static final long serialVersionUID = 2L;

    /**
     * Joins the logger name and line number in aClass, as in "com.example.Foo:42".
     */
    public final static transient Character SEPARATOR = ':'; //Used when writing className

    /**
     * Used as reference to make sure we save the same data we read.
     * Should any of the fields be deleted, the serialVersionUID should be changed.
     * New fields may go last, without changing serialVersionUID, but not before the old ones.
     */
    private static final ObjectStreamField[] serialPersistentFields = {
        new ObjectStreamField("aArgs", String[].class),
        new ObjectStreamField("aTagMap", Map.class),
        new ObjectStreamField("aErrorLong", long.class),
        new ObjectStreamField("aTime", long.class),
        new ObjectStreamField("aSequence", long.class),
        new ObjectStreamField("aLevelInt", int.class),
        new ObjectStreamField("aThread", String.class),
        new ObjectStreamField("aClass", String.class),
        new ObjectStreamField("aErrorCodeString", String.class)
    };

    //serialPersistentFields - Start
    private String[] aArgs;
    /**
     * writeObject adds a "stacktrace" entry to this map when the event carries a throwable, so the
     * map must accept puts.
     */
    private Map<String, Object> aTagMap;
    //aErrorLong is always written as 0
    //serialPersistentFields - End

    private transient LoggingEvent aEvent; //The original event, saved to transient.
    private transient int aLineNumber; //Line number taken from the stack trace. Not serialized.
    private transient ErrorCode aErrorCode;
    /**
     * These transient fields are filled from the event in writeObject and written by name through
     * serialPersistentFields.
     */
    private transient long aTime;
    private transient long aSequence;
    private transient int aLevelInt;
    private transient String aThread;
    private transient String aClass;
    private transient String aErrorCodeString;

    //Change with care
    private static final transient int STACKINDEX = 5;

    /**
     * Creates a LogEventObject to store all relevant log event data.
     *
     * @param errorCode
     *            the ErrorCode (may be null)
     * @param thread
     *            the Thread creating the event
     * @param tags
     *            tags to charge onto the event (may be null)
     * @param args
     *            arguments to the ErrorCode (may be null)
     */
    public LogEventObject(ErrorCode errorCode, String thread, Tag tags, String... args) {
        aErrorCode = errorCode;
        if (errorCode != null) {
            this.aErrorCodeString = errorCode.toString();
        }
        aArgs = args;
        aThread = thread;
        // A null tag gives an empty map, so writeObject can still add to it.
        if (tags == null) {
            aTagMap = new HashMap<String, Object>();
        } else {
            // Map will be programatically editable but the tags not.
            aTagMap = tags.getTagMap();
        }
        aLineNumber = getLogLineNumber();
    }

    /**
     * Creates a LogEventObject without an ErrorCode.
     *
     * @param thread
     *            the Thread creating the event
     * @param tags
     *            tags to charge onto the event (may be null)
     * @param args
     *            arguments of the event (may be null)
     */
    public LogEventObject(String thread, Tag tags, String... args) {
        this(null, //No errorCode
                thread, tags, args);
    }

    /**
     * Returns the actual line number of the line /this/ code was instantiated on.
     */
    private int getLogLineNumber() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        int index = STACKINDEX;
        for (int i = 0; i < stack.length; i++) {
            if (LogEventObject.class.getName().equals(stack[i].getClassName())
                    && "<init>".equals(stack[i].getMethodName())) {
                index = i + STACKINDEX - 2;
            }
        }
        if (index >= stack.length) {
            return 0;
        }
        StackTraceElement localStackTraceElement = stack[index];
        return localStackTraceElement.getLineNumber();
    }

    /**
     * Stores the original event, which is read from when serializing.
     */
    public void prepareSerialization(LoggingEvent event) {
        aEvent = event;
    }

    /**
     * For test.
     *
     * @return the logger name, with the line number if known
     */
    public String getClassName() {
        return aClass;
    }

    /**
     * For test.
     *
     * @return the ErrorCode
     */
    public ErrorCode getErrorCode() {
        return aErrorCode;
    }

    /**
     * For test.
     *
     * @return the ErrorCode ID
     */
    public String getErrorCodeAsString() {
        return aErrorCodeString;
    }

    /**
     * For test.
     *
     * @return the args original arguments to the ErrorCode creation
     */
    public Object[] getArgs() {
        return aArgs;
    }

    /**
     * For test.
     *
     * @return the time in ms UNIX epoch time
     */
    public long getTime() {
        return aTime;
    }

    /**
     * For test.
     *
     * @return the Thread creating the error code
     */
    public String getThread() {
        return aThread;
    }

    /**
     * For test.
     *
     * @return the sequence number for the log event
     */
    public long getSequence() {
        return aSequence;
    }

    /**
     * For test.
     *
     * @return the level for the logging event
     */
    public int getLevel() {
        return aLevelInt;
    }

    /**
     * For test. For future use.
     *
     * @return Tag map
     */
    public Map<String, Object> getTagMap() {
        return aTagMap;
    }


    /**
     * Some of the LoggingEvent variables we normally use are from protected functions.
     * This makes sure those become serialized.
     *
     * Be sure to call prepareSerialization() before attempting to write.
     * Values are pulled from the LoggingEvent when serialized.
     *
     */
    private void writeObject(java.io.ObjectOutputStream out) throws IOException {
        // Fails the write rather than serializing without time, sequence and level.
        if (aEvent == null) {
            throw new IOException("prepareSerialization() not called!");
        }

        aTime = aEvent.getTimeStamp();
        aSequence = BufferAppender.getSequenceNumber(aEvent);
        aLevelInt = aEvent.getLevel().toInt();
        // A non-positive line number means unknown, so only the logger name is kept.
        if (aLineNumber > 0) {
            aClass = String.format("%s%c%d", aEvent.getLoggerName(), SEPARATOR, aLineNumber);
        } else {
            aClass = aEvent.getLoggerName();
        }

        if (aEvent.getThrowableStrRep() != null) {
            aTagMap.put("stacktrace", aEvent.getThrowableStrRep());
        }

        // Names and types must match serialPersistentFields. aErrorLong is still written to keep
        // the stream layout.
        ObjectOutputStream.PutField fields = out.putFields();
        fields.put("aArgs", aArgs);
        fields.put("aTagMap", aTagMap);
        fields.put("aErrorLong", (long) 0);
        fields.put("aTime", aTime);
        fields.put("aSequence", aSequence);
        fields.put("aLevelInt", aLevelInt);
        fields.put("aThread", aThread);
        fields.put("aClass", aClass);
        fields.put("aErrorCodeString", aErrorCodeString);

        out.writeFields();
    }


    private void readObject(java.io.ObjectInputStream in) throws IOException {
        ObjectInputStream.GetField fields;
        try {
            fields = in.readFields();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }

        // Missing fields fall back to these defaults. aEvent and the line number are not restored,
        // and aTagMap stays null if absent.
        aArgs = (String[]) fields.get("aArgs", null);
        aTagMap = (Map<String, Object>) fields.get("aTagMap", null);
        aTime = fields.get("aTime", (long) 0);
        aSequence = fields.get("aSequence", (long) 0);
        aLevelInt = fields.get("aLevelInt", 0);
        aThread = (String) fields.get("aThread", "");
        aClass = (String) fields.get("aClass", "");
        aErrorCodeString = (String) fields.get("aErrorCodeString", null);
        if (aErrorCodeString != null) {
            aErrorCode = createErrorCode(aErrorCodeString);
        }
    }

    /**
     * Impl does not do much, but provides common implementation to return serialized value.
     */
    private ErrorCode createErrorCode(final String errorString) {
        // The wrapper's toString returns the stored string, matching what errorCode.toString()
        // gave when written.
        return new ErrorCode() {
            @Override
            public String toString() {
                return errorString;
            }
        };
    }
}
