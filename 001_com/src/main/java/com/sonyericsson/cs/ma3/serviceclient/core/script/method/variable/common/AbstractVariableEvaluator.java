package com.sonyericsson.cs.ma3.serviceclient.core.script.method.variable.common;

import com.sonyericsson.cs.ma3.client.script.VariableParams;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ScriptMethod;

/**
 * Base of the script method that evaluates variables: holds the parameters of the row being run.
 * Its name is the script method name of {@link ScriptMethod}, as the I/O method bases have it.
 */
public abstract class AbstractVariableEvaluator extends ScriptMethod {

    /** The parameters of the row being run. */
    protected VariableParams params;

    @Override
    public String getName() {
        return scriptName;
    }
}
