package com.sonyericsson.cs.ma.script.engine.expression.tree.node.operator;

import com.sonyericsson.cs.ma.script.engine.expression.tree.node.BinaryNode;

/**
 * 
 * Base class for comparison operators
 * 
 */

public abstract class ComparisonOperator extends BinaryNode {

    /**
     * Constructor
     * @param name of operator
     */
    public ComparisonOperator(String name, String ref) {
        super(name, ref);
       
    }

}
