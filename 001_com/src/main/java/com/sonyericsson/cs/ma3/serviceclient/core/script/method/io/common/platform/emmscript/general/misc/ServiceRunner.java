/*
 * Script method that looks up a stored argument list by the label in the first token of its
 * argument string and asks the platform to run it. The static block fills the method name, message
 * fragments and log prefix once at class load, passing each through decodeChars and then
 * decodeString, and execute joins these fragments into its log and exception texts. execute reads
 * the shared MiscState.flag first: while it is set, every call throws a PlatformException;
 * otherwise the result depends on the lookup and on platform.runCommands.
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

import java.util.Vector;

/**
 * Runs the argument list that the platform holds for the label given as the first argument.
 */
public class ServiceRunner extends PlatformScriptMethod {

    /**
     * Message fragments picked by index; execute uses indices 0 to 4 to build its log and
     * exception texts.
     */
    private static final String[] strings;

    /**
     * Method name
     */
    public static final String methodName;

    /** Log. **/
    private static Logger2 logger;
    private static String logPrefix;

    static {
        methodName = decodeString(decodeChars(""));
        String[] decoded = new String[5];
        decoded[0] = decodeString(decodeChars(""));
        decoded[1] = decodeString(decodeChars(""));
        decoded[2] = decodeString(decodeChars(""));
        decoded[3] = decodeString(decodeChars(""));
        decoded[4] = decodeString(decodeChars(""));
        strings = decoded;
        logger = Log.getDefaultLogger();
        logPrefix = decodeString(decodeChars(""));
    }

    /**
     * Constructs this object and set the method name and the platform reference.
     * 
     * @param platform the reference to the PlatformScriptExecutor which uses the object
     */
    public ServiceRunner(PlatformScriptExecutor platform) {
        super(methodName, platform);
    }

    
    /** Execute the method.
     * @param commandString The argument
     * @param tagProvider Session data
     * @return true if the commands ran successfully, false otherwise
     * @throws PlatformException if no arguments are given
     */
    @Override
    public boolean execute(String commandString, TagProvider tagProvider) throws PlatformException {
        // Read once into a local, so the whole call sees one value of the shared flag.
        boolean flag = MiscState.flag;
        String tags = logPrefix + strings[4];
        // Tokens are split on the inherited separator; only args[0] is used and any further tokens
        // are ignored.
        String args[] = StringUtils.tokenize(commandString, separator);
        boolean result;
        
        if (!flag) {
            if (args.length >= 1) {
                // If no list is stored for the label, execute returns false without writing a log
                // entry, unlike a failed run.
                Vector cmdArgs = platform.getArgumentList(args[0]);
                if (cmdArgs != null) {
                    try {
                        // A PlatformException thrown while running the commands is logged and
                        // turned into false instead of being passed on.
                        result = platform.runCommands(cmdArgs, tagProvider);
                        if (flag) {
                            return result;
                        }
                        if (!result) {
                            logger.logDebug(IdConstants.RUN_FAILED, tags + strings[0] + args[0], tagProvider);
                            return false;                        
                        }
                    } catch (PlatformException e) {
                        logger.logDebug(IdConstants.RUN_ERROR, tags + strings[2], e, tagProvider);
                        return false;                        
                    }
                    return true;
                } else {
                    return false;
                }
            }
            // Reached only when there are zero tokens; the message includes the token count and
            // the method name, and the same text is then thrown.
            logger.logDebug(IdConstants.RUN_WRONG_ARGUMENTS, tags + strings[3]
                    + args.length + strings[1] + methodName, tagProvider);
        }
        // Also reached directly when the flag is set, in which case no debug entry is logged.
        throw new PlatformException(tags + strings[3]
                + args.length + strings[1] + methodName);
    }
    
    
    /**
     * Only one-character input is changed here, by XOR with 0x2A; decodeString then XORs index 0
     * with 29, so that char ends up XORed with 29 ^ 42 = 55.
     */
    private static char[] decodeChars(String encodedString) {
        char[] decoded = encodedString.toCharArray();
        if (decoded.length == 1) {
        	decoded[0] ^= 0x2A;
        }
        return decoded;
    }
    
    /**
     * Works in place on the given array: each char is XORed with one of five keys chosen by i % 5,
     * so index 7 uses 69. The result is interned, so equal texts share one instance.
     */
    private static String decodeString(char[] decoded) {
        char[] encoded = decoded;
        for (int i = 0; i < decoded.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 29; break;
                case 1: key = 5; break;
                case 2: key = 69; break;
                case 3: key = 110; break;
                default: key = 42;
            }
            encoded[i] = (char)(decoded[i] ^ key);
        }
        return new String(encoded).intern();
    }

}
