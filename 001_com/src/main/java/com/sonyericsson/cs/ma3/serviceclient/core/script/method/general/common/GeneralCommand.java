package com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.common;

import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ScriptMethod;

/**
 * Base of the general script methods (the commands the general script set registers by name). Their name is the
 * script method name of {@link ScriptMethod}, as the I/O method bases have it.
 */
public abstract class GeneralCommand extends ScriptMethod {

    @Override
    public String getName() {
        return scriptName;
    }
}
