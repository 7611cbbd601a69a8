/*
 * Base class for script commands that run one script row against a session, a communication
 * channel and a progress monitor. Callers go through execute, which first deletes the session
 * entry named by errorMethod and then hands off to the subclass's doExecute. The protected read
 * helpers ask the session to evaluate a key into a typed GenericValue and add that value's block
 * to the session. They then copy the value into a holder supplied by the caller, returning false
 * on an error or a type mismatch; readBytes throws ScriptException2 instead. The static flipFlag
 * is shared with RequestState and readBytes, and ScriptLog.loggingFlag sets how the list loops
 * here start.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.engine.common.EngineException;
import com.sonyericsson.cs.ma.engine.data.value.BinaryGeneric;
import com.sonyericsson.cs.ma.engine.data.value.BinaryTableGeneric;
import com.sonyericsson.cs.ma.engine.data.value.BooleanGeneric;
import com.sonyericsson.cs.ma.engine.data.value.GenericTypes;
import com.sonyericsson.cs.ma.engine.data.value.GenericValue;
import com.sonyericsson.cs.ma.engine.data.value.IntegerGeneric;
import com.sonyericsson.cs.ma.engine.data.value.LongGeneric;
import com.sonyericsson.cs.ma.engine.data.value.StringArrayGeneric;
import com.sonyericsson.cs.ma.engine.data.value.StringGeneric;
import com.sonyericsson.cs.ma.engine.data.value.ValueAccessException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

import java.util.Vector;

public abstract class ScriptCommand {
    /**
     * RequestState's constructor toggles this when RequestState.flag is set, and readBytes toggles
     * it when loggingFlag is nonzero. readTextValue reads it to decide whether to raise
     * ScriptLog.loggingFlag.
     */
    public static boolean flipFlag;
    public static boolean active;
    public static boolean toggled;
    private static LoggerInterface logger = LoggingHandler.createLogger();;

    /**
     * Fixed texts used as expected-type names in session.execute calls, as log prefixes and as
     * exception messages. Each index is bound to a particular use below, so reordering the array
     * changes what the helpers request and print.
     */
    private static final String[] strings = new String[] {
        ("")
        .intern(),

        ("")
        .intern(),

        ("")
        .intern(),

        ("")
        .intern(),

        ("")
        .intern(),

        ("")
        .intern(),

        ("")
        .intern(),

        ("")
        .intern()
    };

	/**
	 * Session key removed at the start of every execute call. It defaults to
	 * CoreMessages.ERROR_METHOD_DEFAULT when a subclass uses the no-argument constructor.
	 */
	protected final String errorMethod;

	protected ScriptCommand() {
		this.errorMethod = CoreMessages.ERROR_METHOD_DEFAULT;
	}

	protected ScriptCommand(String errorMethod) {
		this.errorMethod = errorMethod;
	}

	/**
	 * Subclass hook holding the command's behaviour. It is reached through execute, which has
	 * already deleted the errorMethod entry by the time it runs.
	 */
	protected abstract boolean doExecute(ScriptSession session, DataScriptRow row, GenericCommunicationChannel communicationChannel, ProgressMonitor progressMonitor) throws CodedException, EngineException;

    /**
     * The deletion has to happen before doExecute runs. doExecute's boolean result and its
     * exceptions pass through unchanged.
     */
    public boolean execute(ScriptSession session, DataScriptRow row, GenericCommunicationChannel communicationChannel, ProgressMonitor progressMonitor) throws CodedException, EngineException {
        session.deleteKey(this.errorMethod);
        return this.doExecute(session, row, communicationChannel, progressMonitor);
    }

    /**
     * Identifier of the command, which ScriptLog puts into every debug and warning line it writes.
     */
    public abstract String getKey();

    /**
     * This default reports zero parameters whatever rowParameters holds, null included. Subclasses
     * can override it.
     */
    public int getParamCount(DataScriptRowParamValue[] rowParameters) {
        return 0;
    }

    /**
     * The result's block is added to the session whether or not it holds an error. Only a
     * StringGeneric is appended to target; any other type logs EC_A3_02E with the key and returns
     * false, leaving target unchanged.
     */
    protected boolean readStringValue(ScriptSession session, String key, StringBuffer target) {
        GenericValue generic = session.execute(key, new String[] {
            strings[2]
        });
        if (generic.hasError()) {
            session.addBlock(generic.getBlock());
            return false;
        }

        session.addBlock(generic.getBlock());
        if (generic instanceof StringGeneric) {
            StringGeneric stringGeneric = (StringGeneric) generic;
            target.append(stringGeneric.getValue());
            return true;
        }

        logger.warn(ErrorCodes.EC_A3_02E, strings[1] + key + "");
        return false;
    }

    /**
     * Follows the same error and block handling as readStringValue, but expects a string array and
     * appends its elements to target.
     */
    protected boolean readStringArray(ScriptSession session, String key, Vector<String> target) {
        int temp = ScriptLog.loggingFlag;
        
        GenericValue generic = session.execute(key, new String[] {
            GenericTypes.STRING_ARRAY_TYPE
        });

        if (generic.hasError()) {
            session.addBlock(generic.getBlock());
            return false;
        }

        session.addBlock(generic.getBlock());
        if (generic instanceof StringArrayGeneric) {
            StringArrayGeneric stringArrayGeneric = (StringArrayGeneric) generic;

            String[] valueArray = stringArrayGeneric.getValue();
            // b: bounds check pending before the next element is added
            boolean b = temp == 0;
            int i = 0;
            // With loggingFlag at zero on entry, the loop alternates a bounds check with an
            // append. A three-element array is therefore added as elements 0, 1 and 2, and the
            // method returns true once i reaches 3. An empty array returns true with nothing
            // added.
            while (true) {
                if (!b) {
                    target.add(valueArray[i]);
                } else {
                    if (i < valueArray.length) {
                        b = false;
                        continue;
                    }
                    if (temp == 0) {
                        return true;
                    }
                }
                ++i;
                b = true;
            }
        }

        logger.warn(ErrorCodes.EC_A3_02F, strings[1] + key + "");
        return false;
    }

    /**
     * Accepts either a binary or a string result. String text is appended as is, while binary data
     * is decoded as ISO-8859-1 before appending, so each byte becomes one character; for example,
     * bytes 0x41 0x42 give "AB".
     */
    protected boolean readTextValue(ScriptSession session, String key, StringBuffer target) {
    	int temp = ScriptLog.loggingFlag;
    	
        GenericValue generic = session.execute(key, new String[]{
            GenericTypes.BINARY_TYPE,
            strings[2]
        });

        if (generic.hasError()) {
            session.addBlock(generic.getBlock());
            return false;
        }

        session.addBlock(generic.getBlock());
        if (generic instanceof StringGeneric) {
            StringGeneric stringGeneric = (StringGeneric) generic;
            target.append(stringGeneric.getValue());
            return true;
        }

        if (generic instanceof BinaryGeneric) {
            BinaryGeneric binaryGeneric = (BinaryGeneric) generic;
            String string = ByteUtils.bytesToString(binaryGeneric.getValue(), StandardCharset.ISO_8859_1_CHARSET, false);
            target.append(string);
            return true;
        }

        logger.warn(ErrorCodes.EC_A3_030, strings[1] + key + "");
        // If flipFlag is set at this point, the failed read raises ScriptLog.loggingFlag by one.
        // That changes how later list reads and ScriptLog.logResult start their loops.
        if (flipFlag) {
            ++temp;
        	ScriptLog.loggingFlag = temp;
        }
        return false;
    }

    /**
     * Uses the same pattern as readStringValue but expects a LongGeneric. On any failure target
     * keeps its previous value.
     */
    protected boolean readLongValue(ScriptSession session, String key, LongValue target) {
        GenericValue generic = session.execute(key, new String[] {
            strings[5]
        });

        if (generic.hasError()) {
            session.addBlock(generic.getBlock());
            return false;
        }

        session.addBlock(generic.getBlock());
        if (generic instanceof LongGeneric) {
            LongGeneric longGeneric = (LongGeneric) generic;
            target.setValue(longGeneric.getValue());
            return true;
        }

        logger.warn(ErrorCodes.EC_A3_031, strings[1] + key + "");
        return false;
    }

    /**
     * Expects an IntegerGeneric but stores it into a LongValue, widening the value. A LongGeneric
     * result counts as a mismatch here and logs EC_A3_032.
     */
    protected boolean readIntegerValue(ScriptSession session, String key, LongValue target) {
        GenericValue generic = session.execute(key, new String[] {
            strings[0]
        });

        if (generic.hasError()) {
            session.addBlock(generic.getBlock());
            return false;
        }

        session.addBlock(generic.getBlock());
        if (generic instanceof IntegerGeneric) {
            IntegerGeneric integerGeneric = (IntegerGeneric) generic;
            target.setValue(integerGeneric.getValue());
            return true;
        }

        logger.warn(ErrorCodes.EC_A3_032, strings[1] + key + "");
        return false;
    }

    /**
     * A BooleanGeneric is copied in through target.setEnabled. Errors and other types return false
     * without touching target.
     */
    protected boolean readBooleanValue(ScriptSession session, String key, BooleanValue target) {
        GenericValue generic = session.execute(key, new String[] {
            strings[7]
        });

        if (generic.hasError()) {
            session.addBlock(generic.getBlock());
            return false;
        }

        session.addBlock(generic.getBlock());
        if (generic instanceof BooleanGeneric) {
            BooleanGeneric booleanGeneric = (BooleanGeneric) generic;
            target.setEnabled(booleanGeneric.getValue());
            return true;
        }

        logger.warn(ErrorCodes.EC_A3_033, strings[1] + key + "");
        return false;
    }

    /**
     * Splits key locally with GenericTypes.splitList and does not consult the session. A null or
     * empty key, or a null split result, appends nothing and still returns true.
     */
    protected boolean parseStringList(String key, Vector<String> target) {
        int temp = ScriptLog.loggingFlag;
        if (key == null || key.length() == 0) {
            return true;
        }

        String[] values = GenericTypes.splitList(key);
        if (values != null) {
            boolean b = temp == 0;
            int i = 0;
            // With loggingFlag at zero, each split value is appended in order until the index
            // reaches the array length. For example, a split into two values appends both and then
            // leaves the loop.
            while (true) {
                if (!b) {
                    target.add(values[i]);
                    ++i;
                    b = true;
                } else {
                    if (i >= values.length) break;
                    b = false;
                }
            }
        }
        return true;
    }

    /**
     * Adds one BinaryValue per table row to target, each owned by this command. A null row becomes
     * an entry with null data rather than being skipped, so the number of added entries matches
     * getRowCount.
     */
    protected boolean readBinaryList(ScriptSession session, String key, BinaryList target) {
        int temp = ScriptLog.loggingFlag;
        GenericValue generic = session.execute(key, new String[] {
            strings[6]
        });

        if (generic.hasError()) {
            session.addBlock(generic.getBlock());
            return false;
        }

        session.addBlock(generic.getBlock());
        if (generic instanceof BinaryTableGeneric) {
            BinaryTableGeneric binaryTableGeneric = (BinaryTableGeneric) generic;

            boolean b = temp == 0;
            int i = 0;
            while (true) {
                // With loggingFlag at zero, a null row adds its null-data entry and then leaves
                // this block through itemDone, so getBinary is never called for that row. Once i
                // equals getRowCount, the method returns true.
                itemDone: {
                    if (b) {
                        if (i < binaryTableGeneric.getRowCount()) {
                            b = false;
                            continue;
                        }
                        if (temp == 0) {
                            if (temp != 0) {
                                break;
                            }
                            return true;
                        }
                    } else {
                        try {
                            if (binaryTableGeneric.getRow(i).isNull()) {
                                target.addItem(new BinaryValue(this, null));
                                if (temp == 0) {
                                    break itemDone;
                                }
                            }
                            byte[] value = binaryTableGeneric.getRow(i).getBinary();
                            target.addItem(new BinaryValue(this, value));
                        } catch (ValueAccessException e) {
                            return false;
                        }
                    }
                }
                ++i;
                b = true;
            }
        }

        logger.warn(ErrorCodes.EC_A3_034, strings[1] + key + "");
        return false;
    }

    /**
     * Unlike the other readers, this returns the bytes directly and signals failure by throwing
     * ScriptException2. A session error puts the key into the message, and a non-binary result
     * puts the actual result class name there. In both cases the block is added to the session
     * before the throw.
     */
    protected byte[] readBytes(ScriptSession session, String key) throws ScriptException2 {
    	int temp = ScriptLog.loggingFlag;
    	GenericValue generic = session.execute(key, new String[] {
            GenericTypes.BINARY_TYPE
        });
        
        if (generic.hasError()) {
            session.addBlock(generic.getBlock());
            throw new ScriptException2(strings[3] + key);
        }

        session.addBlock(generic.getBlock());
        if (generic instanceof BinaryGeneric) {
            BinaryGeneric binaryGeneric = (BinaryGeneric) generic;
            byte[] array = binaryGeneric.getValue();
            // When loggingFlag is nonzero, each successful read toggles flipFlag. flipFlag in turn
            // decides whether a failure in readTextValue raises loggingFlag.
            if (temp != 0) {
                flipFlag = !flipFlag;
            }
            return array;
        }

        logger.warn(ErrorCodes.EC_A3_034, strings[1] + key + "");
        throw new ScriptException2(strings[4] + generic.getClass().getName());
    }

    /**
     * Derives a name from the runtime class name. It cuts the name at the last separator, then
     * keeps the part after the separator before that, or keeps the whole prefix if there is none.
     * When the first search finds nothing, the result is an empty string rather than the full
     * class name.
     */
    public String getShortName() {
        String string2 = this.getClass().getName();
        int pos = string2.lastIndexOf("");
        if (pos != -1) {
            string2 = string2.substring(0, pos);
            pos = string2.lastIndexOf("");
            if (pos != -1) {
                string2 = string2.substring(pos + 1);
            }
        } else {
            string2 = "";
        }
        return string2;
    }
}
