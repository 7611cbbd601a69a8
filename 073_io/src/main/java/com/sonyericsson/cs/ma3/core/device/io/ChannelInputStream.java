package com.sonyericsson.cs.ma3.core.device.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream implementation for getting data from a communication channel. The data is delivered
 * by a separate reader thread.
 */
public class ChannelInputStream extends InputStream {
	private CommunicationChannel channel; // reference to the channel
	private byte[] buffer = null; // data buffer
	private int position = 0; // position index of the buffer
	private IOException error = null; // error possibly occurred during reading from channel
	private ReaderThread reader; // the thread delivering data to this stream
	private int timeout = 20000;

	/**
	 * Construct an input stream associated with the given communication channel.
	 * A separate reader thread will be started.
	 * @param channel communication channel to read from
	 */
	public ChannelInputStream(final CommunicationChannel channel) {
		this.channel = channel;
		this.reader = new ReaderThread(this);
		this.reader.start();
	}

	@Override
	public synchronized int read() throws IOException {
		while ((this.buffer == null) || (this.buffer.length == 0)) {
			throwPendingError();
			this.reader.signal();
			try {
				wait(this.timeout);
			} catch (InterruptedException e) {
			}
		}
		int byteReaded = this.buffer[this.position] & 0xff;
		this.position += 1;
		if (this.position >= this.buffer.length) {
			this.buffer = null; // buffer fully consumed
		}
		return byteReaded;
	}

	@Override
	public void reset() {
		setBuffer(null);
	}

	/**
	 * @return Amount of bytes in waiting.
	 */
	@Override
	public synchronized int available() throws IOException {
		throwPendingError();
		if ((this.buffer == null) || (this.buffer.length == 0)) {
			this.reader.signal();
			try {
				// nothing to read -> give the reader a moment to deliver data
				wait(50);
			} catch (InterruptedException e1) {}
		}
		if ((this.buffer == null) || (this.buffer.length <= 0)) {
			return 0;
		}
		return this.buffer.length - this.position;
	}

	private synchronized void setBuffer(final byte[] buffer) {
		this.buffer = buffer;
		this.position = 0;
		// wake every thread waiting on this stream
		notifyAll();
	}

	private synchronized void setError(final IOException ex) {
		this.error = ex;
		notifyAll();
	}

	private synchronized void throwPendingError() throws IOException {
		if (this.error != null) {
			IOException ex = this.error;
			this.error = null;
			throw ex;
		}
	}

	static CommunicationChannel getChannel(final ChannelInputStream stream) {
		return stream.channel;
	}

	static int getTimeout(final ChannelInputStream stream) {
		return stream.timeout;
	}

	static void pushBuffer(final ChannelInputStream stream, final byte[] buffer) {
		stream.setBuffer(buffer);
	}

	static void pushError(final ChannelInputStream stream, final IOException ex) {
		stream.setError(ex);
	}

}
