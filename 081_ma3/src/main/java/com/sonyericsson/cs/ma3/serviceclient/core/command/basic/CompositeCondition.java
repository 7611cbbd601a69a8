/*
 * Evaluates a reference in one of two ways: as a list of sub-expressions joined by emptyText, each
 * fed back through accepts, or as a name followed by value tokens whose bytes are stored under
 * that name. Names that isKnown rejects are passed to delegate instead. A name that
 * isKnownWithoutSuffix accepts carries an index, and its values overwrite part of the array
 * already stored under the name's prefix. Any other known name gets a new array built from its
 * values. The shared static DelayCondition.invertMode steers every branch, and the notes below
 * follow its default of 0.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.command.basic;

import com.sonyericsson.cs.device.protocol.legacy.ByteArrays;
import com.sonyericsson.cs.common.utils.StringUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ArgumentCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ManifestException;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ScriptRunner;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

/**
 * Condition that evaluates a list of sub-expressions, or stores byte values
 * under a reference.
 */
public class CompositeCondition extends ArgumentCodec {

	/** The condition name */
	public static final String conditionName;

	//-----------------------------------------------------------//
	//   LOG VARIABLES                                           //
	//-----------------------------------------------------------//
	private static LoggerInterface logger17 = LoggingHandler.createLogger();

	private static String logTag;
	private static final String[] decodedStrings;

	static {
	    
	    conditionName = unscrambleString(scrambleChars(""));
	    
	    String[] texts = new String[4];
	    
	    texts[0] = unscrambleString(scrambleChars(""));
	    texts[1] = unscrambleString(scrambleChars(""));
	    texts[2] = unscrambleString(scrambleChars(""));
	    texts[3] = unscrambleString(scrambleChars(""));
	    decodedStrings = texts;
	    logTag = unscrambleString(scrambleChars(""));
	}

	//-----------------------------------------------------------//
	//   IMPLEMENTATION                                          //
	//-----------------------------------------------------------//
	/**
	 * @param scripter The {@link ScriptRunner} related to the ArgumentCodec
	 */
	public CompositeCondition(ScriptRunner scripter) {
		super(conditionName, scripter);
	}


	/**
	 * @see com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ArgumentCodec#accepts(java.lang.String)
	 */
	@Override
	public boolean accepts(String reference) throws ManifestException {
	    // The mode is read once per call from the public static field in DelayCondition, so every
	    // branch below sees the same value for this call.
	    int invertMode = DelayCondition.invertMode;
	    
	    String methodName = logTag + decodedStrings[1];
	    String[] rules;
	    boolean predicate = true;
	    
	    // The length check stops an empty emptyText from matching every reference, since indexOf
	    // of an empty string is always 0.
	    if (emptyText.length() > 0 && reference.indexOf(emptyText) != -1) {
	        boolean matched = true;
	        final String[] arguments = StringUtils.tokenize(reference, emptyText);
	        int idx = 0;
	        boolean checkNext;
	        // A non-zero mode toggles the shared ScriptCommand.flipFlag and starts the loop in
	        // evaluate mode, so the first piece is evaluated before any bounds or result check.
	        if (invertMode != 0) {
	            ScriptCommand.flipFlag = !ScriptCommand.flipFlag;
	            checkNext = false;
	        } else {
	            checkNext = true;
	        }
	        
	        // Evaluates the sub-expressions until one of them fails
	        while (true) {
	            if (checkNext) {
	                // With mode 0 this is a short-circuit AND. For three pieces where the second
	                // fails, the third is never evaluated and false is returned. If tokenizing
	                // gives no pieces, matched keeps its starting value of true.
	                if (idx < arguments.length && invertMode == 0 && matched) {
	                    checkNext = false;
	                    continue;
	                }
	                predicate = matched;
	                if (invertMode != 0) {
	                    // With a non-zero mode only the first piece's result is kept, and control
	                    // goes on to handle the whole reference as a name and its values.
	                    break;
	                }
	                return predicate;
	            }
	            matched = accepts(arguments[idx]);
	            
	            idx = idx + 1;
	            checkNext = true;
	        }
	    }
	    
	    rules = StringUtils.tokenize(reference, separator);
	    if (rules.length < 1) {
	        final String test = methodName + decodedStrings[2] + rules.length + decodedStrings[3] + name;
	        logger17.error(ErrorCodes2.EC_03_071, test);
	        throw new ManifestException(test);
	    }
	    
	    if (!isKnown(rules[0])) {
	        // Unknown names are passed to delegate along with the first decoded string. With mode
	        // 0, the delegate's result is the result of this call.
	        predicate = delegate(decodedStrings[0], reference);
	        if (invertMode == 0) {
	            return predicate;
	        }
	    }
	    
	    if (isKnownWithoutSuffix(rules[0])) {
	        // Overwrites part of the stored bytes, starting at the decoded index
	        byte[] arr2 = fetchBytes(extractPrefix(rules[0]));
	        // The stored array is fetched by the name's prefix, and decodeIndex gives the start
	        // position. For an offset of 3 and two value bytes, positions 3 and 4 of the stored
	        // array are replaced and all other bytes keep their old values.
	        int offset = decodeIndex(rules[0]);
	        
	        byte[] data = new byte[0];

            int idx = 1;
            boolean checkNext = invertMode == 0;
            
            while (true) {
                if (checkNext) {
                    if (idx < rules.length) {
                        checkNext = false;
                        continue;
                    }
                    // System.arraycopy throws IndexOutOfBoundsException if the offset plus the
                    // value length runs past the end of the stored array.
                    System.arraycopy(data, 0, arr2, offset, data.length);
                    store(extractPrefix(rules[0]), arr2);
                    if (invertMode == 0) {
                        return predicate;
                    }
                } else {
                    data = ByteArrays.concat(data, toByteValue(rules[idx]));
                }
            
                idx = idx + 1;
                checkNext = true;
            }
	    }
	    
	    // For a plain known name, the values replace whatever was stored under it with a new array
	    // holding only their bytes, in token order.
	    byte[] bins = new byte[0];
	    
        int idx = 1;
        boolean checkNext = invertMode == 0;
        
        while (true) {
            if (checkNext) {
                if (idx < rules.length) {
                    checkNext = false;
                    continue;
                }
                if (invertMode == 0) {
                    store(rules[0], bins);
                    break;
                }
            } else {
                bins = ByteArrays.concat(bins, toByteValue(rules[idx]));
            }
            
            idx = idx + 1;
            checkNext = true;
        }
	    
		// With mode 0 this line is reached only after storing, and predicate is still true here.
		return predicate;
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
			if (length != 1) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0x56;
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
			switch (i % 5) {
			case 0:
				k = 0x1C;
				break;
			case 1:
				k = 0x6B;
				break;
			case 2:
				k = 0x2;
				break;
			case 3:
				k = 0x29;
				break;
			default:
				k = 0x56;
				break;
			}
			input[i] = (char) (input[i] ^ k);
			i++;
		}
		return new String(input).intern();
	}
}
