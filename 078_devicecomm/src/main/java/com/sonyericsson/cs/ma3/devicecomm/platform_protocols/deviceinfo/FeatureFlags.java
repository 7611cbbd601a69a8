/*
 * Reports device capabilities by overriding BaseFeatureSet query methods; each of the 22 overrides
 * returns true with no condition and reads no state. Callers therefore get the same answers for
 * every instance, and no query here depends on a connection or on device data.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.deviceinfo;

import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported.BaseFeatureSet;

/**
 * Any capability query that BaseFeatureSet declares and this class does not override keeps the
 * answer from the base class, so adding a capability here means adding an override.
 */
public class FeatureFlags extends BaseFeatureSet {
    @Override
    public boolean supportsDeviceInfo() {
        return true;
    }

    @Override
    public boolean supportsVersionInfo() {
        return true;
    }

    @Override
    public boolean supportsModelInfo() {
        return true;
    }

    @Override
    public boolean supportsStatusInfo() {
        return true;
    }

    @Override
    public boolean supportsHashInfo() {
        return true;
    }

    @Override
    public boolean supportsTextInfo() {
        return true;
    }

    @Override
    public boolean supportsFileTransfer() {
        return true;
    }

    @Override
    public boolean supportsUpdate() {
        return true;
    }

    @Override
    public boolean supportsBackup() {
        return true;
    }

    @Override
    public boolean supportsRestore() {
        return true;
    }

    @Override
    public boolean supportsContacts() {
        return true;
    }

    @Override
    public boolean supportsCalendar() {
        return true;
    }

    @Override
    public boolean supportsMessages() {
        return true;
    }

    @Override
    public boolean supportsCallLog() {
        return true;
    }

    @Override
    public boolean supportsMedia() {
        return true;
    }

    @Override
    public boolean supportsSettings() {
        return true;
    }

    @Override
    public boolean supportsReboot() {
        return true;
    }

    @Override
    public boolean supportsLogs() {
        return true;
    }

    @Override
    public boolean supportsCustomization() {
        return true;
    }

    @Override
    public boolean supportsSecurity() {
        return true;
    }

    @Override
    public boolean supportsAccounts() {
        return true;
    }

    @Override
    public boolean supportsFactoryReset() {
        return true;
    }
}
