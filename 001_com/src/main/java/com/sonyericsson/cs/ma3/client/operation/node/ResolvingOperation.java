/*
 * Indexes into a value. resolve reads a code entry from the operand's ElementArray at the
 * argument's position. resolveAlt checks the operand and index kinds, builds the ArgumentValue the
 * lookup yields, and fails with ParseException2 code 1. Binding of nested lookups is passed down
 * to the innermost ResolvingOperation.
 */
package com.sonyericsson.cs.ma3.client.operation.node;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.Element2;
import com.sonyericsson.cs.ma3.client.dispatch.Node;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.CompositeValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.ElementArray;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.LongValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.ReferenceValue;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;
import com.sonyericsson.cs.ma3.client.operation.StackOperation;

public class ResolvingOperation extends StackOperation {
    /**
     * Index 0 is the placeholder that each template replaces; indices 1 to 3 are the templates for
     * a kind mismatch, a non-array target or failed element creation, and a bad index.
     */
    private static final String[] MESSAGES;

    static {
        String[] texts = new String[4];
        texts[0] = decode("");
        texts[1] = decode("");
        texts[2] = decode("");
        texts[3] = decode("");
        MESSAGES = texts;
    }

    public ResolvingOperation(String name, String label) {
        super(name, label);
    }

    @Override
    public void bindSingle(Node node) throws ParseException2 {
        boolean flag = ScriptOperation.toggle;
        // The recursion stops at the first operand that is not a ResolvingOperation, so only that
        // innermost lookup receives the node.
        if (!flag && getOperand() instanceof ResolvingOperation) {
            // Nested lookups bind through the innermost operand
            ((ResolvingOperation) getOperand()).bindSingle(node);
            return;
        }
        super.bindSingle(node);
    }

    @Override
    public ArgumentValue resolve() throws ParseException2 {
        boolean flag = ScriptOperation.toggle;
        // resolveTypes must run first so argument holds the operand's value, which must be an
        // ElementArray or the cast throws ClassCastException.
        resolveTypes();
        // The long index is narrowed to int, so 2 reads getCodeAt(2) and 4294967298 also reads
        // entry 2.
        ArgumentValue value = ((ElementArray) argument.getValue()).getCodeAt((int) arguments[0].getLong());
        if (Log.toggle) {
            ScriptOperation.toggle = !flag;
        }
        return value;
    }

    @Override
    public ArgumentValue resolveAlt() throws ParseException2 {
        boolean flag = ScriptOperation.toggle;
        checkAllResolved();
        ArgumentValue target = getOperand().resolveAlt();
        ArgumentValue index = collectArguments().resolveAlt();
        Element2 targetValue = target.getValue();
        Element2 indexValue = index.getValue();
        if (!flag) {
            // A target that is not an ElementArray, CompositeValue or ReferenceValue, or an index
            // that is not a LongValue or ReferenceValue, is rejected with code 1.
            boolean indexable = targetValue instanceof ElementArray
                    || targetValue instanceof CompositeValue
                    || targetValue instanceof ReferenceValue;
            boolean validIndex = indexValue instanceof LongValue || indexValue instanceof ReferenceValue;
            if (!indexable || !validIndex) {
                String types = "" + getOperand().resolveAlt().getName() + "" + collectArguments().resolveAlt().getName() + "";
                // The placeholders are filled in order, label first and type names second;
                // replaceFirst treats MESSAGES[0] as a regular expression and gives $ or backslash
                // in the replacement a special meaning.
                String message = MESSAGES[1].replaceFirst(MESSAGES[0], getLabel()).replaceFirst(MESSAGES[0], types);
                throw new ParseException2(message, 1);
            }
        }
        Element2 element;
        // A composite target yields a fresh LongValue and a reference target a fresh
        // ReferenceValue, whatever the index.
        if (!flag && targetValue instanceof CompositeValue) {
            element = new LongValue();
        } else if (!flag && targetValue instanceof ReferenceValue) {
            element = new ReferenceValue();
        } else {
            // Only an ElementArray may reach the array cases; anything else fails with MESSAGES[2]
            // naming the target's type.
            if (!(targetValue instanceof ElementArray)) {
                String message = MESSAGES[2].replaceFirst(MESSAGES[0], target.getName());
                throw new ParseException2(message, 1);
            }
            ElementArray array = (ElementArray) targetValue;
            Class<?> elementClass = array.getElementClass();
            // The count decides the case. At most one builds a single element and ignores the
            // index. Above one, a non-constant index gives an ElementArray whose count is one
            // less, so 3 becomes 2. Above one, a LongValue index picks a stored element.
            int count = array.getCount();
            if (flag) {
                if (count < 0) {
                    String message = MESSAGES[3].replaceFirst(MESSAGES[0], "" + count);
                    throw new ParseException2(message, 1);
                }
                element = array.getElements()[count];
            } else if (count <= 1) {
                if (elementClass == null) {
                    element = new ReferenceValue();
                } else {
                    try {
                        // The class is looked up again by name and built with its no-argument
                        // constructor; any failure, including a constructor that throws, becomes
                        // MESSAGES[2] naming the class.
                        element = (Element2) Class.forName(elementClass.getName()).newInstance();
                    } catch (Exception e) {
                        String message = MESSAGES[2].replaceFirst(MESSAGES[0], elementClass.getName());
                        throw new ParseException2(message, 1);
                    }
                }
            } else if (!(indexValue instanceof LongValue)) {
                // Without a constant index only the dimension is known
                element = new ElementArray(elementClass, array.getCount() - 1);
            } else {
                // With four elements, position 3 returns elements[3], while 4 or -1 fails with
                // MESSAGES[3] naming the position.
                int position = (int) ((LongValue) indexValue).getValue();
                if (position >= array.getElements().length || position < 0) {
                    String message = MESSAGES[3].replaceFirst(MESSAGES[0], "" + position);
                    throw new ParseException2(message, 1);
                }
                element = array.getElements()[position];
            }
        }
        element.inheritFrom(this);
        ArgumentValue result = new ArgumentValue(element);
        if (flag) {
            Log.toggle = !Log.toggle;
        }
        return result;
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
                    key = 3;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
}
