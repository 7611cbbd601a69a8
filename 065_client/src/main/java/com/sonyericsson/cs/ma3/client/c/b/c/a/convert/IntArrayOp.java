/*
 * Turns an integer array back into text. getResult takes the ints from a CompositeElement or
 * ArrayType and converts them to bytes through ByteUtils. It decodes them with a charset named by
 * the first argument, or with ByteUtils.bytesToText, then wraps the result of transform in a
 * StringValue. A static block fills a four-entry message table used for the error texts. The
 * public static callCount is read here and by ArrayMatchOp and is written by StringEncodeOp; this
 * class also increments the shared Node.instanceCount.
 */
package com.sonyericsson.cs.ma3.client.c.b.c.a.convert;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.client.facade.ResultException;
import com.sonyericsson.cs.ma3.client.c.result.TypedValue;
import com.sonyericsson.cs.ma3.client.invocation.Node;
import com.sonyericsson.cs.ma3.client.invocation.ValueNode;
import com.sonyericsson.cs.ma3.client.core.script.functions.builtin.BuiltinFunction;
import com.sonyericsson.cs.ma3.client.element.composite.ArrayType;
import com.sonyericsson.cs.ma3.client.element.composite.CompositeElement;
import com.sonyericsson.cs.ma3.client.element.composite.ListType;
import com.sonyericsson.cs.ma3.client.element.composite.StringValue;

import java.io.UnsupportedEncodingException;

public class IntArrayOp extends BuiltinFunction {
    /**
     * Shared counter read once at the start of getResult; only its zero value takes the direct
     * extraction paths below.
     */
    public static int callCount;
    private static final String[] MESSAGES;

    static {
        // Builds the message table, XOR-decoding each entry in turn
        String[] values = new String[4];
        String[] target = values;
        int slot = 0;
        String encoded = "";
        int next = -1;
        outer:
        while (true) {
            int step = next;
            char[] chars = encoded.toCharArray();
            int limit = chars.length;
            int pos = 0;
            // Each turn of this loop either decodes one character at pos or, once pos reaches
            // limit, stores the finished string.
            boolean checkDone = limit > 1;
            while (true) {
                if (!checkDone) {
                    int index = pos;
                    while (true) {
                        char ch = chars[index];
                        int key;
                        // The XOR key cycles by position modulo 5, so positions 0 to 4 use 56, 37,
                        // 106, 90 and 32, and position 5 starts again at 56.
                        switch (pos % 5) {
                            case 0:
                                key = 56;
                                break;
                            case 1:
                                key = 37;
                                break;
                            case 2:
                                key = 106;
                                break;
                            case 3:
                                key = 90;
                                break;
                            default:
                                key = 32;
                                break;
                        }
                        chars[index] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        index = limit;
                    }
                    checkDone = true;
                    continue;
                }
                if (limit <= pos) {
                    String text = new String(chars).intern();
                    // The step chosen by the previous pass decides which slot is filled: the first
                    // pass (step -1) stores slot 0, then steps 0, 1 and 2 store slots 1, 2 and 3.
                    // Only step 2 publishes the table to MESSAGES and leaves the loop.
                    switch (step) {
                        case 0:
                            target[slot] = text;
                            target = values;
                            slot = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            target[slot] = text;
                            target = values;
                            slot = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            target[slot] = text;
                            MESSAGES = values;
                            break outer;
                        default:
                            target[slot] = text;
                            target = values;
                            slot = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                checkDone = false;
            }
        }
    }

    public IntArrayOp(String label, String displayLabel) {
        super(label, displayLabel);
        clearSignatures();
        addSignature(signatureD, signatureE, StringValue.class);
    }

    @Override
    public TypedValue getResult() throws ResultException {
        int animating = callCount;
        resolveTypes();
        ValueNode input = this.current.getValue();
        int[] intData;
        extract: {
            // A CompositeElement supplies its ints directly. When callCount is nonzero, control
            // instead increments Node.instanceCount and falls through to the ArrayType test.
            if (input instanceof CompositeElement) {
                intData = ((CompositeElement) input).getValues();
                if (animating == 0) {
                    break extract;
                }
                Node.instanceCount++;
            }
            if (input instanceof ArrayType) {
                intData = ((ArrayType) input).getComposite().getValues();
                if (animating == 0) {
                    break extract;
                }
            }
            // Inputs that are neither kind reach this throw, with error code 3 and the input's
            // value appended to the fourth message.
            throw new ResultException(new StringBuilder(MESSAGES[3]).append(input.getValue()).toString(), 3);
        }
        String bytes = "";
        // A non-list first argument is taken as a charset name for the String constructor. A list
        // argument selects ByteUtils.bytesToText with the second message instead.
        if (!this.argTypes[0].equals(ListType.class)) {
            String charsetName = this.currentArgs[0].getStringValue();
            try {
                bytes = new String(ByteUtils.intsToBytes(intData), charsetName);
            } catch (UnsupportedEncodingException uee) {
                // replaceFirst treats the third message as a regular expression and the charset
                // name as its replacement, where backslash and dollar signs have special meaning;
                // the error code here is 1.
                String b = MESSAGES[0].replaceFirst(MESSAGES[2], charsetName);
                throw new ResultException(b, 1);
            }
        } else {
            bytes = ByteUtils.bytesToText(ByteUtils.intsToBytes(intData), MESSAGES[1], false);
        }
        return new TypedValue(new StringValue(transform(bytes)));
    }

    /**
     * Returns its argument unchanged; getResult passes every decoded string through it before
     * wrapping.
     */
    public String transform(String inStr) {
        return inStr;
    }
}
