/*
 * Abstract single-operand base extended by the addition, subtraction, bitwise and multiply/divide
 * operations.
 */
package com.sonyericsson.cs.ma3.client.operation.node;

import com.sonyericsson.cs.ma3.client.operation.StackOperation;

public abstract class ValueOperation extends StackOperation {
    public ValueOperation(String name, String label) {
        super(name, label);
    }
}
