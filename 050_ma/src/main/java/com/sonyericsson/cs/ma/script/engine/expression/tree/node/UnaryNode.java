package com.sonyericsson.cs.ma.script.engine.expression.tree.node;

import com.sonyericsson.cs.ma.dispatch.signature.SignatureResolver;

/**
 * This class represents unary nodes which has none or one argument
 * 
 */
public abstract class UnaryNode extends SignatureResolver {

    /**
     * Constructor which sets the argument range to (0, 1)
     * @param name of current operator/function
     */
    public UnaryNode(String name, String dialect) {
        super(name, dialect);
        setRange(0, 1);
    }

}
