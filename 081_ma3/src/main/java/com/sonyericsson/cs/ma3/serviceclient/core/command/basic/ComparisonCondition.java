/*
 * Evaluates a comparison expression by splitting it into tokens, finding the operator token, and
 * running the callback that the handler registers for that operator on the tokens to its left and
 * right. The condition name and the strings used in log and error messages are decoded once, at
 * class load, by the two private helpers. Malformed expressions throw ManifestException. A missing
 * callback or a failing callback is logged and gives false.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.command.basic;

import com.sonyericsson.cs.common.utils.StringUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ArgumentCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ManifestException;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ScriptRunner;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ValidatingRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

/**
 * Comparison between two operands depending on the operator
 */
public class ComparisonCondition extends ArgumentCodec {

	/**
	 * Condition name
	 */
	public static final String conditionName;

	//-----------------------------------------------------------//
	//   LOG VARIABLES                                           //
	//-----------------------------------------------------------//
	private static LoggerInterface logger15 = LoggingHandler.createLogger();

	private static String logTag;
	private static final String[] decodedStrings;

	static {
	    
	    // This runs before any constructor, so the super call always receives the finished name.
	    conditionName = unscrambleString(scrambleChars(""));
	    
	    String[] texts = new String[6];
	    
	    texts[0] = unscrambleString(scrambleChars(""));
	    texts[1] = unscrambleString(scrambleChars(""));
	    texts[2] = unscrambleString(scrambleChars(""));
	    texts[3] = unscrambleString(scrambleChars(""));
	    texts[4] = unscrambleString(scrambleChars(""));
	    texts[5] = unscrambleString(scrambleChars(""));
	    decodedStrings = texts;
	    logTag = unscrambleString(scrambleChars(""));
	}

	//-----------------------------------------------------------//
	//   IMPLEMENTATION                                          //
	//-----------------------------------------------------------//
	/**
	 * @param scripter The {@link ScriptRunner} related to the ArgumentCodec
	 */
	public ComparisonCondition(ScriptRunner scripter) {
		super(conditionName, scripter);
	}


	/*
	 * @see com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ArgumentCodec#accepts(java.lang.String)
	 */
	@Override
	public boolean accepts(String expression) throws ManifestException {
        
        String tag = logTag + decodedStrings[5];
	    String[] arguments = StringUtils.tokenize(expression, separator);
	    int operatorIndex;
	
	    // The expression needs at least a left operand, an operator and a right operand. Two
	    // tokens or fewer throw here, before any operator lookup.
	    if (arguments.length < 3) {
	        final String errorString = tag + decodedStrings[0] + arguments.length + decodedStrings[4] + name;
	        logger15.error(ErrorCodes2.EC_03_06F, errorString);
	        throw new ManifestException(errorString);
	    }
	    // An index of -1, or one past the last token, means no usable operator was found. This is
	    // treated as a malformed manifest and throws, rather than returning false.
	    operatorIndex = indexOfLastOperand(arguments);
	    if (operatorIndex == -1 || operatorIndex >= arguments.length) {
	    	final String errorString = tag + decodedStrings[3] + expression;
	    	logger15.error(ErrorCodes2.EC_03_070, errorString);
	    	throw new ManifestException(errorString);
	    }
	
	    String operator = arguments[operatorIndex];
	    ValidatingRequest internalRequest = handler.getCallback(operator);
	    if (internalRequest != null) {
	        try {
	            // For tokens a, OP, b with the operator at index 1, the left range is 0..0 and the
	            // right range is 2..2, so each side gets only the tokens on its own side of the
	            // operator.
	            final boolean status = internalRequest.execute(subArray(arguments, 0, operatorIndex -1), subArray(arguments, operatorIndex + 1, arguments.length -1));
	            if (status) {
	                return true;
	            }
	            // A false result from the callback does not make the condition fail: the handler's
	            // depth is incremented and true is still returned.
	            handler.incrementDepth();
	            return true;
	        } catch (ManifestException e) {
	            // A failure thrown by the callback is logged and not rethrown, so control falls
	            // through to return false.
	            logger15.error(ErrorCodes2.EC_03_085, tag + decodedStrings[1], e);
	        }
	    } else {
	    	logger15.error(ErrorCodes2.EC_03_086, tag + decodedStrings[2] + operator);
	    }
	    
	    return false;
    }

	/*
	 * First decoding stage: a string shorter than two characters gets its
	 * first character XOR-ed with a fixed key.
	 */
	private static char[] scrambleChars(String str) {
		char[] chars = str.toCharArray();
		int length;
		do {
			length = chars.length;
			// Only a one-character array is changed below; empty and longer arrays are returned
			// untouched.
			if (length != 1) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0x4F;
		return chars;
	}
	
	/*
	 * Second decoding stage: every character is XOR-ed with a rotating
	 * five-value key.
	 */
	private static String unscrambleString(char[] input) {
		int i = 0;
		while (i < input.length) {
			int k;
			// The key is chosen by position modulo 5, so index 7 uses 0x1C, the same key as index
			// 2.
			switch (i % 5) {
			case 0:
				k = 0x2D;
				break;
			case 1:
				k = 0x17;
				break;
			case 2:
				k = 0x1C;
				break;
			case 3:
				k = 0x5E;
				break;
			default:
				k = 0x4F;
				break;
			}
			input[i] = (char) (input[i] ^ k);
			i++;
		}
		return new String(input).intern();
	}
}
