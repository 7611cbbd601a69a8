package com.sonyericsson.cs.memstick.impl;

import com.sonyericsson.cs.generic.annotation.DoNotObfuscate;
import com.sonyericsson.cs.memstick.api.NativeLayer;

import java.io.IOException;

/**
 * Native implementation of NativeLayer.
 */
@DoNotObfuscate
public class NativeLayerImpl implements NativeLayer {

	/**
	 * Implementations of the native methods.
	 */

	/* (non-Javadoc)
	 * @see com.sonyericsson.cs.memstick.api.NativeLayer#open(String)
	 */
	@Override
	public synchronized native void open(String device) throws IOException;

	/* (non-Javadoc)
	 * @see com.sonyericsson.cs.memstick.api.NativeLayer#readBuffer(String, int, int)
	 */
	@Override
	public synchronized native byte[] readBuffer(String device, int length, int offset) throws IOException;

	/* (non-Javadoc)
	 * @see com.sonyericsson.cs.memstick.api.NativeLayer#sendData(String, byte[], long)
	 */
	@Override
	public synchronized native boolean sendData(String device, byte[] data, long numberOfbytesToWrite);

	/* (non-Javadoc)
	 * @see com.sonyericsson.cs.memstick.api.NativeLayer#close(String)
	 */
	@Override
	public synchronized native boolean close(String device);

	@Override
	public native String[] getInsertedRemovebleDiskList();

}
