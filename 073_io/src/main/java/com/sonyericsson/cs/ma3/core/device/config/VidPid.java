package com.sonyericsson.cs.ma3.core.device.config;

/**
 * The USB vendor id and product id of a device.
 */
public class VidPid {

    private final int vid;

    private final int pid;

    /**
     * @param aVid the vendor id
     * @param aPid the product id
     */
    public VidPid(final int aVid, final int aPid) {
        vid = aVid;
        pid = aPid;
    }

    /** Returns the vendor id. */
    public int getVid() {
        return vid;
    }

    /** Returns the product id. */
    public int getPid() {
        return pid;
    }
}
