/*
 * Carries a request for the runtime configuration file, whose format value is set after
 * construction rather than through a constructor.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class GetRuntimeConfigFileRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private static final String procedureName = "".intern();

    /**
     * Holds 0 until setFormat is called.
     */
    private int aFormat;

    public void setFormat(int aFormat) {
        this.aFormat = aFormat;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }

}
