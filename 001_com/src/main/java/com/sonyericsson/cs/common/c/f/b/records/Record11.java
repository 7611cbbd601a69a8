/*
 * Represents a message with no payload: read only hands the stream to verifyAtEnd before returning
 * a fresh instance, and any two instances compare equal.
 */
package com.sonyericsson.cs.common.c.f.b.records;

import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.config.TagProvider;

import java.io.IOException;
import java.io.InputStream;

public class Record11 extends BaseMessage {

    public Record11() {
        super(11);
    }

    public static Record11 read(InputStream is, TagProvider config) throws FormatException, IOException {
        verifyAtEnd(is, config);
        return new Record11();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Record11;
    }

    @Override
    public int hashCode() {
        // A constant hash matches the type-only equality above.
        return 11;
    }
}
