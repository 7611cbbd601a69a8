package com.sonyericsson.cs.ma3.serviceclient.core.command.basic;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ArgumentCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ScriptRunner;

/**
 * Validator which accepts every value and only logs an info message.
 */
public class LoggingValidator extends ArgumentCodec {
    /**
     * The known name of this validator.
     */
    public static final String validatorName = decodeString(xorChars(""));
    private static LoggerInterface logger;
    private static String logPrefix;
    private static final String[] strings = new String[2];

    static {
        strings[0] = decodeString(xorChars(""));
        strings[1] = decodeString(xorChars(""));
        logger = LoggingHandler.createLogger();
        logPrefix = decodeString(xorChars(""));
    }

    /**
     * Creates the validator.
     * @param scriptRunnerToUse The ScriptRunner instance passed to the base codec.
     */
    public LoggingValidator(ScriptRunner scriptRunnerToUse) {
        super(validatorName, scriptRunnerToUse);
    }

    @Override
    public boolean accepts(String value) {
        String fullPrefix = logPrefix + strings[1];
        logger.info(fullPrefix + strings[0]);
        return true;
    }

    // single-character strings get an extra mask on their only character
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x35;
        return chars;
    }

    // removes the masking with a repeating five-value key
    private static String decodeString(char[] chars) {
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[index] ^= key;
            index++;
        }
        return new String(chars).intern();
    }
}
