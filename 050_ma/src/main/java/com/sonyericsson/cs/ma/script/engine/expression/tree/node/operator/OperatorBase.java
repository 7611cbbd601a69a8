package com.sonyericsson.cs.ma.script.engine.expression.tree.node.operator;

import com.sonyericsson.cs.ma.script.engine.expression.tree.node.BinaryNode;

/**
 * 
 * This class represents Base class for Binary operators
 * 
 */

public abstract class OperatorBase extends BinaryNode {

    
    /**
     * Constructor as super for BinaryNode class
     * @param name
     */
    public OperatorBase(String name, String ref) {
        super(name, ref);
    }

}
