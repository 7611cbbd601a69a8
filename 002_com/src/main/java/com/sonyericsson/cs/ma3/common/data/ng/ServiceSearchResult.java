/*
 * Wraps the list of entries produced by a service search and forwards script removal to each of
 * them. The list is stored by reference, so getServiceSearchResultEntryList hands out the same
 * list that the removal walks.
 */
package com.sonyericsson.cs.ma3.common.data.ng;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("ServiceSearchResult")
public class ServiceSearchResult implements Binarifiable {
    private static final long serialVersionUID = 1L;

    @XStreamAlias("ServiceSearchResultEntryList")
    private final List<ServiceSearchResultEntry> aServiceSearchResultEntryList;

    /**
     * Creates a ServiceSearchResult
     *
     * @param scriptSearchResultEntryList     The list of different
     *                                     ScriptSearchService handling.
     */
    public ServiceSearchResult(final List<ServiceSearchResultEntry> scriptSearchResultEntryList) {
        aServiceSearchResultEntryList = scriptSearchResultEntryList;
    }

    public List<ServiceSearchResultEntry> getServiceSearchResultEntryList() {
        return aServiceSearchResultEntryList;
    }

    /**
     * Removes mappings to a specific script from all recursive mappings in
     * ServiceSearchResult.
     * @param scriptId script ID
     */
    synchronized public void removeMappingsToScriptId(final long scriptId) {
        // Each entry drops the matching script search infos and removes the script's key from its
        // content map. The lock is held on this result only, so changes made to the list through
        // the getter while this runs are not excluded.
        for (ServiceSearchResultEntry entry : aServiceSearchResultEntryList) {
            entry.removeMappingsToScriptId(scriptId);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ServiceSearchResult [aServiceSearchResultEntryList=");
        builder.append(aServiceSearchResultEntryList);
        builder.append("]");
        return builder.toString();
    }
}
