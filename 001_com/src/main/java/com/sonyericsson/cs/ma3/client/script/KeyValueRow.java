/*
 * Represents a two-column script row holding a key and a value. A row is built either from
 * DataScriptRowParamValue parameters or through create, which stores both values and then runs
 * commit so that an empty key or value is rejected with ScriptException. checkName accepts only
 * the two column names. storeParam validates the key against the list kept in refs, which is set
 * beforehand through setRefs, and checks the value through the listener node.
 */
package com.sonyericsson.cs.ma3.client.script;

import com.sonyericsson.cs.ma3.client.config.ConfigNode;
import com.sonyericsson.cs.ma3.client.exception.ClientException2;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

public class KeyValueRow extends ScriptParams2 {
    public static final String keyColumn;
    public static final String valueColumn;
    /**
     * Allowed key values that tokenize returns for the key column; the field stays null until
     * setRefs is called.
     */
    private String refs[];

    public KeyValueRow() {
    }

    private KeyValueRow(final String key, final String value, final ConfigNode listener) {
        putValue(keyColumn, key);
        putValue(valueColumn, value);
        // The listener is kept for storeParam, which passes it to Validator.checkNoValues for the
        // value column.
        this.listener = listener;
    }

    public KeyValueRow(final DataScriptRowParamValue params[]) {
        super(params);
    }

    /**
     * Validation runs in commit after construction, so a ScriptException for an empty column
     * reaches the caller and no row is returned.
     */
    public static KeyValueRow create(final String key, final String value, final ConfigNode listener)
            throws ScriptException {
        final KeyValueRow out = new KeyValueRow(key, value, listener);

        out.commit();
        return out;
    }

    @Override
    protected void commit() throws ScriptException {
        Validator.checkNotEmpty(keyColumn, getParam(keyColumn));
        Validator.checkNotEmpty(valueColumn, getParam(valueColumn));
    }

    public String getKey() {
        return getValue(keyColumn);
    }

    public String getValue() {
        return getValue(valueColumn);
    }

    @Override
    protected void checkName(final String name) throws ScriptException {
        boolean found = false;

        found = found || name.equals(valueColumn);
        found = found || name.equals(keyColumn);

        // The message joins pieces from defaults with the rejected name and both accepted column
        // names, so it lists what would have been allowed.
        if (!found) {
            throw new ScriptException(defaults[3] + name + defaults[2] + defaults[4]
                    + valueColumn + defaults[1] + keyColumn + "");
        }
    }

    @Override
    protected void storeParam(final String name, final String value) throws ScriptException, ClientException2 {
        if (name.equals(keyColumn)) {
            Validator.checkInList(tokenize(name), value, name);
        } else if (name.equals(valueColumn)) {
            // The value is checked against the listener with a one-element array holding the first
            // defaults entry.
            Validator.checkNoValues(listener, name, value, new String[] { defaults[0] });
        }
    }

    @Override
    public String[] tokenize(final String name) {
        // Any other name, including the value column, yields null.
        return name.equals(keyColumn) ? refs : null;
    }

    /**
     * The array reference is kept as given, so later changes to the caller's array are seen by
     * tokenize.
     */
    public void setRefs(final String refs[]) {
        this.refs = refs;
    }

    /**
     * Message pieces: entry 0 is used by the value check in storeParam, and entries 1 to 4 are
     * used by checkName.
     */
    private static final String defaults[];

    static {
        keyColumn = decode("");
        valueColumn = decode("");

        final String parts[] = new String[5];
        parts[0] = decode("");
        parts[1] = decode("");
        parts[2] = decode("");
        parts[3] = decode("");
        parts[4] = decode("");
        defaults = parts;
    }

    /**
     * Removes the character mask from an encoded string constant.
     */
    private static String decode(final String part) {
        // Each character is XORed with a mask picked by its position modulo 5 (36, 54, 86, 21, 11,
        // then repeating). For example, index 7 gives 7 % 5 = 2 and mask 86. The result is
        // interned so that equal constants share one instance.
        final char chars[] = part.toCharArray();

        for (int index = 0; index < chars.length; index++) {
            final int mask;

            switch (index % 5) {
                case 0: {
                    mask = 36;
                    break;
                }
                case 1: {
                    mask = 54;
                    break;
                }
                case 2: {
                    mask = 86;
                    break;
                }
                case 3: {
                    mask = 21;
                    break;
                }
                default: {
                    mask = 11;
                    break;
                }
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

}
