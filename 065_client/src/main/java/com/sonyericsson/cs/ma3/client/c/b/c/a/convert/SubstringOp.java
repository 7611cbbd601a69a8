/*
 * Extracts part of a string: getResult cuts the current string between two numeric arguments and
 * returns the piece as a StringValue.
 */
package com.sonyericsson.cs.ma3.client.c.b.c.a.convert;

import com.sonyericsson.cs.ma3.client.facade.ResultException;
import com.sonyericsson.cs.ma3.client.c.result.TypedValue;
import com.sonyericsson.cs.ma3.client.core.script.functions.builtin.BuiltinFunction;
import com.sonyericsson.cs.ma3.client.element.composite.StringValue;

public class SubstringOp extends BuiltinFunction {
    public SubstringOp(String label, String displayLabel) {
        super(label, displayLabel);
        setCount(2);
        clearSignatures();
        addSignatureVariant(new Class[][]{signatureC, signatureF, signatureF}, StringValue.class);
    }

    @Override
    public TypedValue getResult() throws ResultException {
        resolveTypes();
        String input = this.current.getStringValue();
        // Both bounds come from getLabel and are cast to int before use.
        int start = (int) this.currentArgs[0].getLabel();
        int end = (int) this.currentArgs[1].getLabel();
        // The end index is exclusive, so "hello" with 1 and 3 gives "el". String.substring throws
        // if start is negative, end exceeds the length, or start exceeds end.
        return new TypedValue(new StringValue(input.substring(start, end)));
    }
}
