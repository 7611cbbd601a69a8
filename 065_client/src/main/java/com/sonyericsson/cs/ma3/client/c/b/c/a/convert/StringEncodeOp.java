/*
 * Encodes a string into an integer array, the reverse of IntArrayOp. getResult gets bytes from the
 * current string, through a charset named by the first argument or through ByteUtils.textToBytes,
 * and wraps ByteUtils.bytesToInts of them in a CompositeElement. A static block fills a two-entry
 * message table for the charset error. After a successful conversion it may raise
 * IntArrayOp.callCount, which ArrayMatchOp and IntArrayOp consult, depending on the shared
 * Node.instanceCount.
 */
package com.sonyericsson.cs.ma3.client.c.b.c.a.convert;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.client.facade.ResultException;
import com.sonyericsson.cs.ma3.client.c.result.TypedValue;
import com.sonyericsson.cs.ma3.client.invocation.Node;
import com.sonyericsson.cs.ma3.client.core.script.functions.builtin.BuiltinFunction;
import com.sonyericsson.cs.ma3.client.element.composite.CompositeElement;
import com.sonyericsson.cs.ma3.client.element.composite.ListType;

import java.io.UnsupportedEncodingException;

public class StringEncodeOp extends BuiltinFunction {
    private static final String[] MESSAGES;

    static {
        // Builds the message table, XOR-decoding each entry in turn
        String[] values = new String[2];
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
            boolean checkDone = limit > 1;
            while (true) {
                if (!checkDone) {
                    int index = pos;
                    while (true) {
                        char ch = chars[index];
                        int key;
                        // Keys cycle by position modulo 5 through 21, 29, 45, 76 and 61, as in
                        // IntArrayOp but with different constants.
                        switch (pos % 5) {
                            case 0:
                                key = 21;
                                break;
                            case 1:
                                key = 29;
                                break;
                            case 2:
                                key = 45;
                                break;
                            case 3:
                                key = 76;
                                break;
                            default:
                                key = 61;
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
                    // The first pass (step -1) fills slot 0 and sets step 0; the step 0 pass fills
                    // slot 1 and publishes the table to MESSAGES.
                    switch (step) {
                        case 0:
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

    public StringEncodeOp(String label, String displayLabel) {
        super(label, displayLabel);
        clearSignatures();
        addSignature(signatureC, signatureE, CompositeElement.class);
    }

    /**
     * Errors are reported by computing the normal result, so any ResultException from getResult
     * propagates from here too.
     */
    @Override
    public TypedValue getError() throws ResultException {
        return getResult();
    }

    @Override
    public TypedValue getResult() throws ResultException {
        // Read before resolveTypes; the update below stores this value plus one rather than
        // re-reading the field.
        int animating = IntArrayOp.callCount;
        resolveTypes();
        String output = this.current.getStringValue();
        byte[] strBytes = null;
        if (!this.argTypes[0].equals(ListType.class)) {
            String charsetName = this.currentArgs[0].getStringValue();
            try {
                strBytes = output.getBytes(charsetName);
            } catch (UnsupportedEncodingException uee) {
                // The second message is matched as a regular expression and replaced by the
                // charset name, giving an error with code 1.
                String str = MESSAGES[0].replaceFirst(MESSAGES[1], charsetName);
                throw new ResultException(str, 1);
            }
        } else {
            // A list argument skips the charset lookup and uses ByteUtils.textToBytes with -1.
            strBytes = ByteUtils.textToBytes(output, -1);
        }
        TypedValue typedValue = new TypedValue(new CompositeElement(ByteUtils.bytesToInts(strBytes)));
        // callCount changes only when Node.instanceCount is nonzero. For example, callCount 0
        // becomes 1, which moves later IntArrayOp and ArrayMatchOp calls off their zero-counter
        // paths.
        if (Node.instanceCount != 0) {
            animating++;
            IntArrayOp.callCount = animating;
        }
        return typedValue;
    }
}
