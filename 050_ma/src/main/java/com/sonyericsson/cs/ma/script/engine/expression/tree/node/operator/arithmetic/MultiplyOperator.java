/*
 * Handles three long operators chosen by name: multiply when the name equals symbols[0], divide
 * for symbols[1], and remainder for any other name. Both operands are read with asLong after
 * resolveArgs.
 */
package com.sonyericsson.cs.ma.script.engine.expression.tree.node.operator.arithmetic;

import com.sonyericsson.cs.ma.cache.model.CodedException;
import com.sonyericsson.cs.ma.expr.format.ValueWrapper;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.operator.OperatorBase;
import com.sonyericsson.cs.ma.codec.value.sequence.LongValue;

/**
 * 
 * This class represent implementation of Multiplication operator
 * 
 */
public class MultiplyOperator extends OperatorBase {

    // encoded operator names compared against getName()
    private static final String[] symbols = { decodeSymbol(""), decodeSymbol("") };

    // XOR decoding of the stored operator names
    private static String decodeSymbol(String encoded) {
        // Each char is XORed with a key cycling every five positions (52, 119, 61, 108, 79), and
        // the names are decoded once at class load.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 52;
                    break;
                case 1:
                    mask = 119;
                    break;
                case 2:
                    mask = 61;
                    break;
                case 3:
                    mask = 108;
                    break;
                default:
                    mask = 79;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * constructor
     * @param name of operator
     */
    public MultiplyOperator(String name, String ref) {
        super(name, ref);
        clearOverloads();
        addOptionalArg(signatureFD, LongValue.class);
    }

    @Override
    public ValueWrapper evaluate() throws CodedException {
        resolveArgs();
        long op1 = current.asLong();
        long op2 = args[0].asLong();
        // Division truncates toward zero and the remainder takes the sign of the left operand, so
        // -7 and 2 give -3 and -1; a zero right operand throws ArithmeticException in both cases.
        if (getName().equals(symbols[0])) {
            // Products wrap on overflow without any error.
            return new ValueWrapper(new LongValue(op1 * op2));
        } else if (getName().equals(symbols[1]))
            return new ValueWrapper(new LongValue(op1 / op2));
        else
            return new ValueWrapper(new LongValue(op1 % op2));
    }

}
