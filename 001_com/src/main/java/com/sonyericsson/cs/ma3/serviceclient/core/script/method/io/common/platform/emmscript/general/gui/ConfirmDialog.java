package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.gui;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.StringUtils;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptExecutor;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

/**
 * Displays a confirmation dialog whose question is the concatenation of all arguments. If the dialog is
 * accepted the method returns true, otherwise it logs the cancellation and returns false.
 */
public class ConfirmDialog extends PlatformScriptMethod {

    private static final String[] strings;

    /**
     * Method name
     */
    public static final String methodName;

    /** Log. **/
    private static Logger2 logger;
    private static String logPrefix;

    public static int state;

    static {
        methodName = decodeString(decodeChars(""));
        String[] decoded = new String[6];
        decoded[0] = decodeString(decodeChars(""));
        decoded[1] = decodeString(decodeChars(""));
        decoded[2] = decodeString(decodeChars(""));
        decoded[3] = decodeString(decodeChars(""));
        decoded[4] = decodeString(decodeChars(""));
        decoded[5] = decodeString(decodeChars(""));
        strings = decoded;
        logger = Log.getDefaultLogger();
        logPrefix = decodeString(decodeChars(""));
    }

    /**
     * Constructs this object and set the method name and the platform reference.
     * 
     * @param platform the reference to the PlatformScriptExecutor which uses the object
     */
    public ConfirmDialog(PlatformScriptExecutor platform) {
        super(methodName, platform);
    }

    
    /** Execute the method.
     * @param commandString The argument
     * @param tagProvider Session data
     * @return true if the dialog was accepted, false otherwise
     * @throws PlatformException if no arguments are given
     */
    @Override
    public boolean execute(String commandString, TagProvider tagProvider) throws PlatformException {
    	int finalInt = state;    	
        String tags = logPrefix + strings[0];
        String args[] = StringUtils.tokenize(commandString, separator);
                
        boolean result = false;

        if(finalInt == 0) {
        	if (args.length >= 1) {
        		commandString = joinRange(args, 0, args.length - 1, " ", strings[4], false, true, tagProvider);
        		FormattedMessage fmsg = FormattedMessage.warningWithArgs(strings[5], 
        																 new Object[] { commandString });
    			int answer = ServiceClientManager.getSession().getUserInterface().showDialog(fmsg);
    			if(finalInt == 0) {
    				result = answer == 1;
    			}
        		if (result) {
                	if (finalInt != 0) {
                		Log.debugMode = !Log.debugMode;
                	}
        			return true;
        		} else {
        				logger.logDebug(IdConstants.CONFIRM_CANCELLED, tags + strings[1], tagProvider);
        				return false;
        			}
        		} else {
        			logger.logDebug(IdConstants.CONFIRM_WRONG_ARGUMENTS, tags + strings[2] + args.length + strings[3] + methodName, tagProvider);
        		}
        	}        
        throw new PlatformException(tags + strings[2] + args.length + strings[3] + methodName);
    }
    
    private static char[] decodeChars(String encodedString) {
        char[] decoded = encodedString.toCharArray();
        if (decoded.length == 1) {
        	decoded[0] ^= 0x2E;
        }
        return decoded;
    }
    
    private static String decodeString(char[] decoded) {
        char[] encoded = decoded;
        for (int i = 0; i < decoded.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 120; break;
                case 1: key = 118; break;
                case 2: key = 89; break;
                case 3: key = 74; break;
                default: key = 46;
            }
            encoded[i] = (char)(decoded[i] ^ key);
        }
        return new String(encoded).intern();
    }

}
