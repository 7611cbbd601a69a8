/*
 * Immutable pair of a fetched value and the server's last-modified time; the value is null when
 * the fetch found nothing newer than the requested threshold.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls;

import com.sonyericsson.cs.ma3.common.data.ng.Binarifiable;

public class FetchResult<T extends Binarifiable> {

    private final T value;
    private final long lastModified;

    public FetchResult(T value, long lastModified) {
        this.value = value;
        this.lastModified = lastModified;
    }

    public T getValue() {
        return value;
    }

    public long getLastModified() {
        return lastModified;
    }

}
