/*
 * Implements a script method whose execute ignores its argument, writes one error-level log line
 * and reports success by returning true. The static block builds the method name, log prefix and
 * two message fragments once, through the private decode helpers, before any instance is created,
 * and the constructor passes the name to the superclass.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.misc;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptExecutor;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptMethod;

public class IgnoredScriptMethod extends PlatformScriptMethod {
    public static final String METHOD_NAME;
    private static String logPrefix;
    private static Logger2 logger;

    /**
     * Two message fragments; execute joins index 1 to the log prefix and then appends index 0.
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

    public IgnoredScriptMethod(final PlatformScriptExecutor executor) {
        super(IgnoredScriptMethod.METHOD_NAME, executor);
    }

    /**
     * The argument and the context's contents are never read, so every call, even with an empty
     * argument, gives the same log line and a true result.
     */
    @Override
    public boolean execute(final String argumentString, final TagProvider context) {
        String prefix = logPrefix + encodedStrings[1];
        logger.logError(prefix + encodedStrings[0], context);
        return true;
    }

    /**
     * Only a one-character input is altered, by XOR with _i; empty and longer inputs are returned
     * unchanged.
     */
    private static char[] decodeChars(String str) {
        // local variable definition
        char[] _tmpCharArr = str.toCharArray();
        char _i = 93;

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
     * XORs each character in place with one of five values chosen by position modulo 5, then
     * interns the result so equal strings share one instance.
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
                tmp_char ^= 50;
                break;
            case 1:
                tmp_char ^= 49;
                break;
            case 2:
                tmp_char ^= 102;
                break;
            case 3:
                tmp_char ^= 38;
                break;
            default:
                tmp_char ^= 93;
                break;
            }
            charArr[_offset] = tmp_char;

            // offset increments with 1
            _offset = _offset + 1;
        }

        return new String(charArr).intern();
    }

}
