package com.sonyericsson.cs.ma.script.engine.expression.tree.node.operator;

import com.sonyericsson.cs.ma.script.engine.expression.tree.node.BinaryNode;

/**
 * 
 * Base class for binary operators
 * 
 */

public abstract class CountingOperator extends BinaryNode {

    // counter read and updated by ArrayAccess
    public static int operatorCount;

    /**
     * constructor
     * @param name of operator
     */
    public CountingOperator(String name, String ref) {
        super(name, ref);
    }

}
