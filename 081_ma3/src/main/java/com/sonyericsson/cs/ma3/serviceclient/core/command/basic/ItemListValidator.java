/*
 * Checks a script argument value and keeps track of the parts it accepts. When emptyText is
 * non-empty and occurs in the value, accepts splits on it and recurses, either on every sub-value
 * or only on the first one, depending on the shared callCount. Otherwise it splits on separator
 * and requires the first part to be one isKnown reports; it then passes that part to remember and
 * accepts. An empty split is logged and thrown as ManifestException, and an unknown part is logged
 * and rejected. This class reads callCount but never changes it.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.command.basic;

import com.sonyericsson.cs.common.utils.StringUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ArgumentCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ManifestException;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ScriptRunner;

/**
 * Accepts a value whose first part is known, and remembers that part.
 */
public class ItemListValidator extends ArgumentCodec {
    /**
     * The known name of this validator.
     */
    public static final String validatorName = decodeString(xorChars(""));
    private static LoggerInterface logger;
    private static String logPrefix;
    /**
     * Message fragments set once in the static block and joined into the log and exception text
     * below.
     */
    private static final String[] strings = new String[5];

    static {
        strings[2] = decodeString(xorChars(""));
        strings[3] = decodeString(xorChars(""));
        strings[4] = decodeString(xorChars(""));
        strings[0] = decodeString(xorChars(""));
        strings[1] = decodeString(xorChars(""));
        logger = LoggingHandler.createLogger();
        logPrefix = decodeString(xorChars(""));
    }

    /**
     * Creates the validator.
     * @param scriptRunnerToUse The script runner instance passed to the base codec.
     */
    public ItemListValidator(ScriptRunner scriptRunnerToUse) {
        super(validatorName, scriptRunnerToUse);
    }

    @Override
    public boolean accepts(String value) throws ManifestException {
        // count is only read here, never written, so the branch choice depends on whatever other
        // code has left in callCount.
        int count = callCount;
        String fullPrefix = logPrefix + strings[3];
        // The whole value is treated as one item unless emptyText is non-empty and actually
        // appears in it.
        if (emptyText.length() > 0 && value.indexOf(emptyText) != -1) {
            String[] args = StringUtils.tokenize(value, emptyText);
            // with a non-zero count only the first part is checked
            if (count != 0) {
                return accepts(args[0]);
            }
            boolean accepts = true;
            // Sub-values are checked in order and the loop stops at the first rejection, so parts
            // after it are never passed to remember.
            for (int argcounter = 0; argcounter < args.length && accepts; argcounter++) {
                accepts = accepts(args[argcounter]);
            }
            return accepts;
        } else {
            String[] args2 = StringUtils.tokenize(value, separator);
            // An empty token array is the only case that throws; every other result is returned as
            // a boolean.
            if (args2.length < 1) {
                logger.error(ErrorCodes2.EC_03_06E, fullPrefix + strings[2] + args2.length + strings[0] + name);
                throw new ManifestException(fullPrefix + strings[2] + args2.length + strings[0] + name);
            }
            // Acceptance requires isKnown to be true, and remember runs only for an accepted first
            // part; further separator parts are ignored.
            if (isKnown(args2[0])) {
                remember(args2[0]);
                return true;
            }
            logger.error(ErrorCodes2.EC_03_084, fullPrefix + strings[1] + args2[0] + strings[4]);
            return false;
        }
    }

    // single-character strings get an extra mask on their only character
    private static char[] xorChars(String s) {
        // The loop body runs once: a length other than one returns unchanged, and one character is
        // XORed with 0x7e here and 17 in decodeString, a combined 0x6f.
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x7e;
        return chars;
    }

    // removes the masking with a repeating five-value key
    private static String decodeString(char[] chars) {
        // Keys cycle by index modulo 5, for example index 3 gives key 11 and index 8 gives 8 % 5 =
        // 3, so the same key.
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[index] ^= key;
            index++;
        }
        return new String(chars).intern();
    }
}
