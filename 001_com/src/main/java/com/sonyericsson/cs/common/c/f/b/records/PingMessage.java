/*
 * Models a message with no body, built with version 10. read only runs the inherited verifyAtEnd
 * check, writing adds nothing, and all instances are equal and share the fixed hash 10.
 */
package com.sonyericsson.cs.common.c.f.b.records;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.service.storage.FormatException;

import java.io.IOException;
import java.io.InputStream;

public class PingMessage extends BaseMessage {

	public PingMessage() {
		super(10);
	}


	public static PingMessage read(
			final InputStream source, final TagProvider tags)
			throws FormatException, IOException {
		verifyAtEnd(source, tags);
		return new PingMessage();
	}


	@Override
	public boolean equals(final Object other) {
		return other instanceof PingMessage;
	}


	@Override
	public int hashCode() {
		return 10;
	}
}
