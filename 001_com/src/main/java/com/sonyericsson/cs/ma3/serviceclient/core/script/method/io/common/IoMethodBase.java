package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common;

import com.sonyericsson.cs.ma3.client.script.ScriptParams;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ScriptMethod;

/**
 * Base of the I/O script methods that read the parameters of their script row as {@link ScriptParams}.
 */
public abstract class IoMethodBase extends ScriptMethod {

    /**
     * The parameters of the script row being executed.
     */
    protected ScriptParams params;

    /**
     * Returns the name of the method.
     */
    @Override
    public String getName() {
        return scriptName;
    }
}
