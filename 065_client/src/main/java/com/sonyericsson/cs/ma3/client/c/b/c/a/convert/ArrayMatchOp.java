/*
 * Answers whether a value occurs in a collection: getResult flattens the current value into nodes
 * and scans them for one that isSameAs the first argument, returning a BooleanValue. Where the
 * scan starts depends on the static IntArrayOp.callCount, which StringEncodeOp updates.
 */
package com.sonyericsson.cs.ma3.client.c.b.c.a.convert;

import com.sonyericsson.cs.ma3.client.facade.ResultException;
import com.sonyericsson.cs.ma3.client.c.result.TypedValue;
import com.sonyericsson.cs.ma3.client.invocation.ValueNode;
import com.sonyericsson.cs.ma3.client.core.script.functions.builtin.BuiltinFunction;
import com.sonyericsson.cs.ma3.client.element.composite.BooleanValue;

public class ArrayMatchOp extends BuiltinFunction {
    public ArrayMatchOp(String label, String displayLabel) {
        super(label, displayLabel);
        clearSignatures();
        addSignature(signatureB, signatureC, BooleanValue.class);
        addSignature(signatureB, signatureD, BooleanValue.class);
        addSignature(signatureB, indexB, BooleanValue.class);
    }

    @Override
    public TypedValue getResult() throws ResultException {
        int animating = IntArrayOp.callCount;
        resolveTypes();
        ValueNode[] intValues = this.current.getValue().flatten();
        ValueNode pattern = this.currentArgs[0].getValue();
        int idx = 0;
        // With callCount zero, the loop starts in the bounds-check state, so an empty collection
        // returns false without any comparison. Example: nodes [a, b, c] and pattern b check index
        // 0, compare a and move on, check index 1, then match b and return true.
        boolean search = animating == 0;
        while (true) {
            TypedValue typedValue;
            if (search) {
                if (idx < intValues.length) {
                    search = false;
                    continue;
                }
                typedValue = new TypedValue(new BooleanValue(false));
                if (animating == 0) {
                    return typedValue;
                }
            } else {
                if (!pattern.isSameAs(intValues[idx])) {
                    idx++;
                    search = true;
                    continue;
                }
                typedValue = new TypedValue(new BooleanValue(true));
            }
            return typedValue;
        }
    }
}
