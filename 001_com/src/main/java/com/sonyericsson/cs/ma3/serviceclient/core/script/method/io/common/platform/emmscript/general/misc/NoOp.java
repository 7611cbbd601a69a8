package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.misc;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptExecutor;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptMethod;

/**
 * Operation that does nothing but release the method.
 */
public class NoOp extends PlatformScriptMethod {

    /**
     * Method name
     */
    public static final String methodName;
    
    static {
        char[] decoded = "".toCharArray();
        for (int i = 0; i < decoded.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 105; break;
                case 1: key = 73; break;
                case 2: key = 11; break;
                case 3: key = 12; break;
                default: key = 39;
            }
            decoded[i] = (char)(decoded[i] ^ key);
        }
        char[] encoded = decoded;
        methodName = new String(encoded).intern();
    }
    
    /**
     * Constructs this object and set the method name and the platform reference.
     * 
     * @param platform the reference to the PlatformScriptExecutor which uses the object
     */
    public NoOp(PlatformScriptExecutor platform) {
        super(methodName, platform);
    }
    
    /** Execute <code>NoOp</code> method.
     * @param commandString The argument
     * @param tagProvider Session data
     * @return Always true.
     */
    @Override
    public boolean execute(String commandString, TagProvider tagProvider) {
        release();        
        
        return true;
    }

}
