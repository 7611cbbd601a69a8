/*
 * Represents a message with no payload: read only hands the stream to verifyAtEnd before returning
 * a fresh instance, and any two instances compare equal.
 */
package com.sonyericsson.cs.common.c.f.b.records;

import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.config.TagProvider;

import java.io.IOException;
import java.io.InputStream;

public class Record7 extends BaseMessage {

    public Record7() {
        super(7);
    }

    public static Record7 read(InputStream is, TagProvider config) throws FormatException, IOException {
        verifyAtEnd(is, config);
        return new Record7();
    }

    @Override
    public boolean equals(Object other) {
        // Equality depends only on type, since the record holds no fields of its own.
        return other instanceof Record7;
    }

    @Override
    public int hashCode() {
        return getVersion();
    }
}
