/*
 * Holds an opaque byte payload with version 16. read drains the whole source into memory and wraps
 * the bytes, writeTo writes them back unchanged, and equality compares payload content.
 */
package com.sonyericsson.cs.common.c.f.b.records;

import com.sonyericsson.cs.common.checksum.ChecksumReader;
import com.sonyericsson.cs.common.checksum.ChecksumWritable;
import com.sonyericsson.cs.common.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class DataMessage extends ChecksumReader implements ChecksumWritable {

	private byte[] payload = null;


	public DataMessage(final byte[] payload) {
		super(16, 0);
		// A null payload becomes an empty array, so writeTo and equals never meet null; a non-null
		// array is stored as given.
		this.payload = payload != null ? payload : new byte[0];
	}


	public static DataMessage read(final InputStream source)
			throws IOException {

		final ByteArrayOutputStream collect = new ByteArrayOutputStream();
		ByteUtils.copyStream(source, collect, 1024, true);

		final byte[] payload = collect.toByteArray();
		return new DataMessage(payload);
	}


	public byte[] getPayload() {
		return payload;
	}


	@Override
	public void writeTo(final OutputStream target) throws IOException {
		target.write(payload);
	}


	@Override
	public boolean equals(final Object other) {
		if (other instanceof DataMessage) {
			final DataMessage castOther = (DataMessage) other;
			// A DataMessage never equals a BinaryMessage with the same bytes, because each class
			// checks only for its own type.
			return Arrays.equals(castOther.getPayload(), payload);
		} else {
			return false;
		}
	}


	@Override
	public int hashCode() {
		return 16;
	}
}
