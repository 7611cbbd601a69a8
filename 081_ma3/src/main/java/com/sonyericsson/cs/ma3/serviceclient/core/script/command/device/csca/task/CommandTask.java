package com.sonyericsson.cs.ma3.serviceclient.core.script.command.device.csca.task;

/**
 * The command task a script session is running (ScriptSession.getCurrentTask).
 */
public interface CommandTask {
}
