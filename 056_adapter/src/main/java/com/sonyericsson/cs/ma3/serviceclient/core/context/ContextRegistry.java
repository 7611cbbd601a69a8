package com.sonyericsson.cs.ma3.serviceclient.core.context;

import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionContext;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Holds the session context of each device session: a session registers its context when it is prepared,
 * on the thread that runs it. Who reads the contexts back is named in no file (a named gap): the registry
 * keeps the latest context of each session thread, and forgets it with the thread.
 */
public final class ContextRegistry {

    private static final ContextRegistry INSTANCE = new ContextRegistry();

    private final Map<Thread, DeviceSessionContext> contexts = new WeakHashMap<Thread, DeviceSessionContext>();

    private ContextRegistry() {
    }

    /**
     * @return the registry of the client
     */
    public static ContextRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * @param context the context of the session that runs on the calling thread
     */
    public synchronized void register(final DeviceSessionContext context) {
        contexts.put(Thread.currentThread(), context);
    }
}
