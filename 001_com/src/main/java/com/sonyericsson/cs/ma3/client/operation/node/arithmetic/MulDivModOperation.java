/*
 * Applies multiplication, division or remainder to two long operands. The operation is chosen by
 * comparing the node's name with the two OPERATORS entries, and a name matching neither gets the
 * remainder. The constructor keeps one overload returning LongValue. The choice also depends on
 * the counter held by SubtractOperation.
 */
package com.sonyericsson.cs.ma3.client.operation.node.arithmetic;

import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.LongValue;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;
import com.sonyericsson.cs.ma3.client.operation.node.ValueOperation;

public class MulDivModOperation extends ValueOperation {
    /**
     * While the shared counter is zero, entry 1 selects multiplication and entry 0 selects
     * division.
     */
    private static final String[] OPERATORS;

    static {
        String[] texts = new String[2];
        texts[0] = decode("");
        texts[1] = decode("");
        OPERATORS = texts;
    }

    public MulDivModOperation(String name, String label) {
        super(name, label);
        clearOverloads();
        addOverloadPair(signatureFD, LongValue.class);
    }

    @Override
    public ArgumentValue resolve() throws ParseException2 {
        resolveTypes();
        long longA = argument.getLong();
        long longB = arguments[0].getLong();
        boolean matches = getName().equals(OPERATORS[1]);
        // With the counter non-zero, entry 1 selects division instead and entry 0 is never
        // checked, so it gets the remainder.
        if (SubtractOperation.counter == 0) {
            if (matches) {
                return new ArgumentValue(new LongValue(longA * longB));
            }
            matches = getName().equals(OPERATORS[0]);
        }
        if (matches) {
            // Both operators truncate toward zero and throw ArithmeticException on a zero divisor:
            // 7 / 2 gives 3, 7 % 2 gives 1 and -7 % 2 gives -1.
            return new ArgumentValue(new LongValue(longA / longB));
        }
        return new ArgumentValue(new LongValue(longA % longB));
    }

    // Reverses the XOR obfuscation of an embedded text
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
}
