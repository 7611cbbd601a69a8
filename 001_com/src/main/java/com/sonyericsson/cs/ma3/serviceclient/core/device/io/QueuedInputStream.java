/*
 * Blocking InputStream fed by a ReaderThread that the constructor starts. read and available ask
 * that thread for data through requestRead, then wait on this object's monitor until it calls
 * deliverBuffer or deliverError. The delivered array is consumed byte by byte from position and
 * dropped once it is exhausted, which prompts the next request; a delivered error is rethrown to
 * the next caller.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.io;

import java.io.IOException;
import java.io.InputStream;

public class QueuedInputStream extends InputStream {

	private DeviceConnection2 connection = null;

	private byte[] buffer = null;
	private int position = 0;

	private int timeout = 10000;
	private IOException error = null;

	private ReaderThread reader;

	public QueuedInputStream(DeviceConnection2 connection) {
		this.connection = connection;
		reader = new ReaderThread(this);
		reader.start();
	}

	@Override
	public synchronized int read() throws IOException {
		int value;

		// The timeout only bounds each wait: read keeps looping, even after an interrupt, until
		// bytes or an error arrive, and an empty array counts as no data.
		while (buffer == null || buffer.length == 0) {
			throwPendingError();
			reader.requestRead();

			try {
				this.wait(timeout);
			} catch (InterruptedException e) {
				continue;
			}
		}

		// Masking gives 0 to 255, so byte -1 reads as 255 and cannot be mistaken for end of
		// stream.
		value = buffer[position] & 0xff;
		if (++position >= buffer.length) {
			buffer = null;
		}

		return value;
	}

	@Override
	public synchronized int available() throws IOException {
		throwPendingError();

		if (buffer == null || buffer.length == 0) {
			reader.requestRead();
			try {
				this.wait(50);
			} catch (InterruptedException e) {
				// ignore wait interruption
			}
		}

		if (buffer == null) {
			return 0;
		} else if (buffer.length > 0) {
			// For example, a 4-byte buffer gives 3 after one read.
			return buffer.length - position;
		} else {
			return 0;
		}
	}

	private synchronized void setBuffer(byte[] buffer) {
		this.buffer = buffer;
		position = 0;
		this.notifyAll();
	}

	private synchronized void setError(IOException e) {
		error = e;
		this.notifyAll();
	}

	private synchronized void throwPendingError() throws IOException {
		// The error is cleared before it is thrown, so it surfaces only once.
		if (error != null) {
			IOException e = error;
			error = null;
			throw e;
		}
	}

	// Accessors used by the reader thread
	static int getTimeout(QueuedInputStream stream) {
		return stream.timeout;
	}

	static DeviceConnection2 getConnection(QueuedInputStream stream) {
		return stream.connection;
	}

	static void deliverBuffer(QueuedInputStream stream, byte[] data) {
		stream.setBuffer(data);
	}

	static void deliverError(QueuedInputStream stream, IOException e) {
		stream.setError(e);
	}
}
