/*
 * Holds a single limit parameter for a script row, created from a limit string through create or
 * from an array of row parameter values passed to the superclass. Only limitKey passes checkName,
 * each stored value goes through Validator.checkInteger, and getLimit parses it as an int. commit
 * does nothing, so create performs no further check before returning.
 */
package com.sonyericsson.cs.ma3.client.script;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

public class ScriptLimitParams extends ScriptParams2 {

    public static final String limitKey = decode("");
    /**
     * Error-text fragments that checkName joins in the order 1, 0, 2 around the rejected name and
     * limitKey.
     */
    private static final String[] messages = { decode(""),
            decode(""), decode("") };

    public ScriptLimitParams() {}

    private ScriptLimitParams(String limit) {
        // No parsing happens here, so a bad limit string is noticed only by getLimit.
        putValue(limitKey, limit);
    }

    public static ScriptLimitParams create(String limit) {
        ScriptLimitParams scriptLimitParams = new ScriptLimitParams(limit);

        scriptLimitParams.commit();

        return scriptLimitParams;
    }

    public ScriptLimitParams(DataScriptRowParamValue[] orphanParams) {
        super(orphanParams);
    }

    // Reverses the XOR masking applied to the string constants.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The mask cycles with period five: position 9 gives 9 % 5 = 4, which falls to the
            // default mask 61.
            switch (index % 5) {
                case 0:
                    mask = 85;
                    break;
                case 1:
                    mask = 70;
                    break;
                case 2:
                    mask = 84;
                    break;
                case 3:
                    mask = 7;
                    break;
                default:
                    mask = 61;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    public int getLimit() {
        // Non-numeric stored text makes Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(getValue(limitKey));
    }

    @Override
    protected void commit() {}

    @Override
    protected void checkName(String paramName) throws ScriptException {
        if (paramName.equals(limitKey))
            return;
        throw new ScriptException(messages[1] + paramName + messages[0] + messages[2] + limitKey + "");
    }

    @Override
    protected void storeParam(String paramName, String paramValue) throws ScriptException {
        Validator.checkInteger(paramName, paramValue);
    }

    @Override
    public String[] tokenize(String paramName) {
        // Returns null for every name.
        return null;
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
