package com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.common;

/**
 * Base of the method that reads a response of the client into a variable.
 */
public abstract class CommonResponseMethod extends GeneralCommand {
}
