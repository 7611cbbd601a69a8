/*
 * Abstract single-operand base that forwards its name and label and declares a public static
 * boolean that ResolvingOperation reads and may set.
 */
package com.sonyericsson.cs.ma3.client.operation.node;

import com.sonyericsson.cs.ma3.client.operation.StackOperation;

public abstract class ScriptOperation extends StackOperation {
    public static boolean toggle;

    public ScriptOperation(String name, String label) {
        super(name, label);
    }
}
