/*
 * Contract for checksum types that serialize themselves to a stream.
 */
package com.sonyericsson.cs.common.checksum;

import java.io.IOException;
import java.io.OutputStream;

public interface ChecksumWritable extends ChecksumTypes {

    public abstract void writeTo(OutputStream outputstream) throws IOException;
}
