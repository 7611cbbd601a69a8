/*
 * Supplies twelve public string constants, constantA through constantL, each decoded by the
 * private decode below when the class loads and inherited by subclasses such as
 * CominterfaceRegistry. Each result is interned, so equal values share one instance.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.registry;

public abstract class ScriptConstants {
    public static final String constantA = decode("");

    public static final String constantB = decode("");

    public static final String constantC = decode("");

    public static final String constantD = decode("");

    public static final String constantE = decode("");

    public static final String constantF = decode("");

    public static final String constantG = decode("");

    public static final String constantH = decode("");

    public static final String constantI = decode("");

    public static final String constantJ = decode("");

    public static final String constantK = decode("");

    public static final String constantL = decode("");

    // Strings are stored XOR-encoded with a repeating five-value key.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters: index 0 and index 5 both use 43, and index 6
            // uses 20.
            switch (i % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Returns the pooled instance, so callers may compare these constants with == against
        // other interned strings.
        return new String(chars).intern();
    }
}
