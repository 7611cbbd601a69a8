package com.sonyericsson.cs.ma.bundle;

import com.sonyericsson.cs.ma.servicehandler.SyncServiceFactory;
import com.sonyericsson.cs.ma.servicehandler.SyncSessionApi;
import com.sonyericsson.cs.ma.fc.core.sync.ScriptSyncHandler;

/**
 * Factory for special instances of sync handlers.
 */
public class SyncHandlerFactory {
	
	public static boolean enabled;

    private SyncHandlerFactory() {
    }

    /**
     * Creates an instance of {@link ScriptSyncHandler}.
     */
    public static ScriptSyncHandler create() {
        final SyncSessionApi session = SyncServiceFactory.getInstance();
        return new ScriptSyncService(session);
    }

}
