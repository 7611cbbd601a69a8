/*
 * Stands in for a serialized log event only while it is read back: readResolve swaps it for a
 * logging.log4jExtension.LogEventObject built from the fields the stream filled in.
 */
package com.sonyericsson.cs.common.log4jExtension;

import com.sonyericsson.cs.logging.b;
import com.sonyericsson.cs.logging.g;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Map;

@Deprecated
@SuppressWarnings("unused")
class LogEventObject implements Serializable {
    private static final long serialVersionUID = 1;

    private final long aErrorCode;
    private Map<String, Object> aTagMap;
    private String aClass;
    private String aThread;
    private long aSequence;
    private long aTime;
    private Object[] aArgs;
    private int aLevelInt;

    /**
     * Java serialization never runs this constructor for a Serializable class; the assignment only
     * satisfies the final field.
     */
    private LogEventObject() {
        aErrorCode = 0;
    }

    protected Object readResolve() throws ObjectStreamException {
        boolean counting = b.d;
        com.sonyericsson.cs.logging.log4jExtension.LogEventObject object =
                new com.sonyericsson.cs.logging.log4jExtension.LogEventObject(aErrorCode, aArgs, aClass, aThread,
                        aSequence, aLevelInt, aTime, aTagMap);
        // g.c is incremented only when b.d was true before construction.
        if (counting) {
            g.c++;
        }
        return object;
    }

}
