/*
 * Reports a device feature set in which every capability query overridden here answers true,
 * building on BaseFeatureSet.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.commands;

import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported.BaseFeatureSet;

/**
 * Each of the nineteen overrides returns a constant true without asking the connected device, so
 * callers get yes for audio, video, radios, sync, backup, personal data, media and storage alike.
 * Any query BaseFeatureSet declares that is not overridden here keeps the base class behaviour.
 */
public class FeatureSupport extends BaseFeatureSet {
	
		@Override
	    public boolean supportsAudio() {
	        return true;
	    }

		@Override
	    public boolean supportsVideo() {
	        return true;
	    }

		@Override
	    public boolean supportsCamera() {
	        return true;
	    }

		@Override
	    public boolean supportsBluetooth() {
	        return true;
	    }

		@Override
	    public boolean supportsWifi() {
	        return true;
	    }

		@Override
	    public boolean supportsNfc() {
	        return true;
	    }

		@Override
	    public boolean supportsGps() {
	        return true;
	    }

		@Override
	    public boolean supportsSync() {
	        return true;
	    }

		@Override
	    public boolean supportsBackup() {
	        return true;
	    }

		@Override
	    public boolean supportsTheme() {
	        return true;
	    }

		@Override
	    public boolean supportsRemote() {
	        return true;
	    }

		@Override
	    public boolean supportsUpdate() {
	        return true;
	    }

		@Override
	    public boolean supportsLog() {
	        return true;
	    }

		@Override
	    public boolean supportsNotify() {
	        return true;
	    }

		@Override
	    public boolean supportsCalendar() {
	        return true;
	    }

		@Override
	    public boolean supportsContacts() {
	        return true;
	    }

		@Override
	    public boolean supportsMessages() {
	        return true;
	    }

		@Override
	    public boolean supportsMedia() {
	        return true;
	    }

		@Override
	    public boolean supportsStorage() {
	        return true;
	    }
	}
