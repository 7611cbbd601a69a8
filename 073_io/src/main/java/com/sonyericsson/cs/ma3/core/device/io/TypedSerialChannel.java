package com.sonyericsson.cs.ma3.core.device.io;

import com.sonyericsson.cs.ma3.core.device.config.VidPid;

/**
 * This class extends <code>LargeBufferSerialChannel</code> by implementing it's own
 * <code>getType</code> method.
 *
 */
public class TypedSerialChannel extends LargeBufferSerialChannel {

    /**
     * Default constructor
     *
     * @param name The name that will be used for this communication channel
     * @param displayName The displayed name
     * @param port the port
     * @param vidPid The vid/pid for this communication channel
     */
	public TypedSerialChannel(String name, String displayName, String port, VidPid vidPid) {
        super(name, displayName, port, vidPid); 
        setName(displayName);
	}

	@Override
	public int getMaxAllowedBufferSize()
	{
		return 2048;
	}
	
	@Override
	public int getType() {
		return 7;
	}
}
