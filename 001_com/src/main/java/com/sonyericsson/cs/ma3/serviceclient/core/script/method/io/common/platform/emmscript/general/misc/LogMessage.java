package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.misc;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptExecutor;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptMethod;

/**
 * Writes a fixed message to the log.
 */
public class LogMessage extends PlatformScriptMethod {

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
        String[] decoded = new String[2];
        decoded[0] = decodeString(decodeChars(""));
        decoded[1] = decodeString(decodeChars(""));
        strings = decoded;
        logger = Log.getDefaultLogger();
        logPrefix = decodeString(decodeChars(""));
    }

    /**
     * Constructs this object and set the method name and the platform reference.
     * 
     * @param platform the reference to the PlatformScriptExecutor which uses the object
     */
    public LogMessage(PlatformScriptExecutor platform) {
        super(methodName, platform);
    }

    
    /** Execute the method.
     * @param commandString The argument
     * @param tagProvider Session data
     * @return Always true.
     */
    @Override
    public boolean execute(String commandString, TagProvider tagProvider) {        
        String tags = logPrefix + strings[1];
        logger.logError(tags + strings[0], tagProvider);
        return true;        
    }
    
    
    private static char[] decodeChars(String encodedString) {
        char[] decoded = encodedString.toCharArray();
        if (decoded.length == 1) {
        	decoded[0] ^= 0x53;
        }
        return decoded;
    }
    
    private static String decodeString(char[] decoded) {
        char[] encoded = decoded;
        for (int i = 0; i < decoded.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 127; break;
                case 1: key = 24; break;
                case 2: key = 13; break;
                case 3: key = 114; break;
                default: key = 83;
            }
            encoded[i] = (char)(decoded[i] ^ key);
        }
        return new String(encoded).intern();
    }

}
