/*
 * Static entry points that run a path string against a root ConfigNode through ValueParser, each
 * passing true as the final flag and using the root as both base and parent wherever two nodes are
 * taken. Each method hands back the Response that ValueParser builds. fetchChecked chains a value
 * store and then an action store, stopping at the first result that has errors.
 */
package com.sonyericsson.cs.ma3.client.config;

import com.sonyericsson.cs.ma3.client.result.resource.ResourceOption;

public class ResultFactory {
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    public static final int MODE_THIRD = 3;
    /**
     * Name that fetchChecked passes to the value store; it is computed once by the static block
     * below.
     */
    private static final String label;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 37;
                break;
            case 1:
                key = 72;
                break;
            case 2:
                key = 121;
                break;
            case 3:
                key = 106;
                break;
            default:
                key = 88;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        label = new String(chars).intern();
    }

    public static Response fetchStrings(ConfigNode root, String pathString, String[] args) {
        return ValueParser.convertArguments(root, pathString, args, true);
    }

    public static Response fetchValue(ConfigNode root, String pathString, String name, int position,
            boolean whichData, Object newValue, int newType) {
        return ValueParser.storeValue(root, root, pathString, name, position, whichData, newValue, newType, true);
    }

    public static Response fetchChecked(ConfigNode root, String pathString, ResourceOption resource) {
        // Stores with MODE_FIRST, whichData true, a null value and type -1; when debugLevel is
        // zero, a Response with errors is returned as is, otherwise it is replaced by the
        // storeAction result.
        Response result = ValueParser.storeValue(root, root, pathString, label,
                MODE_FIRST, true, null, -1, true);
        if (ParseException2.debugLevel == 0) {
            if (result.hasErrors()) {
                return result;
            }
            result = ValueParser.storeAction(root, root, pathString, resource, false);
        }
        return result;
    }

    public static Response fetchObject(ConfigNode root, String pathString, Object obj) {
        return ValueParser.storeObject(root, root, pathString, obj, true);
    }

    public static Response fetch(ConfigNode root, String pathString) {
        return ValueParser.validateValue(root, pathString, true);
    }

    public static Response fetchNamed(ConfigNode root, String pathString) {
        return ValueParser.checkValue(root, pathString, true);
    }

    public static Response fetchWithFlags(ConfigNode root, String pathString, int position) {
        // Passes a zero-length byte array together with the given position.
        return ValueParser.storeBytes(root, pathString, new byte[0], position, true);
    }

    public static Response fetchAlt(ConfigNode root, String pathString) {
        return ValueParser.verifyValue(root, pathString, true);
    }

    public static Response fetchFlag(ConfigNode root, String pathString) {
        return ValueParser.deleteValue(root, pathString, true);
    }

    public static String[] parseNames(String pathString) {
        return ValueParser.splitArguments(pathString);
    }
}
