/*
 * A literal node whose getValue and evaluate both return null, so any caller receives null instead
 * of a ValueWrapper.
 */
package com.sonyericsson.cs.ma.script.literal;

import com.sonyericsson.cs.ma.expr.format.ValueWrapper;
import com.sonyericsson.cs.ma.dispatch.signature.EvalContext;

public class FloatLiteral extends EvalContext {

    public FloatLiteral(String context, String literal) {
        super(context, literal);
    }

    @Override
    public ValueWrapper getValue() {
        return null;
    }

    @Override
    public ValueWrapper evaluate() {
        return null;
    }
}
