package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common;

import com.sonyericsson.cs.ma3.client.script.ClientRequest2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ScriptMethod;

/**
 * Base of the I/O script methods that read the parameters of their script row as a {@link ClientRequest2}.
 */
public abstract class ScriptIoMethod extends ScriptMethod {

    /**
     * The parameters of the script row being executed.
     */
    protected ClientRequest2 clientRequest;

    /**
     * Returns the name of the method.
     */
    @Override
    public String getName() {
        return scriptName;
    }
}
