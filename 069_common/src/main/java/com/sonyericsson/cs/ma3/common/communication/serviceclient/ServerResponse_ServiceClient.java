/*
 * Abstract base for service client responses. It adds a runtime config version, which stays zero
 * until setRuntimeConfigVersion is called, and a public static toggleFlag shared by every instance
 * and read by SendExtraLogRequest.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

public abstract class ServerResponse_ServiceClient extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private long aRuntimeConfigVersion;

    public static int toggleFlag;

    @Deprecated
    public long getRuntimeConfigVersion() {
        return aRuntimeConfigVersion;
    }

    public void setRuntimeConfigVersion(long aRuntimeConfigVersion) {
        this.aRuntimeConfigVersion = aRuntimeConfigVersion;
    }
}
