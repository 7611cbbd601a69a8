/*
 * Gives UiScript two public static strings, firstText and secondText, decoded once when the class
 * is initialized. The static block runs two passes over an encoded string, XORing its characters
 * with a five-value key cycle, and keeps the first result in a local until the loop ends.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.registry;

public abstract class UiScriptBase {
    public static final String firstText;
    public static final String secondText;

    /* Decodes the constant strings */
    static {
        // Holds the first pass's result, so that firstText, a static final, is assigned exactly
        // once after the loop.
        String first = null;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int remaining = length;
            char[] buffer = chars;
            int phase = 1;
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int workPos = pos;
                    while (true) {
                        char ch = work[workPos];
                        int key;
                        // The key depends on pos % 5, so positions 0 and 5 share a key.
                        switch (pos % 5) {
                            case 0:
                                key = 124;
                                break;
                            case 1:
                                key = 56;
                                break;
                            case 2:
                                key = 104;
                                break;
                            case 3:
                                key = 19;
                                break;
                            default:
                                key = 28;
                                break;
                        }
                        work[workPos] = (char) (ch ^ key);
                        pos++;
                        if (remaining != 0) {
                            break;
                        }
                        work = buffer;
                        workPos = remaining;
                    }
                    phase = 1;
                    continue;
                }
                if (remaining <= pos) {
                    // intern() makes the result the canonical String for its content, so ==
                    // against another interned equal string holds.
                    String decoded = new String(buffer).intern();
                    // step -1 marks the first pass, which stores first and restarts. step 0 marks
                    // the second pass, which sets secondText and leaves the loop.
                    switch (currentStep) {
                        case 0:
                            secondText = decoded;
                            break decode;
                        default:
                            first = decoded;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
        firstText = first;
    }
}
