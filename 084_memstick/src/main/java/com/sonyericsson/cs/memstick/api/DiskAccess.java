/*
 * Contract for streaming data to a removable disk picked by drive character, reporting each
 * failure kind as a separate exception, and for listing inserted disks.
 */
package com.sonyericsson.cs.memstick.api;

import java.io.IOException;
import java.io.InputStream;

/**
 * Layer to write data to a removable disk
 */
public interface DiskAccess {

	void transfer(InputStream input, long extraData, char deviceChar) throws IOException,
			MemstickException, MemstickIOException, BadSectorException,
			ReadTimeoutException, NoMediaException,
			WriteProtectedException, DiskBusyException;

	String[] listInsertedDisks();

}
