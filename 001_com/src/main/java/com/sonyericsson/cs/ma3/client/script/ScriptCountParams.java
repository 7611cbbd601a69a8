/*
 * Holds a single count parameter for a script row, built either from a count string through create
 * or from an array of row parameter values handed to the superclass. checkName accepts only
 * countKey and rejects any other name with a ScriptException, storeParam passes each value to
 * Validator.checkInteger, and getCount parses the stored text as an int. Because commit is empty
 * here, create returns the object with no cross-parameter check.
 */
package com.sonyericsson.cs.ma3.client.script;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

public class ScriptCountParams extends ScriptParams2 {

    public static final String countKey = decode("");
    public static final String indexKey = decode("");
    /**
     * Fragments of the error text built in checkName, which joins them in the order 0, 2, 1 rather
     * than in array order.
     */
    private static final String[] messages = { decode(""),
            decode(""), decode("") };

    public ScriptCountParams() {}

    private ScriptCountParams(String count) {
        // The raw string is stored as given, so a non-numeric count only surfaces when getCount
        // parses it.
        putValue(countKey, count);
    }

    public static ScriptCountParams create(String count) {
        ScriptCountParams scriptCountParams = new ScriptCountParams(count);

        scriptCountParams.commit();

        return scriptCountParams;
    }

    public ScriptCountParams(DataScriptRowParamValue[] orphanParams) {
        super(orphanParams);
    }

    // Reverses the XOR masking applied to the string constants.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The mask repeats every five characters: position 7 gives 7 % 5 = 2, so mask 28;
            // interning lets equal constants share one instance.
            switch (index % 5) {
                case 0:
                    mask = 72;
                    break;
                case 1:
                    mask = 124;
                    break;
                case 2:
                    mask = 28;
                    break;
                case 3:
                    mask = 5;
                    break;
                default:
                    mask = 112;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    public int getCount() {
        // A stored value such as "12a" makes Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(getValue(countKey));
    }

    @Override
    protected void commit() {}

    @Override
    protected void checkName(String paramName) throws ScriptException {
        if (paramName.equals(countKey))
            return;
        throw new ScriptException(messages[0] + paramName + messages[2] + messages[1] + countKey + "");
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
