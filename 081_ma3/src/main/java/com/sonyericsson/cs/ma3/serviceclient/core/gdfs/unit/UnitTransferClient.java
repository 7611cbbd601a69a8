package com.sonyericsson.cs.ma3.serviceclient.core.gdfs.unit;

import com.sonyericsson.cs.device.protocol.gdfs.GdfsUnit;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.CachedFile;

/**
 * A named gap: the unit transfer client of the GDFS unit rows. Its frame wire format is named in no file, so each
 * request refuses with a ProtocolException2 and the row fails without writing to the device.
 */
public class UnitTransferClient {

    private static final String NAMED_NOWHERE = "the GDFS unit frame format is named nowhere";

    public UnitTransferClient(final GenericCommunicationChannel channel) {
    }

    public long getIntParameter(final String name) throws ProtocolException2 {
        throw new ProtocolException2(NAMED_NOWHERE);
    }

    public long getLongParameter(final String name) throws ProtocolException2 {
        throw new ProtocolException2(NAMED_NOWHERE);
    }

    public boolean receiveUnit(final CachedFile file) throws ProtocolException2 {
        throw new ProtocolException2(NAMED_NOWHERE);
    }

    public static void writeUnit(final GdfsUnit unit, final GenericCommunicationChannel channel,
            final int timeout, final int retries, final int retryTimeout) throws ProtocolException2 {
        throw new ProtocolException2(NAMED_NOWHERE);
    }
}
