package com.sonyericsson.cs.device;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * Test helper: a communication channel of the given interface that reads the scripted device bytes and keeps what
 * is written to it; other calls answer false, 0 or null.
 */
public final class ScriptedChannel {

    private byte[] input;
    private int position;
    public final ByteArrayOutputStream written = new ByteArrayOutputStream();
    public boolean acceptWrites = true;

    public ScriptedChannel(final byte[] deviceBytes) {
        input = deviceBytes;
    }

    public <T> T as(final Class<T> channelType) {
        return channelType.cast(Proxy.newProxyInstance(channelType.getClassLoader(), new Class<?>[] { channelType },
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "readBytes":
                            int count = Math.min((Integer) args[0], input.length - position);
                            position += count;
                            return Arrays.copyOfRange(input, position - count, position);
                        case "writeBytes":
                            written.write((byte[]) args[0]);
                            return acceptWrites;
                        default:
                            Class<?> r = method.getReturnType();
                            return r == boolean.class ? (Object) Boolean.FALSE : r == int.class ? (Object) 0 : null;
                    }
                }));
    }
}
