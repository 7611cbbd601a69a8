/*
 * Implements indexing such as a[i] in two phases. createArgument checks the operand and index
 * types while the expression is prepared. It returns a new element standing for the result, or the
 * stored element itself when a nested sequence is indexed by a constant. evaluate later resolves
 * both sides and reads the element from the left value as a ByteSequence. Error texts come from
 * messages, which are decoded once when the class loads.
 */
package com.sonyericsson.cs.ma.script.engine.expression.tree.node.operator;

import com.sonyericsson.cs.ma.cache.model.CodedException;
import com.sonyericsson.cs.ma.expr.format.ValueWrapper;
import com.sonyericsson.cs.ma.dispatch.signature.Element;
import com.sonyericsson.cs.ma.dispatch.signature.EvalContext;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.BinaryNode;
import com.sonyericsson.cs.ma.codec.value.sequence.ArrayValue;
import com.sonyericsson.cs.ma.codec.value.sequence.ByteSequence;
import com.sonyericsson.cs.ma.codec.value.sequence.LongValue;
import com.sonyericsson.cs.ma.codec.value.sequence.NullValue;

/**
 * 
 * This class represent implementation of array access operator Arg1[Arg2]
 * 
 * Arg1 : byte Sequence or ArrayValue or NullValue
 * Arg2 : LongValue or NullValue
 * 
 */
public class ArrayAccess extends BinaryNode {

    // encoded error message templates; the first entry is the pattern replaced in the others
    private static final String[] messages = { decodeMessage(""), decodeMessage(""), decodeMessage(""),
            decodeMessage("") };

    // XOR decoding of the stored messages
    private static String decodeMessage(String encoded) {
        // Each char is XORed with a key that cycles every five positions (14, 67, 37, 47, 99), so
        // position 7 uses 7 % 5 = 2 and key 37; the result is interned so equal texts share one
        // instance.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 14;
                    break;
                case 1:
                    mask = 67;
                    break;
                case 2:
                    mask = 37;
                    break;
                case 3:
                    mask = 47;
                    break;
                default:
                    mask = 99;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * Constructor
     * @param name of operator
     */
    public ArrayAccess(String name, String ref) {
        super(name, ref);
    }

    /**
     * passes the argument on to a nested array access
     * @throws CodedException
     */
    @Override
    public void setSingleArg(EvalContext arg) throws CodedException {
        // handle case like x[1][2]
        if (getOperand() instanceof ArrayAccess) {
            ((ArrayAccess) getOperand()).setSingleArg(arg);
            // After the inner ArrayAccess takes the argument, this node keeps it as well only when
            // CountingOperator.operatorCount is nonzero.
            if (CountingOperator.operatorCount == 0)
                return;
        }
        
        super.setSingleArg(arg);

    }
    
    /**
     * evaluate operator
     * @return result of operator
     * @throws CodedException
     */
    @Override
    public ValueWrapper evaluate() throws CodedException {
        int tmp = CountingOperator.operatorCount;
        resolveArgs();
        // The index is args[0] narrowed from long to int, so a value such as 4294967297 becomes 1
        // before wrapperAt reads the element.
        ValueWrapper ret = ((ByteSequence) current.getNode()).wrapperAt((int) args[0].asLong());
        if (EvalContext.counter != 0) {
            CountingOperator.operatorCount = tmp + 1;
        }
        return ret;
    }

    /**
     * function which create an argument
     * Return the type of operator
     * @return operator type
     * @throws CodedException
     */
    @Override
    public ValueWrapper createArgument() throws CodedException {
        int tmp = CountingOperator.operatorCount;
        Element retArg;
        ensureResolved();
        ValueWrapper op1 = getOperand().createArgument();
        ValueWrapper op2 = collectArgs().createArgument();
        
        // check types of arguments
        if (!(op1.getNode() instanceof ByteSequence) && !(op1.getNode() instanceof ArrayValue)
                && !(op1.getNode() instanceof NullValue)
                || !(op2.getNode() instanceof LongValue) && !(op2.getNode() instanceof NullValue)) {
            // Reached when the left side is not a ByteSequence, ArrayValue or NullValue, or the
            // index is not a LongValue or NullValue, because && binds tighter than ||; the text
            // joins both operands' labels.
            String myToString = "" + getOperand().createArgument().getLabel() + ""
                    + this.collectArgs().createArgument().getLabel() + "";
            // replaceFirst treats messages[0] as a regular expression and the replacement text as
            // a pattern where $ and \ are special; the first match takes describe(), the next the
            // joined labels.
            String errmsg = messages[2].replaceFirst(messages[0], describe()).replaceFirst(
                    messages[0], myToString);
            
            throw new CodedException(errmsg, 1);
        }
        
        // both argument are correct
        if (op1.getNode() instanceof ArrayValue) {
            retArg = new LongValue();
        } else if (op1.getNode() instanceof NullValue) {
            // A null operand makes the whole access null.
            retArg = new NullValue();
        } else if (op1.getNode() instanceof ByteSequence) {
            
            ByteSequence ba = (ByteSequence) op1.getNode();
            Class retClass = ba.getType();
            if (ba.getLevel() > 1) {
                if (op2.getNode() instanceof LongValue) {
                    // With a constant index on a multi-level sequence, the stored element is
                    // returned itself; valid indexes run from 0 to length - 1, so index 3 on three
                    // elements raises an error that reports 3.
                    int index = (int) ((LongValue) op2.getNode()).getValue();
                    if (index < ba.getElementsArray().length && index >= 0) {
                        retArg = ba.getElementsArray()[index];
                    } else {
                        String errmsg = messages[3].replaceFirst(messages[0], index + "");
                        throw new CodedException(errmsg, 1);
                    }
                } else {
                    // A null index passes the type check too, and the result is a sequence of the
                    // same element type one level lower, for example level 3 becomes level 2.
                    retArg = new ByteSequence(retClass, ba.getLevel() - 1);
                    
                }
            } else {
                if (retClass != null) {
                    try {
                        // A single-level sequence yields a fresh instance of its element class,
                        // looked up again by name; it needs a public no-argument constructor and
                        // must be an Element, and any failure is reported with the class name.
                        retArg = (Element) Class.forName(retClass.getName()).newInstance();
                    } catch (Exception ex) {
                        String errmsg = messages[1].replaceFirst(messages[0], retClass.getName());
                        throw new CodedException(errmsg, 1);
                    }
                } else {
                    retArg = new NullValue();
                }
            }
        } else {
            String errmsg = messages[1].replaceFirst(messages[0], op1.getLabel());
            throw new CodedException(errmsg, 1);
            
        }
        retArg.attach(this);
        ValueWrapper retArgWrapper = new ValueWrapper(retArg);
        if (tmp != 0) {
            EvalContext.counter++;
        }
        return retArgWrapper;

    }

}
