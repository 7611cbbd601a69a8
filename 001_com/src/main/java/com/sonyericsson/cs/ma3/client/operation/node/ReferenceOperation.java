/*
 * Abstract single-operand base that only forwards its name and label to StackOperation.
 */
package com.sonyericsson.cs.ma3.client.operation.node;

import com.sonyericsson.cs.ma3.client.operation.StackOperation;

public abstract class ReferenceOperation extends StackOperation {
    public ReferenceOperation(String name, String label) {
        super(name, label);
    }
}
