/*
 * Serves presentation results for a service, answering first from one LruEntryCache shared by
 * every instance of this class. On a cache miss for a request that is not offline, it loads a
 * result from the item's local database session and caches any non-null result. Offline requests
 * read only the cache, so they return null when nothing is cached for the item.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.files;

import com.sonyericsson.cs.ma.domain.service.ServiceRecord;
import com.sonyericsson.cs.ma.fc.core.api.PresentationProvider;
import com.sonyericsson.cs.ma.fc.core.api.PresentationResult;
import com.sonyericsson.cs.ma.fc.localdb.DbSession;
import com.sonyericsson.cs.ma3.serviceclient.core.service.ServiceItemImpl;

/**
 * Implementation of PresentationProvider that caches loaded results.
 */
public class CachedPresentationProvider implements PresentationProvider {

    private static final LruEntryCache cache = new LruEntryCache();

    private final PresentationLoader loader;

    /**
     * Creates CachedPresentationProvider.
     */
    public CachedPresentationProvider() {
        loader = new PresentationLoader();
    }

    @Override
    public synchronized PresentationResult getPresentation(ServiceRecord item,
            boolean isOfflineRequest) {
        PresentationResult result = cache.lookup(item);

        if (result == null && !isOfflineRequest) {
            // The cast requires any item that misses the cache on a non-offline request to be a
            // ServiceItemImpl; any other ServiceRecord type throws ClassCastException here.
            DbSession session = ((ServiceItemImpl) item).getDbSession();
            result = loader.load(session);
            if (result != null) {
                cache.put(item, result);
            }
        }

        return result;
    }

}
