/*
 * Holds a log record in a form that can be serialized. The logger builds it with an error code,
 * message arguments, thread name and tags. prepareSerialization then completes it from the log4j
 * LoggingEvent with the logger name, level, timestamp and a sequence number. Until
 * prepareSerialization runs, getClassName, getSequence, getLevel and getTime return only their
 * defaults. Both the constructor and prepareSerialization branch on the shared Log4jLogger.state
 * flag read at entry.
 */
package com.sonyericsson.cs.common.log4jExtension;

import com.sonyericsson.cs.common.config.TagSet;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.spi.LoggingEvent;

/**
 * Serializable copy of the useful information of a LoggingEvent that does not
 * have any reference to Logger or Category.
 */
public class LogEventObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Tag-map key for the exception text, assigned once by the static initializer through decode.
     */
    private static final String throwableKey;

    private long aErrorCode;

    private Object[] aArgs;

    private String aThread;

    private Map aTagMap;

    private String aClass;

    private long aSequence;

    private long aTime;

    private int aLevelInt;

    private String[] aThrowableStrRep = null;

    private static long sequenceCount;

    /**
     * With state 0, the thread name is kept and a null tag set gives an empty map. With any other
     * state, the thread name stays null and the map always comes from tagSet.toMap().
     */
    public LogEventObject(long errorCode, Object[] args, String threadName, TagSet tagSet) {
        int flag = Log4jLogger.state;
        this.aErrorCode = errorCode;
        this.aArgs = args;
        if (flag == 0) {
            this.aThread = threadName;
            if (tagSet == null) {
                aTagMap = new HashMap();
                return;
            }
        }
        aTagMap = tagSet.toMap();
    }

    public void prepareSerialization(LoggingEvent e) {
        int flag = Log4jLogger.state;
        aClass = e.getLoggerName();
        // The counter is static and shared by all instances: the first call in the JVM yields 1,
        // the next 2, whichever event makes it.
        aSequence = ++sequenceCount;
        aLevelInt = e.getLevel().toInt();
        aTime = e.getTimeStamp();

        // With state 0, the exception text is stored in the tag map under throwableKey. Each
        // argument is also replaced by its toString(), with null becoming "", so {42, null}
        // becomes {"42", ""}.
        if (flag == 0) {
            if (e.getThrowableStrRep() != null) {
                aTagMap.put(throwableKey, e.getThrowableStrRep());
            }
            if (aArgs != null) {
                for (int i = 0; i < aArgs.length; i++) {
                    if (aArgs[i] != null) {
                        aArgs[i] = aArgs[i].toString();
                    } else {
                        aArgs[i] = "";
                    }
                }
            }
        } else if (e.getThrowableStrRep() != null && aArgs.length > 0) {
            aArgs[0] = "";
        }
    }

    public String getClassName() {
        return aClass;
    }

    public long getErrorCode() {
        return aErrorCode;
    }

    public Object[] getArgs() {
        return aArgs;
    }

    public long getTime() {
        return aTime;
    }

    public String getThread() {
        return aThread;
    }

    public long getSequence() {
        return aSequence;
    }

    public int getLevel() {
        return aLevelInt;
    }

    public Map getTagMap() {
        return aTagMap;
    }

    public String[] getThrowableStrRep() {
        return aThrowableStrRep;
    }

    static {
        throwableKey = decode("");
    }

    // XOR each character with a repeating five-value key.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 28;
                    break;
            }
            // For example, index 6 gives 6 % 5 = 1 and so key 53. Decoding twice returns the
            // input, since XOR with the same key undoes itself.
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
