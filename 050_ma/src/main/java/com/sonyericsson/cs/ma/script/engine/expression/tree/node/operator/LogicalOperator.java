package com.sonyericsson.cs.ma.script.engine.expression.tree.node.operator;

import com.sonyericsson.cs.ma.script.engine.expression.tree.node.BinaryNode;

/**
 * 
 * Base class for logical operators
 */
public abstract class LogicalOperator extends BinaryNode {

    
    /**
     * constructor of parent class used for logical operator
     * @param name of operator
     */
    public LogicalOperator(String name, String ref) {
        super(name, ref);
    }
    

}
