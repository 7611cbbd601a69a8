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
 * Removes the argument list that the platform holds for the label given as the first argument, if there is one.
 */
public class ServiceVerifier extends PlatformScriptMethod {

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
        String[] decoded = new String[4];
        decoded[0] = decodeString(decodeChars(""));
        decoded[1] = decodeString(decodeChars(""));
        decoded[2] = decodeString(decodeChars(""));
        decoded[3] = decodeString(decodeChars(""));
        strings = decoded;
        logger = Log.getDefaultLogger();
        logPrefix = decodeString(decodeChars(""));
    }

    /**
     * Constructs this object and set the method name and the platform reference.
     * 
     * @param platform the reference to the PlatformScriptExecutor which uses the object
     */
    public ServiceVerifier(PlatformScriptExecutor platform) {
        super(methodName, platform);
    }

    
    /** Execute the method.
     * @param commandString The argument
     * @param tagProvider Session data
     * @return false if removing the argument list failed, true otherwise
     * @throws PlatformException if no arguments are given
     */
    @Override
    public boolean execute(String commandString, TagProvider tagProvider) throws PlatformException {
        boolean flag = MiscState.flag;
        String tags = logPrefix + strings[2];
        String args[] = StringUtils.tokenize(commandString, separator);
        
        boolean result;
        
        if (!flag) {
            if (args.length >= 1) {
                Vector cmdArgs = platform.getArgumentList(args[0]);
                if (cmdArgs != null) {
                    result = platform.removeArgumentList(args[0]);
                    if (flag) {
                        return result;
                    }
                    if (!result) {
                        logger.logDebug(IdConstants.VERIFY_FAILED, tags + strings[3] + args[0], tagProvider);
                        return false;
                    }
                }
                return true;
            }
            logger.logDebug(IdConstants.VERIFY_WRONG_ARGUMENTS, tags + strings[0] 
                + args.length + strings[1] + methodName, tagProvider);
        }
        throw new PlatformException(tags + strings[0] 
              + args.length + strings[1] + methodName);
    }
    
    
    private static char[] decodeChars(String encodedString) {
        char[] decoded = encodedString.toCharArray();
        if (decoded.length == 1) {
        	decoded[0] ^= 0x41;
        }
        return decoded;
    }
    
    private static String decodeString(char[] decoded) {
        char[] encoded = decoded;
        for (int i = 0; i < decoded.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 52; break;
                case 1: key = 6; break;
                case 2: key = 2; break;
                case 3: key = 97; break;
                default: key = 65;
            }
            encoded[i] = (char)(decoded[i] ^ key);
        }
        return new String(encoded).intern();
    }

}
