package com.sonyericsson.cs.ma3.serviceclient.core.script.method.ui.common;

import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ScriptMethod;

/**
 * Base of the user interface script methods (the methods the UI script set registers by name).
 * Its name is the script method name of {@link ScriptMethod}, as the I/O method bases have it.
 */
public abstract class UiMethod extends ScriptMethod {

    @Override
    public String getName() {
        return scriptName;
    }
}
