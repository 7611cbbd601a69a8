package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.constants.IdConstants;

/**
 * Abstract class for I/O script method plugins to invoke other I/O plugins.
 */
public abstract class AbstractIoMethod extends PlatformScriptMethod {

    /** Tag used for standard debug logs. */
    private static String LOG_TAG;

    /** The logger. */
    private static Logger2 logger;

    /** Message fragments used for logs and exceptions. */
    private static final String[] strings;

    static {
        strings = new String[] {
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare(""))
        };
        logger = Log.getDefaultLogger();
        LOG_TAG = decode(prepare(""));
    }

    /**
     * Constructor for script method instance.
     * 
     * @param methodName the name of the method.
     * @param context the calling execution context.
     */
    public AbstractIoMethod(String methodName, PlatformScriptExecutor context) {
        super(methodName, context);
    }

    /**
     * Execute script method.
     * 
     * @param names the names.
     * @param values the values.
     * @param log log tag provider.
     * @return true if successful.
     * @throws PlatformException if method fails.
     */
    public boolean execute(final String[] names, final String[] values, final TagProvider log)
        throws PlatformException {

        final boolean exit = abortRequested;
        final String logTag = LOG_TAG + strings[8];

        // Initialize return value.
        boolean successful = debugEnabled;

        if (!exit) {
            if (debugEnabled) {
                logger.logVerbose(logTag + strings[10] + methodName, log);
            }

            // Process method call.
            successful = process(names, values, null);
        }

        if (!exit) {
            if (successful) {
                if (debugEnabled) {
                    logger.logVerbose(logTag + strings[9] + methodName, log);
                }
            } else {
                if (debugEnabled) {
                    logger.logVerbose(logTag + strings[11] + methodName, log);
                }
                successful = false;
            }
        }

        return successful;
    }

    /**
     * Execute default script method that is not used.
     * 
     * @param value the parameter value.
     * @param log log tag provider.
     * @return true if successful.
     * @throws PlatformException if method is executed.
     */
    @Override
    public boolean execute(final String value, final TagProvider log) throws PlatformException {

        // Handle illegal method usage.
        logger.logDebug(IdConstants.ILLEGAL_METHOD_CALL, strings[3] + methodName, log);
        throw new PlatformException(strings[4] + methodName);
    }

    /**
     * Process I/O plugin method with arguments and context event.
     * 
     * @param names the names.
     * @param values the values.
     * @param log the log.
     * @return the boolean
     * @throws PlatformException the platform exception
     */
    public abstract boolean process(final String[] names, final String[] values, final TagProvider log)
        throws PlatformException;

    /**
     * Validates and retrieves script parameters.
     * 
     * @param names the names to match to values.
     * @param values the input values to map to names.
     * @param log the log tag provider.
     * @return true if arguments are valid.
     * @throws PlatformException thrown if arguments are not valid.
     */
    protected boolean checkArguments(final String[] names, final String[] values, TagProvider log)
        throws PlatformException {

        final String logTag = LOG_TAG + strings[5];

        String[] checked = names;

        // Confirm argument names.
        if (!abortRequested) {
            if (checked == null) {
                logger.logDebug(IdConstants.NULL_ARGUMENT_NAMES, logTag + strings[7], log);
                throw new PlatformException(logTag + strings[7]);
            }
            checked = values;
        }

        // Confirm argument values.
        if (checked == null) {
            logger.logDebug(IdConstants.NULL_ARGUMENT_VALUES, logTag + strings[6], log);
            throw new PlatformException(logTag + strings[6]);
        }

        return true;
    }

    /**
     * Instantiate and execute an I/O method.
     * 
     * @param methodName the method registration name.
     * @param names the names.
     * @param values the values.
     * @param log the log.
     * @return the result of the invoked I/O method.
     * @throws PlatformException the platform exception
     */
    public boolean invokeMethod(final String methodName,
                                final String[] names,
                                final String[] values,
                                final TagProvider log) throws PlatformException {
        final String logTag = LOG_TAG + strings[1];

        // Return the method interface instance, or null if not found.
        final AbstractIoMethod scriptMethod = platform.getProvider(methodName);

        if (!abortRequested) {
            if (scriptMethod != null) {
                try {
                    // Invoke I/O method plugin.
                    return scriptMethod.execute(names, values, log);

                } catch (PlatformException e) {
                    // Handle unsuccessful method error message.
                    logger.logDebugWithCause(IdConstants.IO_METHOD_FAILED, logTag + strings[0], e, log);
                    throw new PlatformException(logTag + strings[0]);
                }
            }

            // Handle no specified method for invocation.
            logger.logDebug(IdConstants.IO_METHOD_NOT_FOUND, logTag + strings[2] + methodName, log);
        }

        throw new PlatformException(logTag + strings[2] + methodName);
    }

    /**
     * First stage of decoding a stored string; a single character is masked separately.
     */
    private static char[] prepare(String encoded) {
        final char[] chars = encoded.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x5c;
        }
        return chars;
    }

    /**
     * Second stage of decoding a stored string with a repeating five-value key.
     */
    private static String decode(char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
