/*
 * Represents a three-column script row of an id, a name and a value, where the id must be one of
 * two kinds, kindFirst or kindSecond. A row comes from DataScriptRowParamValue parameters or from
 * create, which stores the three values, keeps the listener node and runs commit, rejecting an
 * empty id. storeParam limits the id to the two kinds returned by tokenize. It checks the value
 * through the listener only when the stored id is kindSecond, so the value check depends on the id
 * already held.
 */
package com.sonyericsson.cs.ma3.client.script;

import com.sonyericsson.cs.ma3.client.config.ConfigNode;
import com.sonyericsson.cs.ma3.client.exception.ClientException2;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

public class NameValueRow extends ScriptParams2 {
    public static final String idColumn;
    public static final String nameColumn;
    public static final String valueColumn;
    public static final String kindFirst;
    public static final String kindSecond;

    public NameValueRow() {
    }

    /**
     * The id is put ahead of the value, because storeParam decides on the value check from the id
     * already stored.
     */
    private NameValueRow(final String id, final String name, final String value, final ConfigNode listener) {
        putValue(idColumn, id);
        putValue(nameColumn, name);
        putValue(valueColumn, value);
        this.listener = listener;
    }

    public NameValueRow(final DataScriptRowParamValue params[]) {
        super(params);
    }

    /**
     * commit checks only the id, so the name and the value may be empty in a created row.
     */
    public static NameValueRow create(final String id, final String name, final String value,
            final ConfigNode listener) throws ScriptException {
        final NameValueRow out = new NameValueRow(id, name, value, listener);

        out.commit();
        return out;
    }

    @Override
    protected void commit() throws ScriptException {
        Validator.checkNotEmpty(idColumn, getParam(idColumn));
    }

    public String getName() {
        return getValue(nameColumn);
    }

    public String getValue() {
        return getValue(valueColumn);
    }

    /**
     * Calls equals on the stored id, so the match is exact and case-sensitive.
     */
    public boolean isKindFirst() {
        boolean out = getValue(idColumn).equals(kindFirst);

        return out;
    }

    public boolean isKindSecond() {
        boolean out = getValue(idColumn).equals(kindSecond);

        return out;
    }

    @Override
    protected void checkName(final String name) throws ScriptException {
        boolean found = false;

        found = found || name.equals(idColumn);
        found = found || name.equals(nameColumn);
        found = found || name.equals(valueColumn);

        // The message joins the rejected name with the three accepted columns, separated by
        // defaults entries.
        if (!found) {
            throw new ScriptException(defaults[2] + name + defaults[4]
                    + defaults[1] + idColumn + defaults[3] + nameColumn
                    + defaults[3] + valueColumn + "");
        }
    }

    @Override
    protected void storeParam(final String name, final String value) throws ScriptException, ClientException2 {
        if (name.equals(idColumn)) {
            Validator.checkInList(tokenize(name), value, name);
        } else if (name.equals(valueColumn)) {
            // For a kindFirst row, or any id other than kindSecond, the value is stored without
            // this check.
            if (isKindSecond()) {
                Validator.checkNoValues(listener, name, value, new String[] { defaults[0] });
            }
        }
    }

    @Override
    public String[] tokenize(final String name) {
        // For the id column, c is 2 and out becomes {kindFirst, kindSecond}. For the name or value
        // column, c is 0 and null is returned.
        final int c = name.equals(idColumn) ? 2 : 0;

        final String out[] = c == 0 ? null : new String[c];

        if (out != null) {
            out[0] = kindFirst;
            out[1] = kindSecond;
        }
        return out;
    }

    private static final String defaults[];

    static {
        // The columns and the two kinds are decoded once at class load, before the defaults.
        valueColumn = decode("");
        nameColumn = decode("");
        kindFirst = decode("");
        kindSecond = decode("");
        idColumn = decode("");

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
        // Uses the same scheme as KeyValueRow but with its own masks: position modulo 5 picks 103,
        // 66, 88, 2 or 120. For example, index 9 gives 9 % 5 = 4 and mask 120. The result is
        // interned.
        final char chars[] = part.toCharArray();

        for (int index = 0; index < chars.length; index++) {
            final int mask;

            switch (index % 5) {
                case 0: {
                    mask = 103;
                    break;
                }
                case 1: {
                    mask = 66;
                    break;
                }
                case 2: {
                    mask = 88;
                    break;
                }
                case 3: {
                    mask = 2;
                    break;
                }
                default: {
                    mask = 120;
                    break;
                }
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

}
