/*
 * Pairs a cached presentation result with the modification date it was built from and its last
 * access time.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.files;

import com.sonyericsson.cs.ma.fc.core.api.PresentationResult;

import java.util.Date;

/*default*/class CacheEntry {
    public Date sourceKey;
    public Date lastAccess;
    public PresentationResult result;
}
