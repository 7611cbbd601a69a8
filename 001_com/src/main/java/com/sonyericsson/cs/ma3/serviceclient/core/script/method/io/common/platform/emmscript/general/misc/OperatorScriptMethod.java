/*
 * Implements a script method that evaluates an operator expression held in one argument string.
 * The argument is split on separator, findSingleIndex locates the operator token, and that token
 * is looked up with platform.getProvider; the tokens before and after it become the left and right
 * operands passed to the provider's execute. A false evaluation is turned into a call to
 * platform.incrementDepth while execute still returns true, so the return value only says whether
 * the evaluation ran. Too few tokens or no operator position throw PlatformException; an unknown
 * operator or a failing evaluation is logged and returns false.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.misc;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.StringUtils;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.AbstractIoMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptExecutor;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptMethod;

public class OperatorScriptMethod extends PlatformScriptMethod {
    public static final String METHOD_NAME;
    private static String logPrefix;
    private static Logger2 logger;

    /**
     * Six message fragments, indices 0 to 5, built once in the static block and read only by
     * execute.
     */
    private static final String[] encodedStrings;

    static{

        METHOD_NAME = decodeString(decodeChars(""));

        // decode the values and copy them to the string array
        final String[] _stringArr = new String[6];
        _stringArr[0] = decodeString(decodeChars(""));
        _stringArr[1] = decodeString(decodeChars(""));
        _stringArr[2] = decodeString(decodeChars(""));
        _stringArr[3] = decodeString(decodeChars(""));
        _stringArr[4] = decodeString(decodeChars(""));
        _stringArr[5] = decodeString(decodeChars(""));
        encodedStrings = _stringArr;

        logger = Log.getDefaultLogger();
        logPrefix = decodeString(decodeChars(""));
    }

    public OperatorScriptMethod(final PlatformScriptExecutor executor) {
        super(OperatorScriptMethod.METHOD_NAME, executor);
    }

    @Override
    public boolean execute(final String argumentString, final TagProvider context) throws PlatformException {
        String prefix = logPrefix + encodedStrings[3];

        final String[] parts = StringUtils.tokenize(argumentString, separator);
        // At least three tokens are required, such as a, op, b; two or fewer are rejected with an
        // exception, not with a false result.
        if (parts.length < 3) {
            logger.logDebug(IdConstants.OPERATOR_TOO_FEW_ARGUMENTS, prefix + encodedStrings[2]
                            + parts.length + encodedStrings[0] + methodName, context);
            throw new PlatformException(prefix + encodedStrings[2]
                    + parts.length + encodedStrings[0] + methodName);
        }
        int funcIndex = findSingleIndex(parts, context);
        // Both -1 and an index past the end are rejected here, so parts[funcIndex] below stays in
        // range.
        if (funcIndex == -1 || funcIndex >= parts.length) {
            logger.logDebug(IdConstants.OPERATOR_MISSING, prefix + encodedStrings[1] + argumentString, context);
            throw new PlatformException(prefix + encodedStrings[1] + argumentString);
        }
        final String function = parts[funcIndex];
        // A null provider means the token names no known operator; that path logs and returns
        // false without throwing.
        final AbstractIoMethod functionEvaluator = platform.getProvider(function);
        if (functionEvaluator != null) {
            try {
                // For parts {a, op, b} with funcIndex 1, the left range is 0 to 0 and the right
                // range is 2 to 2, so the operator token itself is never passed on.
                final boolean success = functionEvaluator.execute(subArray(parts, 0, funcIndex - 1, context),
                                subArray(parts, funcIndex + 1, parts.length - 1, context), context);
                // Only a false evaluation reaches incrementDepth; a true one leaves platform
                // untouched, and both paths return true.
                if (!success) {
                    platform.incrementDepth();
                }
                return true;
            }
            catch (PlatformException e) {
                // An exception from the provider is logged and turned into false, unlike the
                // argument errors above, which propagate to the caller.
                logger.logDebug(IdConstants.OPERATOR_EVALUATION_FAILED, prefix + encodedStrings[4], e, context);
                return false;
            }
        } else {
            logger.logDebug(IdConstants.OPERATOR_UNKNOWN, prefix + encodedStrings[5] + function, context);
            return false;
        }
    }

    /**
     * Only a one-character input is changed, by XOR with _i; empty and longer inputs are returned
     * untouched.
     */
    private static char[] decodeChars(String str) {
        // local variable definition
        char[] _tmpCharArr = str.toCharArray();
        char _i = 123;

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
     * XORs each character in place with one of five values picked by position modulo 5, then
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
                tmp_char ^= 89;
                break;
            case 1:
                tmp_char ^= 2;
                break;
            case 2:
                tmp_char ^= 20;
                break;
            case 3:
                tmp_char ^= 59;
                break;
            default:
                tmp_char ^= 123;
                break;
            }
            charArr[_offset] = tmp_char;

            // offset increments with 1
            _offset = _offset + 1;
        }

        return new String(charArr).intern();
    }

}
