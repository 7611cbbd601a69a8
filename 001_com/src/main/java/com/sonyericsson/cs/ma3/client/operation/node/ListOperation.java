/*
 * Abstract StackOperation subtype that only passes its name and label through.
 */
package com.sonyericsson.cs.ma3.client.operation.node;

import com.sonyericsson.cs.ma3.client.operation.StackOperation;

public abstract class ListOperation extends StackOperation {
    public ListOperation(String name, String label) {
        super(name, label);
    }
}
