/*
 * Reports a length as a LongValue: either the element count of a composite value or the character
 * count of a string, with a signature registered for each of the two input kinds.
 */
package com.sonyericsson.cs.ma3.client.c.b.c.a.convert;

import com.sonyericsson.cs.ma3.client.facade.ResultException;
import com.sonyericsson.cs.ma3.client.c.result.TypedValue;
import com.sonyericsson.cs.ma3.client.core.script.functions.builtin.BuiltinFunction;
import com.sonyericsson.cs.ma3.client.element.composite.CompositeElement;
import com.sonyericsson.cs.ma3.client.element.composite.LongValue;

public class LengthOp extends BuiltinFunction {
    public LengthOp(String label, String displayLabel) {
        super(label, displayLabel);
        clearSignatures();
        addSignature(signatureC, indexB, LongValue.class);
        addSignature(signatureB, indexB, LongValue.class);
    }

    @Override
    public TypedValue getResult() throws ResultException {
        resolveTypes();
        // The branch follows returnType as set by resolveTypes; otherwise the string form is
        // measured, so "abc" yields 3.
        if (this.returnType.equals(CompositeElement.class)) {
            return new TypedValue(new LongValue(((CompositeElement) this.current.getValue()).size()));
        }
        return new TypedValue(new LongValue(this.current.getStringValue().length()));
    }
}
