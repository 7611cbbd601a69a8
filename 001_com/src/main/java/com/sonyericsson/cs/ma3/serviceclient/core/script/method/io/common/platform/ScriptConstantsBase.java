package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform;

/**
 * Base of the constant tables of the platform script protocols.
 */
public class ScriptConstantsBase {

    /**
     * @param code the status code field at the start of a status line
     * @return the code's value (decimal digits, surrounding blanks ignored)
     */
    public static int parseCode(String code) {
        return Integer.parseInt(code.trim());
    }
}
