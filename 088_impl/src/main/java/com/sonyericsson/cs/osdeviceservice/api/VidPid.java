package com.sonyericsson.cs.osdeviceservice.api;

/**
 * The USB vendor id and product id of a device.
 */
public class VidPid {

    private final int vid;
    private final int pid;

    public VidPid(final int aVid, final int aPid) {
        vid = aVid;
        pid = aPid;
    }

    public int getVid() {
        return vid;
    }

    public int getPid() {
        return pid;
    }

    @Override
    public boolean equals(final Object anObject) {
        return anObject instanceof VidPid && ((VidPid) anObject).vid == vid && ((VidPid) anObject).pid == pid;
    }

    @Override
    public int hashCode() {
        return (vid << 16) | pid;
    }

    /**
     * @return the ids as four hex digits each, vendor first, separated by a colon.
     */
    @Override
    public String toString() {
        return String.format("%04x:%04x", Integer.valueOf(vid), Integer.valueOf(pid));
    }
}
