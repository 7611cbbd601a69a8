package com.sonyericsson.cs.ma3.serviceclient.core.command.basic;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ArgumentCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ScriptRunner;

/**
 * Condition that always accepts its expression.
 */
public class AlwaysTrueCondition extends ArgumentCodec {

	/** The condition name */
	public static final String conditionName;

	//-----------------------------------------------------------//
	//   LOG VARIABLES                                           //
	//-----------------------------------------------------------//
	private static LoggerInterface logger16 = LoggingHandler.createLogger();

	private static String logTag;
	private static final String[] decodedStrings;

	static {
	    
	    conditionName = unscrambleString(scrambleChars(""));
	    
	    String[] texts = new String[2];
	    
	    texts[0] = unscrambleString(scrambleChars(""));
	    texts[1] = unscrambleString(scrambleChars(""));
	    decodedStrings = texts;
	    logTag = unscrambleString(scrambleChars(""));
	}

	//-----------------------------------------------------------//
	//   IMPLEMENTATION                                          //
	//-----------------------------------------------------------//
	/**
	 * The constructor
	 * @param scripter The {@link ScriptRunner} related to the ArgumentCodec
	 */
	public AlwaysTrueCondition(ScriptRunner scripter) {
		super(conditionName, scripter);
	}


	/**
	 * @see com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ArgumentCodec#accepts(java.lang.String)
	 */
	@Override
	public boolean accepts(String expression){
        
        String methodName = logTag + decodedStrings[1];
        logger16.info(methodName + decodedStrings[0]);
        return true;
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
		chars[0] ^= 0x20;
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
				k = 0x6B;
				break;
			case 1:
				k = 0x4F;
				break;
			case 2:
				k = 0x19;
				break;
			case 3:
				k = 0x23;
				break;
			default:
				k = 0x20;
				break;
			}
			input[i] = (char) (input[i] ^ k);
			i++;
		}
		return new String(input).intern();
	}
}
