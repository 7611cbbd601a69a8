/*
 * Counterpart of the root-based factory that passes false as ValueParser's final flag and lets the
 * caller supply separate base and parent nodes for stores. It also publishes eight key strings and
 * the mode numbers one to three: six keys come from a cycling XOR decoder and two are copied from
 * ValueParser's type names. fetchCheckedLazy stores a value under an internal label and then, if
 * that Response has no errors, stores an action.
 */
package com.sonyericsson.cs.ma3.client.config;

import com.sonyericsson.cs.ma3.client.result.resource.ResourceOption;

public class ScopedResultFactory {

    public static final String KEY_ONE;
    public static final String KEY_TWO;
    public static final String KEY_THREE;
    public static final String KEY_FOUR;
    public static final String KEY_FIVE;
    public static final String KEY_SIX;
    public static final String KEY_SEVEN;
    public static final String KEY_EIGHT;
    // indexes for the different modes
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    private static final String label;

    static {
        // Every field is final, so each must be assigned exactly once here; the order of the
        // decode calls does not matter because decode keeps no state.
        label = decode("");
        KEY_SIX = decode("");
        KEY_ONE = decode("");
        KEY_FOUR = decode("");
        KEY_EIGHT = decode("");
        KEY_THREE = decode("");
        KEY_FIVE = decode("");
        KEY_TWO = ValueParser.typeByteArray;
        KEY_SEVEN = ValueParser.typeStringArray;
    }

    /**
     * XORs char i with the key for i mod 5 (124, 17, 47, 118, 47), so a seven-char input uses the
     * keys at positions 0 to 4 and then those at 0 and 1 again; the result is interned, so equal
     * decoded strings share one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 124;
                break;
            case 1:
                key = 17;
                break;
            case 2:
                key = 47;
                break;
            case 3:
                key = 118;
                break;
            default:
                key = 47;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static Response fetchStringsLazy(ConfigNode pathBase, String pathString, String[] args) {
        return ValueParser.convertArguments(pathBase, pathString, args, false);
    }

    public static Response fetchValueLazy(ConfigNode pathBase, ConfigNode parent, String pathString, String name,
            int position, boolean whichData, Object newValue, int newType) {
        return ValueParser.storeValue(pathBase, parent, pathString, name, position, whichData, newValue, newType,
                false);
    }

    public static Response fetchCheckedLazy(ConfigNode pathBase, ConfigNode parent, String pathString,
            ResourceOption resource) {
        // Runs with MODE_ONE, whichData true, a null value and type -1; when debugLevel is zero, a
        // Response with errors ends the call, otherwise it is replaced by the storeAction result.
        Response result = ValueParser.storeValue(pathBase, parent, pathString, label,
                MODE_ONE, true, null, -1, false);
        if (ParseException2.debugLevel == 0) {
            if (result.hasErrors()) {
                return result;
            }
            result = ValueParser.storeAction(pathBase, parent, pathString, resource, false);
        }
        return result;
    }

    public static Response fetchObjectLazy(ConfigNode pathBase, ConfigNode parent, String pathString, Object obj) {
        return ValueParser.storeObject(pathBase, parent, pathString, obj, false);
    }

    public static Response fetchBytesLazy(ConfigNode root, String pathString, byte[] bytes, int position) {
        // Unlike the root factory, here the caller supplies the bytes to store.
        return ValueParser.storeBytes(root, pathString, bytes, position, false);
    }

    public static Response fetchAltLazy(ConfigNode root, String pathString, String[] strings) {
        return ValueParser.storeStrings(root, pathString, strings, false);
    }

    public static Response fetchLazy(ConfigNode root, String pathString) {
        return ValueParser.verifyValue(root, pathString, false);
    }

    public static Response fetchNamedLazy(ConfigNode root, String pathString) {
        return ValueParser.deleteValue(root, pathString, false);
    }

    public static String[] parseNamesLazy(String pathString) {
        return ValueParser.splitArguments(pathString);
    }
}
