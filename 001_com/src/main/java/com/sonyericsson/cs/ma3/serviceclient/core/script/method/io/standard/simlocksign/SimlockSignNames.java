/*
 * Classifies a free-text message into one of eleven kind codes by searching it for groups of
 * keywords, and maps each kind code to a display name. The name and keyword strings are built once
 * at class load by passing each constant through xorToChars and then xorToString. detectKind and
 * getName both build the kind-to-name map lazily on first use. The public strictMode flag, shared
 * by all methods, narrows detectKind to its first keyword group and makes getName return null for
 * unknown kinds.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard.simlocksign;

import java.util.HashMap;

public abstract class SimlockSignNames {
    /**
     * Kind codes 0 to 10 serve both as map keys in namesByKind and as indexes into the names
     * array.
     */
    public static final int KIND_0 = 0;
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int KIND_3 = 3;
    public static final int KIND_4 = 4;
    public static final int KIND_5 = 5;
    public static final int KIND_6 = 6;
    public static final int KIND_7 = 7;
    public static final int KIND_8 = 8;
    public static final int KIND_9 = 9;
    public static final int KIND_10 = 10;
    /**
     * Read by getName, detectKind and containsAny on every call.
     */
    public static boolean strictMode = false;
    private static HashMap namesByKind = null;
    private static final String[] names = { xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")) };
    private static final String[] keywords1 = { xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")) };
    private static final String[] keywords2 = { xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")) };
    private static final String[] keywords3 = { xorToString(xorToChars("")), xorToString(xorToChars("")) };
    private static final String[] keywords4 = { xorToString(xorToChars("")) };
    private static final String[] keywords5 = { xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")) };
    private static final String[] keywords6 = { xorToString(xorToChars("")) };
    private static final String[] keywords7 = { xorToString(xorToChars("")) };
    private static final String[] keywords8 = { xorToString(xorToChars("")), xorToString(xorToChars("")) };
    private static final String[] keywords9 = { xorToString(xorToChars("")) };

    /**
     * Each kind 0 to 10 gets exactly one entry, and each names index 0 to 10 is used exactly once,
     * so the map is a one-to-one reordering: for example, kind 1 shows names[8] and kind 6 shows
     * names[10].
     */
    private static void initNamesByKind() {
        namesByKind = new HashMap();
        namesByKind.put(new Integer(KIND_0), names[KIND_0]);
        namesByKind.put(new Integer(KIND_1), names[KIND_8]);
        namesByKind.put(new Integer(KIND_2), names[KIND_9]);
        namesByKind.put(new Integer(KIND_3), names[KIND_4]);
        namesByKind.put(new Integer(KIND_4), names[KIND_3]);
        namesByKind.put(new Integer(KIND_5), names[KIND_1]);
        namesByKind.put(new Integer(KIND_6), names[KIND_10]);
        namesByKind.put(new Integer(KIND_7), names[KIND_6]);
        namesByKind.put(new Integer(KIND_8), names[KIND_2]);
        namesByKind.put(new Integer(KIND_9), names[KIND_7]);
        namesByKind.put(new Integer(KIND_10), names[KIND_5]);
    }

    /**
     * Outside strict mode, a kind with no map entry falls back to names[0], the same name kind 0
     * gets; getName(42) returns names[0], but returns null when strictMode is true.
     */
    public static String getName(int kind) {
        if (namesByKind == null) {
            initNamesByKind();
        }
        Integer key = new Integer(kind);
        String name = (String) namesByKind.get(key);
        if (!strictMode) {
            if (!(name != null)) {
                name = names[KIND_0];
            }
        }
        return name;
    }

    /**
     * Outside strict mode, the result is the number of the first keyword group (1 to 9) that
     * matches, or KIND_10 if none does. Earlier groups take precedence, so a message that matches
     * groups 3 and 5 gives KIND_3. In strict mode, only keywords1 is tried, giving KIND_1 or
     * KIND_0.
     */
    public static int detectKind(int inputKind, String msg) {
        boolean strict = strictMode;
        boolean detected;
        int resultKind;
        if (namesByKind == null) {
            initNamesByKind();
        }
        // containsAny uses case-sensitive indexOf, so the message is upper-cased first; a null msg
        // throws NullPointerException here.
        msg = msg.toUpperCase();
        detected = containsAny(msg, keywords1);
        resultKind = detected ? KIND_1 : KIND_0;
        // Each block returns the kind for the group tested in the block before it, so a hit on
        // keywords2 returns KIND_2 in the next block.
        if (!strict) {
            if (!detected) {
                detected = containsAny(msg, keywords2);
            } else {
                return KIND_1;
            }
        }
        if (!strict) {
            if (!detected) {
                detected = containsAny(msg, keywords3);
            } else {
                return KIND_2;
            }
        }
        if (!strict) {
            if (!detected) {
                detected = containsAny(msg, keywords4);
            } else {
                return KIND_3;
            }
        }
        if (!strict) {
            if (!detected) {
                detected = containsAny(msg, keywords5);
            } else {
                return KIND_4;
            }
        }
        if (!strict) {
            if (!detected) {
                detected = containsAny(msg, keywords6);
            } else {
                return KIND_5;
            }
        }
        if (!strict) {
            if (!detected) {
                detected = containsAny(msg, keywords7);
            } else {
                return KIND_6;
            }
        }
        if (!strict) {
            if (!detected) {
                detected = containsAny(msg, keywords8);
            } else {
                return KIND_7;
            }
        }
        if (!strict) {
            if (!detected) {
                detected = containsAny(msg, keywords9);
            } else {
                return KIND_8;
            }
        }
        // A hit on keywords9 can only land here, so it yields KIND_9 rather than returning early.
        if (!strict) {
            if (!detected) {
                resultKind = KIND_10;
            } else {
                resultKind = KIND_9;
            }
        }
        return resultKind;
    }

    /**
     * Outside strict mode, the search stops at the first keyword found anywhere in msg; an empty
     * keyword array gives false.
     */
    private static boolean containsAny(String msg, String[] keywords) {
        boolean strict = strictMode;
        for (int i = 0; i < keywords.length; i += 1) {
            int idx = msg.indexOf(keywords[i]);
            if (strict) {
                return (idx & 1) != 0;
            }
            if (idx != -1) {
                return true;
            }
        }
        return false;
    }

    // First step of decoding a string constant: single-character strings get their character flipped.
    private static char[] xorToChars(String str) {
        // Strings of length 0 or of two or more characters are returned as their unchanged
        // character array; only a length of exactly 1 reaches the XOR.
        char[] chars = str.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length >= 2 || length == 0) {
                return chars;
            }
        } while (length == 0);
        // Example: 'A' (65) XOR 122 gives 59. xorToString then XORs index 0 with 71, giving 124,
        // so a one-character constant is in effect XORed with 61.
        chars[0] ^= 122;
        return chars;
    }

    // Second step of decoding a string constant: XOR each character with a five-value rolling key.
    private static String xorToString(char[] chars) {
        int length = chars.length;
        int counter = 0;
        while (counter < length) {
            int xor;
            // The key repeats every five characters, so index 5 reuses 71 and index 7 reuses 118.
            switch (counter % 5) {
                case 0:
                    xor = 71;
                    break;
                case 1:
                    xor = 110;
                    break;
                case 2:
                    xor = 118;
                    break;
                case 3:
                    xor = 103;
                    break;
                default:
                    xor = 122;
                    break;
            }
            // The array is changed in place, so the caller's array holds the decoded characters
            // afterwards.
            chars[counter] = (char) (chars[counter] ^ xor);
            counter += 1;
        }
        // Interning makes equal decoded constants share one String instance.
        return new String(chars).intern();
    }
}
