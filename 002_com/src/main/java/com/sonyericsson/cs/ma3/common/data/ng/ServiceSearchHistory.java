package com.sonyericsson.cs.ma3.common.data.ng;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * History of published search results. The list is used as passed and is reordered and shrunk in
 * place by the methods below.
 */
@XStreamAlias("ServiceSearchHistory")
public class ServiceSearchHistory implements Binarifiable {

    private static final long serialVersionUID = 1L;

    @XStreamAlias("ServiceSearchHistoryList")
    private final List<ServiceSearchHistoryEntry> aServiceSearchHistoryList;

    /**
     * Creates a ServiceSearchHistory
     *
     * @param serviceSearchHistoryList     The list of different
     *                                     ScriptSearchService requests.
     */
    public ServiceSearchHistory(List<ServiceSearchHistoryEntry> serviceSearchHistoryList) {
        aServiceSearchHistoryList = serviceSearchHistoryList;
    }

    public List<ServiceSearchHistoryEntry> getServiceSearchHistoryList() {
        return aServiceSearchHistoryList;
    }

    /**
     * @return  the latest entry, or null if the list is empty.
     */
    public ServiceSearchHistoryEntry getLatest() {
        // Only a strictly larger timestamp replaces the current pick, so on a tie the first such
        // entry in list order wins. An empty list gives null.
        ServiceSearchHistoryEntry latest = null;
        for (ServiceSearchHistoryEntry entry : aServiceSearchHistoryList) {
            if (latest != null) {
                if (latest.getPublishedTimestamp() < entry.getPublishedTimestamp()) {
                    latest = entry;
                }
            } else {
                latest = entry;
            }
        }
        return latest;
    }

    /**
     * Returns the latest entry that is on ServiceSearchHistoryEntry that
     * is older (i.e. has lower timestamp) than the input.
     *
     * @param timestamp
     *
     * @return  The latest entry that is older, or null if no entry passes the criteria.
     */
    public ServiceSearchHistoryEntry getLatestButOlderThan(final long timestamp) {

        // Shortcut
        ServiceSearchHistoryEntry latest = getLatest();
        // If even the newest entry is older than the input, it is the answer and no sort is
        // needed.
        if (latest == null) {
            return latest;
        }
        if (latest.getPublishedTimestamp() < timestamp) {
            return latest;
        }

        // Otherwise search the list sorted newest first
        Collections.sort(aServiceSearchHistoryList, new Comparator<ServiceSearchHistoryEntry>() {
            // This sorts the shared list itself, newest first, so callers see the new order after
            // this call.
            @Override public int compare(final ServiceSearchHistoryEntry a, final ServiceSearchHistoryEntry b) {
                //Descending order
                if (a.getPublishedTimestamp() < b.getPublishedTimestamp()) {
                    return 1;
                } else if (a.getPublishedTimestamp() > b.getPublishedTimestamp()) {
                    return -1;
                }
                return 0;
            }
        } );

        // After the descending sort, the first entry below the input is the newest such entry.
        // Example: timestamps 30, 20, 10 with input 25 give 20, with input 10 give null, and with
        // input 31 give 30 via the shortcut.
        boolean found = false;
        for (ServiceSearchHistoryEntry entry : aServiceSearchHistoryList) {
            if (entry.getPublishedTimestamp() < timestamp) {
                found = true;
                latest = entry;
                break;
            }
        }

        if (!found) {
            latest = null;
        }

        return latest;
    }

    /**
     * Returns a list of newer (or equal) entries than the input
     *
     * @param timestamp
     *
     * @return  a NON null list of entries newer (or equal) than the input
     */
    public List<ServiceSearchHistoryEntry> getNewerOrEqualThan(final long timestamp) {
        List<ServiceSearchHistoryEntry> newerList = new ArrayList<ServiceSearchHistoryEntry>();
        for (ServiceSearchHistoryEntry entry : aServiceSearchHistoryList) {
            // Equal timestamps are included. The result follows the list's current order.
            if (entry.getPublishedTimestamp() >= timestamp) {
                newerList.add(entry);
            }
        }
        return newerList;
    }

    /**
     * Removes outdated entries based on the timestamp.
     * The latest entry in the list is always kept, even if older than the cutoffTimestamp.
     *
     * @param cutoffTimestamp  Cut off timestamp
     */
    synchronized public void removeOldEntries(final long cutoffTimestamp) {

        // Taken before removal so the newest entry survives even when every entry is older than
        // the cutoff. It is matched by reference. Example: timestamps 5 and 8 with cutoff 10 keep
        // only 8.
        ServiceSearchHistoryEntry latest = getLatest();

        Iterator<ServiceSearchHistoryEntry> iter = aServiceSearchHistoryList.iterator();
        while (iter.hasNext()) {
            ServiceSearchHistoryEntry entry = iter.next();
            if (entry != latest
                    && entry.getPublishedTimestamp() < cutoffTimestamp) {
                iter.remove();
            }
        }
    }

    /**
     * Removes mappings to a specific script from all recursive mappings in
     * ServiceSearchResult.
     *
     * @param scriptId script ID
     */
    synchronized public void removeMappingsToScriptId(final long scriptId) {
        // Entries stay in the history even if they are left with no mappings.
        for (ServiceSearchHistoryEntry entry : aServiceSearchHistoryList) {
            entry.removeMappingsToScriptId(scriptId);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ServiceSearchHistory [aServiceSearchHistoryList=");
        builder.append(aServiceSearchHistoryList);
        builder.append("]");
        return builder.toString();
    }

}
