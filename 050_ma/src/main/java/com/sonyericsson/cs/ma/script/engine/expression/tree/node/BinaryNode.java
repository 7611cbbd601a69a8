package com.sonyericsson.cs.ma.script.engine.expression.tree.node;

import com.sonyericsson.cs.ma.cache.model.CodedException;
import com.sonyericsson.cs.ma.dispatch.signature.EvalContext;
import com.sonyericsson.cs.ma.dispatch.signature.SignatureResolver;

/**
 * This class is extension of SignatureResolver class and represents
 * binary nodes - node that has one operand (left) and one argument (right)
 * 
 */
public abstract class BinaryNode extends SignatureResolver {
    // flag toggled in the constructor and checked while resolving arguments
    public static boolean evaluating = false;
    
    /**
     * Constructor which sets the argument range to (1, 1).
     * @param name of operator
     */
    public BinaryNode(String name, String dialect) {
        super(name, dialect);
        boolean tmp = evaluating;
        setRange(1, 1);
        if (EvalContext.counter != 0)
            evaluating = !tmp;
        
    }

    // left operand resolver
    @Override
    protected void resolveArgs() throws CodedException {
        boolean tmp = evaluating;
        super.resolveArgs();

        // evaluate the left operand and remember its type
        current = resolveArg(0).evaluate();
        resultType = current.getNodeClass();
        if (tmp) {
            EvalContext.counter++;
        }
    }

    /**
     * @return the left operand
     */
    public EvalContext getOperand() {
        return resolveArg(0);
    }
}
