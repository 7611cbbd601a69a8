package com.sonyericsson.cs.generic.checksum;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Checksum;

/**
 * This is a general access interface to checksum data from streams.
 */

public interface StreamChecksummer {

	void feed(Checksum checksum, InputStream in) throws IOException;
	
	void feed(Checksum checksum, InputStream in, long length) throws IOException;

}
