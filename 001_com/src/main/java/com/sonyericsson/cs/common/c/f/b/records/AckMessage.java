/*
 * Models a message with no body, built with version 3. read only runs the inherited verifyAtEnd
 * check on the source, and every instance equals every other.
 */
package com.sonyericsson.cs.common.c.f.b.records;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.service.storage.FormatException;

import java.io.IOException;
import java.io.InputStream;

public class AckMessage extends BaseMessage {

	public AckMessage() {
		super(3);
	}


	public static AckMessage read(
			final InputStream source, final TagProvider tags)
			throws FormatException, IOException {

		verifyAtEnd(source, tags);
		return new AckMessage();
	}


	@Override
	public boolean equals(final Object other) {
		return other instanceof AckMessage;
	}


	@Override
	public int hashCode() {
		// Every instance is built with the same constructor argument, so taking the hash from
		// getVersion agrees with equals, which accepts any AckMessage.
		return getVersion();
	}
}
