/*
 * Describes a reduced feature set in which flash write and erase, loader and boot update, and
 * calibration write answer false, while every other query overridden here answers true. Each
 * method returns a constant and keeps no state, so the answers never depend on the device or on
 * call order. It also answers the chunk, sequence, type, dump and trace queries itself instead of
 * leaving them to BaseFeatureSet.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.decoding;

import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported.BaseFeatureSet;

public class RestrictedCapabilities extends BaseFeatureSet {

    /**
     * Returns false together with supportsFlashErase, so neither flash operation is reported as
     * available.
     */
    @Override
    public boolean supportsFlashWrite() {
        return false;
    }

    @Override
    public boolean supportsFlashErase() {
        return false;
    }
    
    @Override
    public boolean supportsBasicCommands() {
    	return true;
    }
    
    /**
     * Loader and boot update answer false here but true in FullCapabilities.
     */
    @Override
    public boolean supportsLoaderUpdate() {
    	return false;
    }
    
    @Override
    public boolean supportsBootUpdate() {
    	return false;
    }
    
    @Override
    public boolean supportsMemoryRead() {
    	return true;
    }
    
    @Override
    public boolean supportsMemoryWrite() {
    	return true;
    }
    
    @Override
    public boolean supportsFileRead() {
    	return true;
    }
    
    @Override
    public boolean supportsFileWrite() {
    	return true;
    }
    
    @Override
    public boolean supportsFileDelete() {
    	return true;
    }
    
    @Override
    public boolean supportsDirectoryList() {
    	return true;
    }
    
    @Override
    public boolean supportsDirectoryCreate() {
    	return true;
    }
    
    @Override
    public boolean supportsPropertyRead() {
    	return true;
    }
    
    @Override
    public boolean supportsPropertyWrite() {
    	return true;
    }
    
    @Override
    public boolean supportsDeviceReset() {
    	return true;
    }
    
    @Override
    public boolean supportsPowerDown() {
    	return true;
    }
    
    @Override
    public boolean supportsVersionQuery() {
    	return true;
    }
    
    @Override
    public boolean supportsSerialQuery() {
    	return true;
    }
    
    @Override
    public boolean supportsBatteryQuery() {
    	return true;
    }
    
    @Override
    public boolean supportsStatusQuery() {
    	return true;
    }
    
    /**
     * Calibration write is the last query that answers false; every query from here down returns
     * true.
     */
    @Override
    public boolean supportsCalibrationWrite() {
    	return false;
    }
    
    @Override
    public boolean supportsTimeoutSetting() {
    	return true;
    }
    
    @Override
    public boolean supportsSessionClose() {
    	return true;
    }
    
    /**
     * FullCapabilities has no override for these queries, so only this class fixes their answers
     * to true, whatever BaseFeatureSet returns.
     */
    @Override
    public boolean supportsChunkRead() {
    	return true;
    }
    
    @Override
    public boolean supportsChunkWrite() {
    	return true;
    }
    
    @Override
    public boolean supportsChunkList() {
    	return true;
    }
    
    @Override
    public boolean supportsSequenceCommand() {
    	return true;
    }
    
    @Override
    public boolean supportsTypeCommand() {
    	return true;
    }
    
    @Override
    public boolean supportsDumpCommand() {
    	return true;
    }
    
    @Override
    public boolean supportsTraceCommand() {
    	return true;
    }
}
