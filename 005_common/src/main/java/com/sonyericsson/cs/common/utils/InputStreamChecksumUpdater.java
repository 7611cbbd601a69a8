package com.sonyericsson.cs.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Checksum;

/**
 * InputStreamChecksumUpdater updates checksums of InputStream data.
 */
public class InputStreamChecksumUpdater implements ChecksumUpdater {

	/** the size of the buffer used when filling the stream */
	private static int chunkSize = 1024;

	/**
	 * update the given checksum with the given data.
	 * 
	 * @param checksum the checksum to be updated
	 * @param i the inputstream to fetch the data from
	 */
	@Override
	public void updateChecksum(final Checksum checksum, final InputStream i) throws IOException {

		// checksum null test
		if (checksum == null) {
			return;
		}

		// inputstream null test
		if (i == null) {
			return;
		}

		byte[] buffer = new byte[chunkSize];
		int bytesRead = 0;

		// fill the buffer until end of stream
		while ((bytesRead = i.read(buffer)) != -1) {

			// update the checksum
			checksum.update(buffer, 0, bytesRead);
		}
	}
}
