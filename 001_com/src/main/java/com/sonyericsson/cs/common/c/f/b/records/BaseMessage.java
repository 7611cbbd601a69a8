/*
 * Common base for messages that have no body: it fixes the second ChecksumReader argument at 0 and
 * leaves writeTo empty, so subclasses write zero bytes.
 */
package com.sonyericsson.cs.common.c.f.b.records;

import com.sonyericsson.cs.common.checksum.ChecksumReader;
import com.sonyericsson.cs.common.checksum.ChecksumWritable;

import java.io.OutputStream;

public abstract class BaseMessage
		extends ChecksumReader
		implements ChecksumWritable {

	public static boolean strictMode;

	public static boolean strictMode2;

	protected BaseMessage(final int version) {
		super(version, 0);
	}


	@Override
	public void writeTo(final OutputStream target) {
	}

}
