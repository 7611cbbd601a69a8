package com.sonyericsson.cs.ma3.client.dispatch.model.operation.commands;

import com.sonyericsson.cs.ma3.client.config.Callback;
import com.sonyericsson.cs.ma3.client.config.ConfigNode;
import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.config.PathExpression;
import com.sonyericsson.cs.ma3.client.dispatch.Node;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.ReferenceValue;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;
import com.sonyericsson.cs.ma3.client.operation.FunctionOperation;

import java.util.ArrayList;

/**
 * An assignment: stores the value of the second operand into the item of the configuration node that
 * the first operand names, and results in that value. The item is stored the way the value parser
 * stores one: a writable item is refused, and the problems of the store are reported.
 */
public class AssignCommand extends FunctionOperation {

    public AssignCommand(final String type, final String text) {
        super(type, text);
        clearOverloads();
        setCount(2);
    }

    /**
     * The result has the type of the assigned value.
     */
    @Override
    public ArgumentValue resolveAlt() throws ParseException2 {
        checkAllResolved();
        childAt(offset).resolveAlt();
        return childAt(offset + 1).resolveAlt();
    }

    @Override
    public ArgumentValue resolve() throws ParseException2 {
        checkAllResolved();
        final Node target = childAt(offset);
        final String name = target instanceof ReferenceValue ? ((ReferenceValue) target).getKey()
                : target.resolve().getText();
        final ArgumentValue value = childAt(offset + 1).resolve();
        final PathExpression item = getRegistry() instanceof ConfigNode
                ? ((ConfigNode) getRegistry()).findValue(name) : null;
        if (item == null || item.isWritable()) {
            throw new ParseException2(name, 2);
        }
        final ArrayList callbacks = new ArrayList();
        item.resolveAll(value.getValue(), callbacks, false, -1);
        for (int i = 0; i < callbacks.size(); i++) {
            addResult((Callback) callbacks.get(i));
        }
        return value;
    }
}
