/*
 * Contract for feeding an input stream's bytes into a Checksum.
 */
package com.sonyericsson.cs.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Checksum;

public interface ChecksumUpdater {

	public void updateChecksum(Checksum sum, InputStream is) throws IOException;
}
