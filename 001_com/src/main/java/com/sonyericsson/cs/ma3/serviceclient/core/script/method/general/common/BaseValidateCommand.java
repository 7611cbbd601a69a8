package com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.common;

/**
 * Base of the command that validates the device the script runs against.
 */
public abstract class BaseValidateCommand extends GeneralCommand {
}
