/*
 * Abstract dispatcher base that forwards its name and label to SignatureDispatcher, then sets its
 * range with bounds 0 and 1.
 */
package com.sonyericsson.cs.ma3.client.operation;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.client.dispatch.SignatureDispatcher;

public abstract class FunctionOperation extends SignatureDispatcher {
    public FunctionOperation(String name, String label) {
        super(name, label);
        boolean flag = StackOperation.toggle;
        setRange(0, 1);
        if (Log.toggle) {
            StackOperation.toggle = !flag;
        }
    }
}
