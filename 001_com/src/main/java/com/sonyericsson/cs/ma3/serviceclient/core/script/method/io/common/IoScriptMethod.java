package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common;

import com.sonyericsson.cs.ma3.client.script.NameValueRow;
import com.sonyericsson.cs.ma3.client.script.ScriptParams3;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ScriptMethod;

/**
 * Base of the I/O script methods that read the parameters of their script row as {@link ScriptParams3} or as a
 * {@link NameValueRow}.
 */
public abstract class IoScriptMethod extends ScriptMethod {

    /**
     * The parameters of the script row being executed.
     */
    protected ScriptParams3 params;

    /**
     * The parameters of the script row being executed, as name and value pairs.
     */
    protected NameValueRow parameters;

    /**
     * Returns the name of the method.
     */
    @Override
    public String getName() {
        return scriptName;
    }
}
