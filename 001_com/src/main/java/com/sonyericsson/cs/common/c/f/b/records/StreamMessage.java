/*
 * Passes data through as a stream with version 6 instead of holding it in memory. wrap attaches an
 * input stream, which writeTo pipes to the target through StreamUtil.pipe. copyFrom copies a
 * supplied source straight to a target and ignores the held stream. All instances compare equal.
 */
package com.sonyericsson.cs.common.c.f.b.records;

import com.sonyericsson.cs.common.data.exceptions.ChecksumException;
import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.VersionException;
import com.sonyericsson.cs.common.checksum.ChecksumReader;
import com.sonyericsson.cs.common.checksum.ChecksumStreamer;
import com.sonyericsson.cs.common.serial.protocol.StreamUtil;

import java.io.InputStream;
import java.io.OutputStream;

public class StreamMessage extends ChecksumReader implements ChecksumStreamer {

	private InputStream stream;

	/**
	 * Leaves stream unset; wrap is the shown way to attach one before calling writeTo.
	 */
	public StreamMessage() {
		super(6, 0);
	}

	@Override
	public void copyFrom(
			final OutputStream target,
			final InputStream source)
			throws StreamException,
			ReadException,
			FormatException,
			VersionException,
			ChecksumException {

		// Copies source directly to target and stores nothing on this message.
		StreamUtil.copyStream(source, target);
	}


	public static StreamMessage wrap(final InputStream stream) {
		final StreamMessage result = new StreamMessage();
		result.stream = stream;
		return result;
	}


	@Override
	public void writeTo(final OutputStream target) throws StreamException,
			ReadException,
			FormatException,
			VersionException,
			ChecksumException {

		StreamUtil.pipe(stream, target);
	}


	@Override
	public boolean equals(final Object other) {
		return other instanceof StreamMessage;
	}


	@Override
	public int hashCode() {
		return getVersion();
	}
}
