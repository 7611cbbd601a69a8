/*
 * Returns, as a StringValue, the base string of the Engine reached through the current value,
 * which must be an EmptyValue for the cast to succeed.
 */
package com.sonyericsson.cs.ma3.client.c.b.c.a.d.fetch;

import com.sonyericsson.cs.ma3.client.facade.ResultException;
import com.sonyericsson.cs.ma3.client.c.result.TypedValue;
import com.sonyericsson.cs.ma3.client.core.script.context.EmptyValue;
import com.sonyericsson.cs.ma3.client.core.script.functions.BaseFunction;
import com.sonyericsson.cs.ma3.client.element.composite.StringValue;

public class ParseBaseOp extends BaseFunction {
    /**
     * Shared switch read by ParseFirstOp and ParseSecondOp; only ParseSecondOp changes it.
     */
    public static boolean flag;

    public ParseBaseOp(String label, String displayLabel) {
        super(label, displayLabel);
        clearSignatures();
        addSignature(signatureA, indexB, StringValue.class);
    }

    @Override
    public TypedValue getResult() throws ResultException {
        resolveTypes();
        return new TypedValue(new StringValue(((EmptyValue) this.current.getValue()).getEngine().getBase()));
    }
}
