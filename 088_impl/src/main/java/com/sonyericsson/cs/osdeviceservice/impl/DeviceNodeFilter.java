/*
 * Decides which device nodes the service reports. A node passes only if it has a VidPid and either
 * its vendor id is 0xFCE with any product id, or its vendor and product ids match one of two fixed
 * pairs.
 */
package com.sonyericsson.cs.osdeviceservice.impl;

import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.VidPid;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNodeFilterInterface;

public class DeviceNodeFilter implements DeviceNodeFilterInterface {

	@Override
	public boolean accept(DeviceNode deviceNode) {
		boolean result = false;
		VidPid tmpVidPid = deviceNode.getVidPid();
		// A node without a VidPid is always rejected.
		if (tmpVidPid != null) {
			result = matchesVendorId(tmpVidPid) || matchesFirstDevice(tmpVidPid)
					|| matchesSecondDevice(tmpVidPid);
		}
		return result;
	}

	private boolean matchesFirstDevice(VidPid vidPid) {
		if(vidPid.getVid() == 0x403 && vidPid.getPid() == 0xfc83) {
			return true;
		}
		return false;
	}

	private boolean matchesVendorId(VidPid vidPid) {
		if (vidPid.getVid() == 0xFCE) {
			return true;
		}
		return false;
	}


	private boolean matchesSecondDevice(VidPid vidPid) {
		if(vidPid.getVid() == 0xbdb && vidPid.getPid() == 0x100e) {
			return true;
		}
		return false;
	}
}
