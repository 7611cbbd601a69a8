/*
 * Combines two operands bit by bit as longs. It uses AND when the operator's name equals the
 * decoded operatorName and OR for any other name, so 6 and 3 give 2 or 7. The constructor
 * restricts arguments to the LongValue signature.
 */
package com.sonyericsson.cs.ma.script.engine.expression.tree.node.operator.arithmetic;

import com.sonyericsson.cs.ma.cache.model.CodedException;
import com.sonyericsson.cs.ma.expr.format.ValueWrapper;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.operator.OperatorBase;
import com.sonyericsson.cs.ma.codec.value.sequence.LongValue;

/**
 * 
 * This class represents Bitwise operator
 * 
 */

public class BitwiseOperator extends OperatorBase {

    /**
     * constructor
     * @param name of operator
     */
    public BitwiseOperator(String name, String ref) {
        super(name, ref);
        clearOverloads();
        addOptionalArg(signatureFD, LongValue.class);

    }

    // encoded operator name compared against getName()
    private static final String operatorName = decodeName("");

    // XOR decoding of the stored operator name
    private static String decodeName(String encoded) {
        // Uses the same five-position XOR cycle as in ArrayAccess, with keys 1, 39, 49, 72 and 90.
        // It runs when the class loads, before any constructor, even though the field is declared
        // below the constructor.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 1;
                    break;
                case 1:
                    mask = 39;
                    break;
                case 2:
                    mask = 49;
                    break;
                case 3:
                    mask = 72;
                    break;
                default:
                    mask = 90;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }

    @Override
    public ValueWrapper evaluate() throws CodedException {
        resolveArgs();
        long op1 = current.asLong();
        long op2 = args[0].asLong();
        // The name is matched by exact, case-sensitive string equality.
        if (getName().equals(operatorName)) {
            return new ValueWrapper(new LongValue(op1 & op2));
        } else {
            return new ValueWrapper(new LongValue(op1 | op2));
        }
    }

}
