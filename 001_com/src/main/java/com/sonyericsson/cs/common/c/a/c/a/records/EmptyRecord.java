package com.sonyericsson.cs.common.c.a.c.a.records;

import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.cache.stream.StreamWritable;
import com.sonyericsson.cs.common.cache.storage.file.stream.VersionedRecord;
import com.sonyericsson.cs.common.config.TagProvider;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Data segment element without any payload.
 */
public class EmptyRecord extends VersionedRecord implements StreamWritable {

    /**
     * Create a new empty record.
     * 
     * @param version
     *            record version
     * @param tags
     *            logging context parameters
     */
    public EmptyRecord(int version, TagProvider tags) {
        super(version, 24, 31, false, tags);
    }

    @Override
    public final void writeTo(OutputStream o) {
    }

    public static EmptyRecord readFrom(InputStream in, int version, TagProvider tags) throws FormatException, IOException {

        Records.checkEnd(in, tags);

        return new EmptyRecord(version, tags);
    }

}
