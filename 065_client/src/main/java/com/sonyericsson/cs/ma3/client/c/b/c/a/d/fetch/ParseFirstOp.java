/*
 * Looks up a number for a string argument: getResult gets the Engine from the current EmptyValue,
 * calls lookupNumber with the first argument and returns a LongValue.
 */
package com.sonyericsson.cs.ma3.client.c.b.c.a.d.fetch;

import com.sonyericsson.cs.ma3.client.facade.ResultException;
import com.sonyericsson.cs.ma3.client.core.engine.Engine;
import com.sonyericsson.cs.ma3.client.c.result.TypedValue;
import com.sonyericsson.cs.ma3.client.invocation.Node;
import com.sonyericsson.cs.ma3.client.core.script.context.EmptyValue;
import com.sonyericsson.cs.ma3.client.core.script.functions.BaseFunction;
import com.sonyericsson.cs.ma3.client.element.composite.LongValue;

public class ParseFirstOp extends BaseFunction {
    public ParseFirstOp(String label, String displayLabel) {
        super(label, displayLabel);
        clearSignatures();
        addSignature(signatureA, indexA, LongValue.class);
    }

    @Override
    public TypedValue getResult() throws ResultException {
        boolean animating = ParseBaseOp.flag;
        resolveTypes();
        Engine engine = ((EmptyValue) this.current.getValue()).getEngine();
        String url = this.currentArgs[0].getStringValue();
        TypedValue res = new TypedValue(new LongValue(engine.lookupNumber(url)));
        // The ParseBaseOp.flag value read before resolveTypes decides whether the shared
        // Node.instanceCount is incremented. That counter in turn enables the updates in
        // StringEncodeOp and ParseSecondOp.
        if (animating) {
            Node.instanceCount++;
        }
        return res;
    }
}
