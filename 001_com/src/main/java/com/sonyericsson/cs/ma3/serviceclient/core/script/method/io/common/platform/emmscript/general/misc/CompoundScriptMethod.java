/*
 * Implements a script method that either runs a compound argument as a chain of sub-commands or
 * checks and records a single value. When the argument contains defaultText, it is split on it and
 * each piece is fed back into execute in order, stopping at the first piece that returns false.
 * Otherwise the argument is split on separator, the first token must pass checkStore, and only
 * after that is it passed to remember. The static block builds the method name, log prefix and
 * message fragments once, through the two private decode helpers, before any instance exists.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.misc;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.StringUtils;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptExecutor;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptMethod;

public class CompoundScriptMethod extends PlatformScriptMethod {
    public static final String METHOD_NAME;
    private static String logPrefix;
    private static Logger2 logger;

    /**
     * Message fragments used to build log and exception text; indices 0 to 4 are filled by the
     * static block and read only by execute.
     */
    private static final String[] encodedStrings;

    static{

        // METHOD_NAME is assigned in the static block, which completes before any constructor
        // runs, so it is ready when the constructor hands it to the superclass.
        METHOD_NAME = decodeString(decodeChars(""));

        // decode the values and copy them to the string array
        final String[] _stringArr = new String[5];
        _stringArr[0] = decodeString(decodeChars(""));
        _stringArr[1] = decodeString(decodeChars(""));
        _stringArr[2] = decodeString(decodeChars(""));
        _stringArr[3] = decodeString(decodeChars(""));
        _stringArr[4] = decodeString(decodeChars(""));
        encodedStrings = _stringArr;

        logger = Log.getDefaultLogger();
        logPrefix = decodeString(decodeChars(""));
    }

    public CompoundScriptMethod(final PlatformScriptExecutor executor) {
        super(CompoundScriptMethod.METHOD_NAME, executor);
    }

    @Override
    public boolean execute(final String argumentString, final TagProvider context) throws PlatformException {
        String prefix = logPrefix + encodedStrings[0];
        boolean success;
        String[] sequence;
        if (argumentString.indexOf(defaultText) != -1) {
            success = true;
            sequence = StringUtils.tokenize(argumentString, defaultText);
            // Checking success at the top of each pass means a false result from one piece skips
            // all later pieces; if tokenizing yields no pieces, the loop never runs and success
            // stays true.
            for (int i = 0; i < sequence.length; i++) {
                if (!success) {
                    break;
                }
                // Recursive call: a piece that still contains defaultText is split again, and any
                // other piece takes the single-value branch below.
                success = execute(sequence[i], context);
            }
        }
        else {
            sequence = StringUtils.tokenize(argumentString, separator);
            // A tokenize result with no tokens is reported by throwing PlatformException rather
            // than by returning false.
            if (sequence.length < 1) {
                logger.logDebug(IdConstants.COMPOUND_TOO_FEW_ARGUMENTS, prefix + encodedStrings[4] + sequence.length
                            + encodedStrings[1] + methodName, context);
                throw new PlatformException(prefix + encodedStrings[4] + sequence.length
                    + encodedStrings[1] + methodName);
            }

            // Only the first token is used and any further tokens are ignored; checkStore runs
            // before remember, so when the check fails remember is not called.
            success = checkStore(sequence[0]);

            if (!success) {
                logger.logDebug(IdConstants.COMPOUND_CHECK_FAILED, prefix + encodedStrings[2] + sequence[0]
                    + encodedStrings[3], context);
                return false;
            }
            remember(sequence[0]);
        }
        return success;
    }

    /**
     * Returns the characters of str; only a one-character input is changed, by XOR with the fixed
     * value in _i, and empty or longer inputs come back untouched.
     */
    private static char[] decodeChars(String str) {
        // local variable definition
        char[] _tmpCharArr = str.toCharArray();
        char _i = 5;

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
     * Rewrites charArr in place, XOR-ing each character with one of five values picked by its
     * position modulo 5, so positions 0, 5 and 10 share a value and position 7 uses the third. The
     * result is interned, so equal strings share one instance.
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
                tmp_char ^= 43;
                break;
            case 1:
                tmp_char ^= 91;
                break;
            case 2:
                tmp_char ^= 10;
                break;
            case 3:
                tmp_char ^= 41;
                break;
            default:
                tmp_char ^= 5;
                break;
            }
            charArr[_offset] = tmp_char;

            // offset increments with 1
            _offset = _offset + 1;
        }

        return new String(charArr).intern();
    }
}
