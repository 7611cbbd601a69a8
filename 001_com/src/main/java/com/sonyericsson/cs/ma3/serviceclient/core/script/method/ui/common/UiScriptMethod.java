package com.sonyericsson.cs.ma3.serviceclient.core.script.method.ui.common;

import com.sonyericsson.cs.ma3.client.script.FileScriptParameters;

/**
 * Base of the user interface script method that installs a script file: holds the parameters of the row being run.
 */
public abstract class UiScriptMethod extends UiMethod {

    /** The parameters of the row being run. */
    protected FileScriptParameters params;
}
