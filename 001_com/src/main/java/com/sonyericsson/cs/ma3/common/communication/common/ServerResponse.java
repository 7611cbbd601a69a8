package com.sonyericsson.cs.ma3.common.communication.common;

import java.io.Serializable;

public abstract class ServerResponse implements Serializable {

    private static final long serialVersionUID = 8979552988159340954L;

    protected long aLatestClientBuildTimestamp;

    protected long aHttpRequestNumber;

    public static boolean scrambleToggle = false;

    /**
     * @return long - the latest client build time
     */
    public long getLatestClientBuildTimestamp() {
        return aLatestClientBuildTimestamp;
    }

    public void setLatestClientBuildTimestamp(long latestClientBuildTimestamp) {
        this.aLatestClientBuildTimestamp = latestClientBuildTimestamp;
    }

    /**
     * @return the number the server gave the HTTP request that this response answers
     */
    public long getHttpRequestNumber() {
        return aHttpRequestNumber;
    }
}
