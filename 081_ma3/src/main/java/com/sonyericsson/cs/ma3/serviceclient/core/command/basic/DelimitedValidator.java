/*
 * Checks a script argument value and, when it passes, records it through the base codec's store
 * calls. accepts first splits on emptyText and recurses on each sub-value. It then splits on
 * separator, rejects a first part that isKnown reports, and stores that part and, in some paths,
 * the whole value's bytes. The shared callCount, raised only while ScriptCommand.flipFlag is set,
 * decides which branch later calls take. All log and exception text is joined from strings built
 * once in the static block by the two private helpers.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.command.basic;

import com.sonyericsson.cs.common.utils.StringUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ArgumentCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ManifestException;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ScriptRunner;

/**
 * Validator for values whose parts are split by the separator.
 */
public class DelimitedValidator extends ArgumentCodec {
    /**
     * The known name of this validator.
     */
    public static final String validatorName = decodeString(xorChars(""));
    private static LoggerInterface logger;
    private static String logPrefix;
    /**
     * Message fragments, indexed by the role each plays when joined into log text; the static
     * block fills the slots out of order, but all six are set before any constructor runs.
     */
    private static final String[] strings = new String[6];

    static {
        strings[4] = decodeString(xorChars(""));
        strings[1] = decodeString(xorChars(""));
        strings[5] = decodeString(xorChars(""));
        strings[0] = decodeString(xorChars(""));
        strings[3] = decodeString(xorChars(""));
        strings[2] = decodeString(xorChars(""));
        logger = LoggingHandler.createLogger();
        logPrefix = decodeString(xorChars(""));
    }

    /**
     * Creates the validator.
     * @param scriptRunnerToUse The ScriptRunner instance passed to the base codec.
     */
    public DelimitedValidator(ScriptRunner scriptRunnerToUse) {
        super(validatorName, scriptRunnerToUse);
    }

    @Override
    public boolean accepts(String value) throws ManifestException {
        // callCount is read once into count, and the value written back at the end is this
        // snapshot plus one, so anything nested recursive calls stored in callCount meanwhile is
        // overwritten.
        int count = callCount;
        String fullPrefix = logPrefix + strings[3];
        boolean accepts = true;
        // The labeled block lets each break evaluation still reach the counter update below, while
        // the return false for a known first part leaves the method without updating the counter.
        evaluation: {
            if (emptyText.length() > 0 && value.indexOf(emptyText) != -1) {
                String[] args = StringUtils.tokenize(value, emptyText);
                // When count is 0, every sub-value must pass, and the loop stops at the first
                // rejection, so later sub-values are neither checked nor stored.
                if (count == 0) {
                    boolean argsAccepted = true;
                    for (int argCounter = 0; argCounter < args.length && argsAccepted; argCounter++) {
                        argsAccepted = accepts(args[argCounter]);
                    }
                    accepts = argsAccepted;
                    break evaluation;
                }
                // with a non-zero count only the first part is checked before the whole value is parsed
                accepts = accepts(args[0]);
            }
            // This split always uses the full value, so with a non-zero count the text still holds
            // its emptyText occurrences when it is cut on separator.
            String[] args2 = StringUtils.tokenize(value, separator);
            if (args2.length < 1) {
                logger.error(ErrorCodes2.EC_03_06C, fullPrefix + strings[2] + args2.length + strings[4] + name);
                throw new ManifestException(fullPrefix + strings[2] + args2.length + strings[4] + name);
            }
            if (isKnown(args2[0])) {
                logger.error(ErrorCodes2.EC_03_082, fullPrefix + strings[0] + args2[0] + strings[1]);
                return false;
            }
            // With one part and count 0, the result of storing that part is final; with a non-zero
            // count control falls through and the same part is stored again below.
            if (args2.length == 1) {
                accepts = store(args2[0], new byte[0]);
                if (count == 0) {
                    break evaluation;
                }
            }
            if (store(args2[0], new byte[0])) {
                // The whole value, as bytes in the platform default charset, is stored under the
                // fixed key strings[5] only when storing the first part succeeds; otherwise
                // accepts keeps its earlier result.
                accepts = store(strings[5], value.getBytes());
            }
        }
        if (ScriptCommand.flipFlag) {
            count++;
            callCount = count;
        }
        return accepts;
    }

    // single-character strings get an extra mask on their only character
    private static char[] xorChars(String s) {
        // The loop body runs exactly once: a length other than one returns the array untouched,
        // and for length one the while test is false, so the lone character is XORed with 0x64
        // here and then with 70 in decodeString, a combined 0x22.
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x64;
        return chars;
    }

    // removes the masking with a repeating five-value key
    private static String decodeString(char[] chars) {
        // Each character is XORed with a key picked by index modulo 5, for example index 7 gives 7
        // % 5 = 2 and key 48, while index 4 or 9 takes the default 100; the result is interned so
        // equal texts share one instance.
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 100;
                    break;
            }
            chars[index] ^= key;
            index++;
        }
        return new String(chars).intern();
    }
}
