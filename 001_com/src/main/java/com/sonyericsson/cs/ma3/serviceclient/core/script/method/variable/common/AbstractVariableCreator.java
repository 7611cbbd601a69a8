package com.sonyericsson.cs.ma3.serviceclient.core.script.method.variable.common;

import com.sonyericsson.cs.ma3.client.script.KeyValueRow;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ScriptMethod;

/**
 * Base of the script method that creates a variable: holds the parameters of the row being run.
 * Its name is the script method name of {@link ScriptMethod}, as the I/O method bases have it.
 */
public abstract class AbstractVariableCreator extends ScriptMethod {

    /** The parameters of the row being run. */
    protected KeyValueRow params;

    @Override
    public String getName() {
        return scriptName;
    }
}
