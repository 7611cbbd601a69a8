/*
 * Holds a script's parameters as a string key/value map and turns them to and from text. Text is
 * cut into parts at unescaped entry separators, and each part is cut into a key and a value. Each
 * pair then goes through the subclass hooks checkKey and apply, plus one shared value check, and
 * validate runs last over the whole map. When the map is empty on entry, parse fills it only for
 * the run and then clears it, returning a copy of what was read; otherwise parse only checks the
 * text against the loaded values and returns null.
 */
package com.sonyericsson.cs.ma3.client.script;

import com.sonyericsson.cs.ma3.client.errors.ValueMapException;
import com.sonyericsson.cs.ma3.client.facade.ValueContext;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class ParamScript {

    public static final String KEY_VALUE_SEPARATOR = "";
    public static final String ENTRY_SEPARATOR = "";
    public static final char ESCAPE_CHAR = '\\';
    public static final String VALUE_SEPARATOR = "";
    /**
     * Checked after unescaping, so a value of exactly 100 characters passes and 101 fails.
     */
    public static final int MAX_VALUE_LENGTH = 100;
    /**
     * What getValue returns for an absent key, where get would return null.
     */
    public static final String DEFAULT_VALUE = decode("");
    public static final String LIST_SEPARATOR = "";
    public static final String NAME_SEPARATOR = "";
    public static final String GROUP_SEPARATOR = "";
    public static final String TYPE_KEY = decode("");
    public static final String ID_KEY = decode("");
    public static final String TAG_KEY = decode("");

    /**
     * Message fragments for parse and checkValue; entry 2 is the one key whose values are screened
     * through ValueRules.
     */
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    protected Hashtable<String, String> params;
    /**
     * Stored by setOwner only; nothing in this class reads it.
     */
    protected ValueContext owner;

    public ParamScript() {
        params = new Hashtable<String, String>();
    }
    
    /**
     * Goes through put, so rows with a null name or value are dropped and a repeated name keeps
     * its last value; a null array throws NullPointerException.
     */
    public ParamScript(final DataScriptRowParamValue[] paramValues) {
        params = new Hashtable<String, String>();
        for (int i = 0; i < paramValues.length; i++) {
            put(paramValues[i].aParamName, paramValues[i].aParamValue);
        }
    }

    /**
     * Pairs come out in Hashtable enumeration order, not insertion order, and the separator goes
     * only between pairs, so an empty map yields an empty string.
     */
    public final String serialize() {
        StringBuilder sb = new StringBuilder();
        Enumeration<String> enu = params.keys();
        while (enu.hasMoreElements()) {
            String key = enu.nextElement();
            String value = params.get(key);
            sb.append(key);
            sb.append(KEY_VALUE_SEPARATOR);
            sb.append(value);
            if (enu.hasMoreElements()) {
                sb.append(VALUE_SEPARATOR);
            }
        }
        return sb.toString();
    }

    /**
     * Unlike serialize, follows the caller's field order and skips absent keys; each pair gets a
     * trailing separator and the last one is cut off, so fields {a, b, c} with only a and c
     * present give two pairs with one separator between them.
     */
    protected String joinFields(final String[] fields) {
        StringBuilder sb = new StringBuilder(1000);
        for (int i = 0; i < fields.length; i++) {
            String key = fields[i];
            if (has(key)) {
                sb.append(key + KEY_VALUE_SEPARATOR);
                sb.append(getValue(key));
                sb.append(VALUE_SEPARATOR);
            }
        }
        if (sb.length() > 0) {
            sb.setLength(sb.length() - VALUE_SEPARATOR.length());
        }
        return sb.toString();
    }

    public Hashtable<String, String> parse(final String text) throws ParamException, ValueMapException {
        Hashtable<String, String> updated = null;
        String[] parts = splitUnescaped(text);
        // An empty map selects the mode for the whole run: deferred retries, storing pairs, a
        // returned map and a final clear.
        boolean override = params.isEmpty();
        Vector<String[]> incoming = new Vector<String[]>();
        // With no params loaded, parts that fail to apply are retried after all parts are read;
        // otherwise a part that fails to apply is thrown at once.
        if (override) {
            updated = new Hashtable<String, String>();
        }
        // Collects value errors from every part; it is thrown only after the loop, validate and
        // the finally block finish without another exception.
        ValueMapException e = new ValueMapException(strings[4]);
        try {
            for (int i = 0; i < parts.length; i++) {
                int k = parts[i].indexOf(KEY_VALUE_SEPARATOR);
                if (k == -1) {
                    throw new ParamException(strings[3]);
                }
                // The first token is the key; if no token follows, the part has a key but no
                // value.
                StringTokenizer tokenizer = new StringTokenizer(parts[i], KEY_VALUE_SEPARATOR);
                String key = tokenizer.nextToken();
                if (!tokenizer.hasMoreTokens()) {
                    throw new ParamException(strings[7] + key + strings[8]);
                }
                // Takes everything after the key and one separator character, so the value may
                // itself contain separator characters.
                String value = unescape(parts[i].substring(key.length() + 1));

                if (value.length() > MAX_VALUE_LENGTH) {
                    throw new ParamException(strings[6]);
                }
                checkKey(key);

                checkValue(key, value);
                if (value == null || value.equals("")) {
                    throw new ParamException(strings[5]);
                }
                // A ParamException here is deferred in the empty-map mode because apply may depend
                // on keys that later parts supply.
                try {
                    apply(key, value);
                } catch (ParamException pe) {
                    if (override) {
                        incoming.add(new String[]{key, value});
                    } else {
                        throw pe;
                    }
                } catch (ValueMapException vme) {
                    // Collect value errors and throw them together after all parts are read.
                    e.addValue(key, vme.getValue(key));
                }
                // Stored even when apply was deferred or reported a value error, so the retries
                // and validate see every pair that was read.
                if (override) {
                    put(key, value);
                    updated.put(key, value);
                }
            }
            // Each deferred pair gets one more try with all parts now in params; a second failure
            // propagates.
            for (int i = 0; i < incoming.size(); i++) {
                apply(incoming.get(i)[0], incoming.get(i)[1]);
            }
            validate();
        } finally {
            // Runs on success and on failure, so a parse in the empty-map mode always leaves the
            // object empty and the next parse uses that mode again.
            if (override) {
                params.clear();
            }
        }
        if (e.size() > 0) {
            throw e;
        }
        // Null when params were already loaded.
        return updated;
    }

    protected abstract void validate() throws ParamException, ValueMapException;

    public boolean isComplete() {
        return false;
    }

    /**
     * The second argument is not used, and the map that parse returns is dropped.
     */
    public void load(final String s, final String text) throws ParamException, ValueMapException {
        parse(s);
    }

    protected String getValue(final String key) {
        return params.containsKey(key) ? params.get(key) : DEFAULT_VALUE;
    }

    public String get(final String key) {
        return params.get(key);
    }

    protected boolean has(final String key) {
        return params.containsKey(key);
    }

    /**
     * Skips a null key or value instead of letting Hashtable throw NullPointerException.
     */
    protected void put(final String key, final String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            return;
        }
        params.put(key, value);
    }

    public abstract String[] splitKeys(final String key);

    /**
     * Empty input gives no parts, and a trailing empty part is dropped while empty parts in the
     * middle are kept: with separator S, "aSSbS" gives {"a", "", "b"}. Escape characters stay in
     * the parts; parse unescapes each value later.
     */
    public static String[] splitUnescaped(final String input) {
        String s = input;
        ArrayList<CharSequence> parts = new ArrayList<CharSequence>();
        int i = indexOfUnescaped(s);
        while (i != -1) {
            parts.add(s.subSequence(0, i));
            s = s.substring(i + 1);
            i = indexOfUnescaped(s);
        }
        if (s.length() > 0) {
            parts.add(s);
        }
        String[] result = new String[parts.size()];
        for (int j = 0; j < parts.size(); j++) {
            result[j] = (String) parts.get(j);
        }
        return result;
    }

    /**
     * Puts ESCAPE_CHAR before each match of value, so with value "," the text "x,y" becomes
     * "x\,y".
     */
    public static String escape(final String input, final String value) {
        String s = input;
        StringBuilder sb = new StringBuilder();
        int i = input.indexOf(value);
        while (i != -1) {
            sb.append(s.substring(0, i));
            sb.append(ParamScript.ESCAPE_CHAR);
            sb.append(value);
            s = s.substring(i + 1);
            i = s.indexOf(value);
        }
        if (s.length() > 0) {
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * A backslash followed by the first separator character becomes the separator and the
     * backslash is dropped; any other backslash is copied and the next character is handled on its
     * own.
     */
    public static String unescape(final String input) {
        String output = "";
        if (input == null) {
            return null;
        }
        for (int i = 0; i < input.length(); i++) {
            // The bound leaves a backslash at the very end to be copied as it is.
            if (i < input.length() - 1 && input.charAt(i) == '\\') {
                if (input.charAt(i + 1) == ParamScript.ENTRY_SEPARATOR.toCharArray()[0]) {
                    output = output + ParamScript.ENTRY_SEPARATOR;
                    i++;
                    continue;
                }
                output = output + input.charAt(i);
                continue;
            }
            output += input.charAt(i);
        }
        return output;
    }

    private static int indexOfUnescaped(final String text) {
        // Skips separators preceded by the escape character.
        int index = text.indexOf(ENTRY_SEPARATOR);
        // The index > 0 test keeps charAt from reading position -1; a separator at the start
        // counts as unescaped.
        while (index != -1 && index > 0 && text.charAt(index - 1) == ESCAPE_CHAR) {
            index = text.indexOf(ENTRY_SEPARATOR, index + 1);
        }
        return index;
    }

    public void setOwner(final ValueContext context) {
        owner = context;
    }

    protected abstract void checkKey(String key) throws ParamException;

    protected abstract void apply(String key, String value) throws ParamException, ValueMapException;

    /**
     * Only values of the key in strings[2] are checked, and only the ValueRules singleton decides
     * whether they are rejected.
     */
    private void checkValue(final String key, final String value) throws ParamException {
        if (key.equals(strings[2])) {
            if (ValueRules.getInstance().isRejected(value)) {
                throw new ParamException(strings[0] + value + strings[1]);
            }
        }
    }

    // Strings are stored XOR-encoded; this restores them.
    private static String decode(final String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern makes equal results share one String instance.
        return new String(chars).intern();
    }
}
