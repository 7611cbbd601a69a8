package com.sonyericsson.cs.ma3.serviceclient.core.script.method.variable.common;

import com.sonyericsson.cs.ma3.client.script.ScriptParameters;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ScriptMethod;

/**
 * Base of the script method that sets variables from the properties of a file: holds the parameters of the row
 * being run. Its name is the script method name of {@link ScriptMethod}, as the I/O method bases have it.
 */
public abstract class AbstractVariableMethod extends ScriptMethod {

    /** The parameters of the row being run. */
    protected ScriptParameters parameters;

    @Override
    public String getName() {
        return scriptName;
    }
}
