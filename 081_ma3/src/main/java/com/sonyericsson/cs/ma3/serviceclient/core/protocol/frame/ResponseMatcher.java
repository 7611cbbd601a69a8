package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

import com.sonyericsson.cs.ma3.serviceclient.core.gdfs.unit.ProtocolException2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;

/**
 * A named gap: matches the device's answer to the request frame of the session. The frame wire format is named in no
 * file, so it refuses with a ProtocolException2.
 */
public final class ResponseMatcher {

    private ResponseMatcher() {
    }

    public static Frame match(final byte[] data, final ScriptSession script) throws ProtocolException2 {
        throw new ProtocolException2(Packet2.NAMED_NOWHERE);
    }
}
