package com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.common;

import com.sonyericsson.cs.ma3.client.script.DelayParams;

/**
 * Base of the command that pauses the script: holds the parameters of the row being run.
 */
public abstract class BaseDelayCommand extends GeneralCommand {

    /** The parameters of the row being run. */
    protected DelayParams delayParams;
}
