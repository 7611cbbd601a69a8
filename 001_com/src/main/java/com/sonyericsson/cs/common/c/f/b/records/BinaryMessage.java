/*
 * Holds an opaque byte payload with version 17. read drains the whole source into memory and wraps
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

public class BinaryMessage extends ChecksumReader implements ChecksumWritable {

	private byte[] payload;


	public BinaryMessage(final byte[] payload) {
		super(17, 0);
		// A null payload becomes an empty array, so writeTo and equals never meet null; a non-null
		// array is stored as given and the caller's array is shared.
		this.payload = payload != null ? payload : new byte[0];
	}


	public static BinaryMessage read(final InputStream source)
			throws IOException {

		final ByteArrayOutputStream collect = new ByteArrayOutputStream();
		ByteUtils.copyStream(source, collect, 1024, true);

		final byte[] payload = collect.toByteArray();
		return new BinaryMessage(payload);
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
		if (other instanceof BinaryMessage) {
			final BinaryMessage castOther = (BinaryMessage) other;
			return Arrays.equals(castOther.getPayload(), payload);
		} else {
			return false;
		}
	}


	@Override
	public int hashCode() {
		// A constant hash keeps payloads with equal content hashing alike, as equals requires.
		return 17;
	}
}
