/*
 * Abstract base for nodes with a single operand at child 0. The constructor sets both range bounds
 * to 1. resolveTypes runs the parent's resolution first, then takes that operand's resolved value
 * as argument and its value class as the return type.
 */
package com.sonyericsson.cs.ma3.client.operation;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.Node;
import com.sonyericsson.cs.ma3.client.dispatch.SignatureDispatcher;

public abstract class StackOperation extends SignatureDispatcher {
    public static boolean toggle;

    public StackOperation(String name, String label) {
        super(name, label);
        setRange(1, 1);
    }

    @Override
    protected void resolveTypes() throws ParseException2 {
        boolean flag = toggle;
        super.resolveTypes();
        argument = childAt(0).resolve();
        returnType = argument.getValueClass();
        if (flag) {
            Log.toggle = !Log.toggle;
        }
    }

    public Node getOperand() {
        return childAt(0);
    }
}
