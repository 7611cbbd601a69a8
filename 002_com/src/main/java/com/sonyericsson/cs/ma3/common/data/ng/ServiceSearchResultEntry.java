package com.sonyericsson.cs.ma3.common.data.ng;

import com.sonyericsson.cs.ma3.common.data.ng.us.ScriptSearchInfo;
import com.sonyericsson.cs.ma3.common.data.ng.us.ScriptSearchInfoList;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Iterator;
import java.util.Map;

/**
 * Links a script search info list to per-script service content keyed by script ID.
 */
@XStreamAlias("ServiceSearchResultEntry")
public class ServiceSearchResultEntry implements Binarifiable {

    private static final long serialVersionUID = 1L;

    @XStreamAlias("ServiceSearchInfoList")
    private final ScriptSearchInfoList aScriptSearchInfoList;
    @XStreamAlias("ServiceContent")
    private final Map<Long, ServiceContent> aServiceContent;

    /**
     * Creates a ServiceSearchResultEntry
     *
     * @param scriptSearchInfoList  The ScriptSearchInfoList
     * @param serviceContent        The map of different
     *                                     ScriptHandling.
     */
    public ServiceSearchResultEntry(final ScriptSearchInfoList scriptSearchInfoList,
                                    final Map<Long, ServiceContent> serviceContent) {
        aScriptSearchInfoList = scriptSearchInfoList;
        aServiceContent = serviceContent;
    }

    public ScriptSearchInfoList getScriptSearchInfoList() {
        return aScriptSearchInfoList;
    }

    public Map<Long, ServiceContent> getServiceContent() {
        return aServiceContent;
    }

    public ServiceContent getServiceContent(Long scriptId) {
        // Returns null when no content is stored for that ID.
        return aServiceContent.get(scriptId);
    }

    /**
     * Removes mappings to a specific script from the script search info list
     * and the service content of this entry.
     * @param scriptId script ID
     */
    synchronized public void removeMappingsToScriptId(final long scriptId) {

        // Remove entry from the list of script search infos
        Iterator<ScriptSearchInfo> scriptSearchInfoIterator = aScriptSearchInfoList.getScripts().iterator();
        // Removes through the iterator of the list that getScripts returns, so that list must
        // allow removal. Every matching info is removed, not just the first. The map removal after
        // the loop boxes scriptId to Long, matching the map's keys.
        while (scriptSearchInfoIterator.hasNext()) {
            ScriptSearchInfo scriptSearchInfo = scriptSearchInfoIterator.next();
            if (scriptSearchInfo.getScriptId() == scriptId) {
                scriptSearchInfoIterator.remove();
            }
        }

        // Remove entry from this service content
        aServiceContent.remove(scriptId);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ServiceSearchResultEntry [aScriptSearchInfoList=");
        builder.append(aScriptSearchInfoList);
        builder.append(", aServiceContent=");
        builder.append(aServiceContent);
        builder.append("]");
        return builder.toString();
    }

}
