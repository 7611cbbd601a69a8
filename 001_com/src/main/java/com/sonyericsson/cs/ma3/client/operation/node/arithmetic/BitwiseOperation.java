/*
 * Combines two long operands bit by bit. The constructor keeps a single overload returning
 * LongValue. resolve applies AND when the node's name equals OPERATOR and OR for every other name.
 */
package com.sonyericsson.cs.ma3.client.operation.node.arithmetic;

import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.LongValue;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;
import com.sonyericsson.cs.ma3.client.operation.node.ValueOperation;

public class BitwiseOperation extends ValueOperation {
    /**
     * The name that resolve compares against to choose AND; it is built once when the class loads.
     */
    private static final String OPERATOR;

    static {
        OPERATOR = decode("");
    }

    public BitwiseOperation(String name, String label) {
        super(name, label);
        clearOverloads();
        addOverloadPair(signatureFD, LongValue.class);
    }

    @Override
    public ArgumentValue resolve() throws ParseException2 {
        resolveTypes();
        long leftLong = argument.getLong();
        long rightLong = arguments[0].getLong();
        // For 12 and 10, AND gives 8 and OR gives 14; any name that does not equal OPERATOR gets
        // OR.
        if (getName().equals(OPERATOR)) {
            return new ArgumentValue(new LongValue(leftLong & rightLong));
        }
        return new ArgumentValue(new LongValue(leftLong | rightLong));
    }

    // Reverses the XOR obfuscation of an embedded text
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            // The key repeats every five characters, so positions 0 and 5 share a key.
            switch (i % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
}
