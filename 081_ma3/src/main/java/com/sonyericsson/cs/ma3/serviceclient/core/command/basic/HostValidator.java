/*
 * Treats the first separator-delimited part of a value as a list name and, through the base
 * codec's handler, removes the list held under that name. A value that yields no parts is logged
 * and raises ManifestException. A name with no list is accepted unchanged. A list that exists but
 * cannot be removed is logged and rejected. Message text comes from strings set once in the static
 * block by the two private helpers, which use this class's own XOR keys.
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
 * Removes the saved command list that the value's first part names; fails when it cannot be removed.
 */
public class HostValidator extends ArgumentCodec {
    /**
     * The known name of this validator.
     */
    public static final String validatorName = decodeString(xorChars(""));
    private static LoggerInterface logger;
    private static String logPrefix;
    /**
     * Message fragments filled in the static block, each set once before any instance is created
     * and only read afterwards.
     */
    private static final String[] strings = new String[4];

    static {
        strings[0] = decodeString(xorChars(""));
        strings[1] = decodeString(xorChars(""));
        strings[3] = decodeString(xorChars(""));
        strings[2] = decodeString(xorChars(""));
        logger = LoggingHandler.createLogger();
        logPrefix = decodeString(xorChars(""));
    }

    /**
     * Creates the validator.
     * @param scriptRunnerToUse The ScriptRunner instance passed to the base codec.
     */
    public HostValidator(ScriptRunner scriptRunnerToUse) {
        super(validatorName, scriptRunnerToUse);
    }

    @Override
    public boolean accepts(String value) throws ManifestException {
        // The prefix is built on every call, even on the paths that never log.
        String fullPrefix = logPrefix + strings[0];
        String[] args = StringUtils.tokenize(value, separator);
        // An empty token array is the only case that throws; every other outcome is a boolean
        // result.
        if (args.length < 1) {
            logger.error(ErrorCodes2.EC_03_06D, fullPrefix + strings[1] + args.length + strings[3] + name);
            throw new ManifestException(fullPrefix + strings[1] + args.length + strings[3] + name);
        }
        // Only args[0] is used, and later parts are ignored; a null from getList counts as nothing
        // to remove and is still accepted.
        if (handler.getList(args[0]) != null) {
            // A removal that reports failure is the only path that returns false.
            if (!handler.removeList(args[0])) {
                logger.error(ErrorCodes2.EC_03_083, fullPrefix + strings[2] + args[0]);
                return false;
            }
            return true;
        }
        return true;
    }

    // single-character strings get an extra mask on their only character
    private static char[] xorChars(String s) {
        // The loop body runs once: a length other than one returns at once, and a single character
        // gets 0x5d here and 85 in decodeString, a combined 0x08.
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x5d;
        return chars;
    }

    // removes the masking with a repeating five-value key
    private static String decodeString(char[] chars) {
        // Keys repeat every five characters, for example index 6 gives 6 % 5 = 1 and key 12, and
        // indices 4, 9, 14 use the default 93.
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[index] ^= key;
            index++;
        }
        return new String(chars).intern();
    }
}
