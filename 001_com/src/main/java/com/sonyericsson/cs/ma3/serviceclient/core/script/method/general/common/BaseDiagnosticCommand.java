package com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.common;

import com.sonyericsson.cs.ma3.client.script.ServerParams;

/**
 * Base of the command that packs diagnostic data for the server: holds the parameters of the row being run.
 */
public abstract class BaseDiagnosticCommand extends GeneralCommand {

    /** The parameters of the row being run. */
    protected ServerParams serverParams;
}
