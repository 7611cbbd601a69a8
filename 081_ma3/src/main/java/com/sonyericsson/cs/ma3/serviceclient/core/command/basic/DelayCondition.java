/*
 * Pauses the calling thread for the number of milliseconds given by the first token of the
 * reference, and reports whether the pause completed. The class also holds invertMode, a public
 * static mode value that CompositeCondition reads on every call; nothing in this class changes it.
 * The condition name and log strings are decoded at class load by the two private helpers.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.command.basic;

import com.sonyericsson.cs.common.utils.StringUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ArgumentCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ManifestException;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ScriptRunner;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

/**
 * Delays the execution of script for a give amount of time.
 */
public class DelayCondition extends ArgumentCodec {
    
    /** The name of this condition */
    public static final String conditionName;
    /**
     * The value is shared across all instances and threads; CompositeCondition treats 0 as its
     * normal mode.
     */
    public static int invertMode = 0;

    //-----------------------------------------------------------//
    //   LOG VARIABLES                                           //
    //-----------------------------------------------------------//
    private static LoggerInterface logger18 = LoggingHandler.createLogger();

    private static String logTag;
    private static final String[] decodedStrings;

    static {
        
        conditionName = unscrambleString(scrambleChars(""));
        
        String[] texts = new String[3];
        
        texts[0] = unscrambleString(scrambleChars(""));
        texts[1] = unscrambleString(scrambleChars(""));
        texts[2] = unscrambleString(scrambleChars(""));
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
    public DelayCondition(ScriptRunner scripter) {
        super(conditionName, scripter);
    }


    /**
     * @see com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ArgumentCodec#accepts(java.lang.String)
     */
    @Override
    public boolean accepts(String reference) throws ManifestException {
        int time;
        
        String bloop = logTag + decodedStrings[1];
        String[] rules = StringUtils.tokenize(reference, separator);
        // An empty reference is a manifest error, so it throws instead of returning false.
        if (rules.length < 1) {
            final String test = bloop + decodedStrings[2] + rules.length + decodedStrings[0] + name;
            logger18.error(ErrorCodes2.EC_03_072, test);
            throw new ManifestException(test);
        }
        try {
            // Only the first token is used and any extra tokens are ignored. A value of 250 blocks
            // for 250 ms and returns true.
            time = Integer.parseInt(rules[0]);
            Thread.sleep(time);
            return true;            
        }catch (Exception e) {
            return false;
        }        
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
            // Only a one-character array reaches the XOR below; empty and longer arrays are
            // returned unchanged.
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x11;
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
            // The position modulo 5 picks the key, so index 5 uses 0x15 again, the same key as
            // index 0.
            switch (i % 5) {
            case 0:
                k = 0x15;
                break;
            case 1:
                k = 0x24;
                break;
            case 2:
                k = 0x7C;
                break;
            case 3:
                k = 0x70;
                break;
            default:
                k = 0x11;
                break;
            }
            input[i] = (char) (input[i] ^ k);
            i++;
        }
        // Interning returns the canonical pooled instance, so equal decoded strings share one
        // object.
        return new String(input).intern();
    }
}
