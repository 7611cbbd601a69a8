package com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.common;

/**
 * Base of the command that hands the device over to a device handler.
 */
public abstract class BaseCommand extends GeneralCommand {
}
