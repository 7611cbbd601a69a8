package com.sonyericsson.cs.device.io.a2.protocol.block;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.generic.stream.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Class for RAW_DATA block
 */
public class RawData extends AbstractPacket implements Writable {
	// The raw data
	private byte[] data;

	/**
	 * Private constructor to prohibit usage
	 * @param data The raw data
	 */
	private RawData(byte[] data) {
		super(64, true);

		this.data = data;
	}

	/**
	 * @return The raw data
	 */
	public byte[] getData() {
		return data;
	}

	@Override
    public void writeTo(OutputStream os) throws IOException {
		os.write(data);
	}

	/**
	 * Reads and interprets a RAW_DATA block. This is the inverse of the writeTo method.
	 * @param is The InputStream to read data from
	 * @return The parsed block in an object of this class
	 * @throws IOException If there are IO problems
	 */
	public static RawData read(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		StreamUtils.inputToOutput(is, baos, 2048, true);

		return new RawData(baos.toByteArray());
	}
}
