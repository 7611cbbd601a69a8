/*
 * Implements a script method that performs no work on its argument: execute writes one error-level
 * log line and always returns true. The static block builds the method name, log prefix and two
 * message fragments once, through the private decode helpers, and the constructor passes the name
 * to the superclass.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.misc;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptExecutor;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptMethod;

public class NoOpScriptMethod extends PlatformScriptMethod {
    public static final String METHOD_NAME;
    private static String logPrefix;
    private static Logger2 logger;

    /**
     * Two message fragments; unlike the prefix order in execute, index 0 is joined to the log
     * prefix and index 1 is the message body.
     */
    private static final String[] encodedStrings;

    static{

        METHOD_NAME = decodeString(decodeChars(""));

        // decode the values and copy them to the string array
        final String[] _stringArr = new String[2];
        _stringArr[0] = decodeString(decodeChars(""));
        _stringArr[1] = decodeString(decodeChars(""));
        encodedStrings = _stringArr;

        logger = Log.getDefaultLogger();

        logPrefix = decodeString(decodeChars(""));
    }

    public NoOpScriptMethod(final PlatformScriptExecutor executor) {
        super(NoOpScriptMethod.METHOD_NAME, executor);
    }

    /**
     * Neither the argument nor the context's contents are read, so any input, including an empty
     * string, yields the same log line and a true result.
     */
    @Override
    public boolean execute(final String argumentString, final TagProvider context) {
        String prefix = logPrefix + encodedStrings[0];
        logger.logError(prefix + encodedStrings[1], context);
        return true;
    }

    /**
     * A one-character input is XOR-ed with _i; inputs of length zero or two and more are returned
     * as they are.
     */
    private static char[] decodeChars(String str) {
        // local variable definition
        char[] _tmpCharArr = str.toCharArray();
        char _i = 74;

        if (_tmpCharArr.length < 2) {
            if (_tmpCharArr.length == 0) {
                return _tmpCharArr;
            }
            _tmpCharArr[0] = (char)(_tmpCharArr[0] ^ _i);
            return _tmpCharArr;
        }

        return _tmpCharArr;
    }

    /**
     * Each character is XOR-ed in place with one of five values chosen by its index modulo 5, for
     * example index 6 uses the second; the interned result lets equal strings share one instance.
     */
    private static String decodeString(char[] charArr) {
        // local variable definition
        int _offset = 0;
        int _length = charArr.length;
        char tmp_char = 0;

        // XOR every character with a rotating five-value key
        while (_offset < _length) {
            tmp_char = charArr[_offset];
            switch (_offset % 5) {
            case 0:
                tmp_char ^= 77;
                break;
            case 1:
                tmp_char ^= 105;
                break;
            case 2:
                tmp_char ^= 55;
                break;
            case 3:
                tmp_char ^= 72;
                break;
            default:
                tmp_char ^= 74;
                break;
            }
            charArr[_offset] = tmp_char;

            // offset increments with 1
            _offset = _offset + 1;
        }

        return new String(charArr).intern();
    }

}
