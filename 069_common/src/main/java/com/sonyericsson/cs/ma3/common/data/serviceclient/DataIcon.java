package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * An icon: its id, name, image bytes and when it was last updated.
 */
public class DataIcon implements Serializable {

    private static final long serialVersionUID = 1L;
    public long aIconId;
    public String aIconName;
    public byte[] aIconFile;
    public long aIconLastUpdated;

    public DataIcon(long aIconId, String aIconName, byte[] aIconFile, long aIconLastUpdated) {
        this.aIconId = aIconId;
        this.aIconName = aIconName;
        this.aIconFile = aIconFile;
        this.aIconLastUpdated = aIconLastUpdated;
    }

    public long getIconId() {
        return aIconId;
    }
}
