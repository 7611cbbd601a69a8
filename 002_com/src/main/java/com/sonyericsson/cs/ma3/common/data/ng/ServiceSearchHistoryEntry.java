/*
 * Pairs a service search result with the time it was published, for storage in a
 * ServiceSearchHistory. The result is fixed at construction, while the timestamp stays 0 until
 * setPublishedTimestamp is called. ServiceSearchHistory picks the latest entry by this value, so
 * an entry never given a timestamp counts as the oldest unless other entries have negative
 * timestamps.
 */
package com.sonyericsson.cs.ma3.common.data.ng;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ServiceSearchHistoryEntry")
public class ServiceSearchHistoryEntry implements Binarifiable {

    private static final long serialVersionUID = 1L;

    @XStreamAlias("ServiceSearchResult")
    private final ServiceSearchResult aServiceSearchResult;
    @XStreamAlias("PublishedTimestamp")
    private long aPublishedTimestamp;

    public ServiceSearchHistoryEntry(final ServiceSearchResult serviceSearchResult) {
        aServiceSearchResult = serviceSearchResult;
    }

    public ServiceSearchResult getServiceSearchResult() {
        return aServiceSearchResult;
    }

    public long getPublishedTimestamp() {
        return aPublishedTimestamp;
    }

    public void setPublishedTimestamp(long timeStamp) {
        aPublishedTimestamp = timeStamp;
    }

    /**
     * Removes mappings to a specific script from all recursive mappings in
     * ServiceSearchResult.
     * @param scriptId script ID
     */
    synchronized public void removeMappingsToScriptId(final long scriptId) {
        // Delegates to the result, which in turn clears the script from each of its entries; the
        // result must not be null here.
        aServiceSearchResult.removeMappingsToScriptId(scriptId);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ServiceSearchHistoryEntry [aPublishedTimestamp=");
        builder.append(aPublishedTimestamp);
        builder.append(", aServiceSearchResult=");
        builder.append(aServiceSearchResult);
        builder.append("]");
        return builder.toString();
    }
}
