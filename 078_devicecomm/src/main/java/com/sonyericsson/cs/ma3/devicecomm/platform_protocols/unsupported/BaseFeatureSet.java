/*
 * Answers a fixed list of yes-or-no questions about what a device or protocol offers, one method
 * per question, each returning false here. The class is abstract but has no abstract methods, so
 * even an all-false set needs a subclass, and a subclass compiles without overriding anything. A
 * missed override therefore shows up only as a false answer at run time, never as a compile error.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported;

/**
 * The features a device or a protocol offers. The base offers none; a feature set overrides what
 * it offers.
 */
public abstract class BaseFeatureSet {

    /**
     * isActive and isReady describe state rather than a feature, yet they also default to false,
     * so a subclass that never overrides them reports itself as neither active nor ready.
     */
    public boolean isActive() {
        return false;
    }

    public boolean isReady() {
        return false;
    }

    public boolean supportsAccounts() {
        return false;
    }

    public boolean supportsAudio() {
        return false;
    }

    public boolean supportsBackup() {
        return false;
    }

    public boolean supportsBasicCommands() {
        return false;
    }

    public boolean supportsBatteryQuery() {
        return false;
    }

    public boolean supportsBaudRateChange() {
        return false;
    }

    public boolean supportsBluetooth() {
        return false;
    }

    public boolean supportsBootUpdate() {
        return false;
    }

    public boolean supportsCalendar() {
        return false;
    }

    public boolean supportsCalibrationWrite() {
        return false;
    }

    public boolean supportsCallLog() {
        return false;
    }

    public boolean supportsCamera() {
        return false;
    }

    /**
     * The three chunk methods are independent: a set that can list chunks still answers false for
     * reading or writing them until each of those is overridden too.
     */
    public boolean supportsChunkList() {
        return false;
    }

    public boolean supportsChunkRead() {
        return false;
    }

    public boolean supportsChunkWrite() {
        return false;
    }

    public boolean supportsContacts() {
        return false;
    }

    public boolean supportsCustomization() {
        return false;
    }

    public boolean supportsDeviceInfo() {
        return false;
    }

    public boolean supportsDeviceReset() {
        return false;
    }

    /**
     * supportsDirectoryCreate, supportsDirectoryList and supportsDirectoryListing are separate
     * methods. Overriding supportsDirectoryList does not change supportsDirectoryListing, so a
     * subclass must override every name its callers query.
     */
    public boolean supportsDirectoryCreate() {
        return false;
    }

    public boolean supportsDirectoryList() {
        return false;
    }

    public boolean supportsDirectoryListing() {
        return false;
    }

    public boolean supportsDumpCommand() {
        return false;
    }

    public boolean supportsFactoryReset() {
        return false;
    }

    /**
     * The same holds for supportsFileDelete and supportsFileDeletion: each answers false on its
     * own until it is overridden.
     */
    public boolean supportsFileDelete() {
        return false;
    }

    public boolean supportsFileDeletion() {
        return false;
    }

    public boolean supportsFileRead() {
        return false;
    }

    public boolean supportsFileRename() {
        return false;
    }

    public boolean supportsFileTransfer() {
        return false;
    }

    public boolean supportsFileWrite() {
        return false;
    }

    public boolean supportsFlashErase() {
        return false;
    }

    public boolean supportsFlashWrite() {
        return false;
    }

    public boolean supportsGps() {
        return false;
    }

    public boolean supportsHashInfo() {
        return false;
    }

    public boolean supportsHeaderStripping() {
        return false;
    }

    public boolean supportsLoaderUpdate() {
        return false;
    }

    /**
     * supportsLog and supportsLogs are likewise two separate answers with no link between them.
     */
    public boolean supportsLog() {
        return false;
    }

    public boolean supportsLogs() {
        return false;
    }

    public boolean supportsMedia() {
        return false;
    }

    public boolean supportsMemoryRead() {
        return false;
    }

    public boolean supportsMemoryWrite() {
        return false;
    }

    public boolean supportsMessages() {
        return false;
    }

    public boolean supportsModelInfo() {
        return false;
    }

    public boolean supportsNfc() {
        return false;
    }

    public boolean supportsNotify() {
        return false;
    }

    public boolean supportsPowerDown() {
        return false;
    }

    /**
     * The four property methods (fetch, read, store, write) each need their own override; a true
     * from one says nothing here about the others.
     */
    public boolean supportsPropertyFetch() {
        return false;
    }

    public boolean supportsPropertyRead() {
        return false;
    }

    public boolean supportsPropertyStore() {
        return false;
    }

    public boolean supportsPropertyWrite() {
        return false;
    }

    public boolean supportsRawExchange() {
        return false;
    }

    public boolean supportsReboot() {
        return false;
    }

    public boolean supportsRemote() {
        return false;
    }

    /**
     * supportsReset, supportsDeviceReset, supportsFactoryReset, supportsReboot and
     * supportsPowerDown are all distinct, and none calls another, so offering one kind of reset
     * does not make the others answer true.
     */
    public boolean supportsReset() {
        return false;
    }

    public boolean supportsRestore() {
        return false;
    }

    public boolean supportsSecurity() {
        return false;
    }

    public boolean supportsSequenceCommand() {
        return false;
    }

    public boolean supportsSerialQuery() {
        return false;
    }

    public boolean supportsSessionClose() {
        return false;
    }

    public boolean supportsSettings() {
        return false;
    }

    /**
     * Status and version each have an Info method and a Query method, and these are again
     * independent of each other.
     */
    public boolean supportsStatusInfo() {
        return false;
    }

    public boolean supportsStatusQuery() {
        return false;
    }

    public boolean supportsStorage() {
        return false;
    }

    public boolean supportsSync() {
        return false;
    }

    public boolean supportsTextInfo() {
        return false;
    }

    public boolean supportsTheme() {
        return false;
    }

    public boolean supportsTimeoutSetting() {
        return false;
    }

    public boolean supportsTraceCommand() {
        return false;
    }

    public boolean supportsTypeCommand() {
        return false;
    }

    public boolean supportsUpdate() {
        return false;
    }

    public boolean supportsVersionInfo() {
        return false;
    }

    public boolean supportsVersionQuery() {
        return false;
    }

    public boolean supportsVideo() {
        return false;
    }

    /**
     * As with every method above, the base answer is false, so code that checks a feature before
     * using it takes the unsupported path unless a subclass says otherwise.
     */
    public boolean supportsWifi() {
        return false;
    }
}
