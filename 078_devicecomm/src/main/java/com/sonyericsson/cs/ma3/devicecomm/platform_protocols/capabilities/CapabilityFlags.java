/*
 * Reports every capability as available: each supports method overrides the base feature set and
 * returns true unconditionally without consulting any state. A caller that checks a capability
 * before issuing a command will therefore go ahead for all eleven operations listed here.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.capabilities;

import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported.BaseFeatureSet;

/**
 * Feature set in which every capability is reported as available.
 */
public class CapabilityFlags extends BaseFeatureSet {

    /**
     * This static flag is independent of the answers below, since none of the overrides read it.
     */
    public static boolean enabled;

    @Override
    public boolean supportsFileTransfer() {
        return true;
    }

    @Override
    public boolean supportsFileDeletion() {
        return true;
    }

    @Override
    public boolean supportsFileRename() {
        return true;
    }

    @Override
    public boolean supportsDirectoryListing() {
        return true;
    }

    @Override
    public boolean supportsReset() {
        return true;
    }

    @Override
    public boolean supportsBaudRateChange() {
        return true;
    }

    @Override
    public boolean supportsDeviceInfo() {
        return true;
    }

    @Override
    public boolean supportsPropertyStore() {
        return true;
    }

    @Override
    public boolean supportsPropertyFetch() {
        return true;
    }

    @Override
    public boolean supportsHeaderStripping() {
        return true;
    }

    @Override
    public boolean supportsRawExchange() {
        return true;
    }
}
