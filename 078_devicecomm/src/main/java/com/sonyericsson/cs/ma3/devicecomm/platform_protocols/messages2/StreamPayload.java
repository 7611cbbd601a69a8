/*
 * Payload of type 0x6 whose data is a stream instead of bytes held in memory. fromStream stores an
 * InputStream, which writeTo later copies to the target with StreamCopier.copyChecked. copyFrom
 * ignores that field and copies whatever stream it is given, using StreamCopier.copy. The
 * instances hold no comparable content, so equality depends only on the class.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2;

import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOFailureException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.AbstractVersioned;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.StreamTransferable;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.transfer2.StreamCopier;

import java.io.InputStream;
import java.io.OutputStream;

public class StreamPayload extends AbstractVersioned implements
        StreamTransferable {

    /**
     * Set only by fromStream; the public constructor leaves it null.
     */
    private InputStream source;

    public StreamPayload() {
        super(0x6, 0x0);
    }

    @Override
    public void copyFrom(OutputStream target, InputStream source)
            throws IOWrapperException, IOFailureException, StatusException,
            FlaggedException, CodedException {

        // Uses the source argument, not the field, so it also works on instances made with the
        // no-arg constructor.
        StreamCopier.copy(source, target);
    }

    public static StreamPayload fromStream(InputStream source) {
        StreamPayload result = new StreamPayload();
        // Only the reference is stored; nothing is read from the stream until writeTo runs.
        result.source = source;
        return result;
    }

    @Override
    public void writeTo(OutputStream target) throws IOWrapperException,
            IOFailureException, StatusException, FlaggedException,
            CodedException {

        StreamCopier.copyChecked(source, target);
    }

    @Override
    public boolean equals(Object obj) {
        // Any two StreamPayload instances are equal, whatever streams they hold.
        return obj instanceof StreamPayload;
    }

    @Override
    public int hashCode() {
        return getMajor();
    }
}
