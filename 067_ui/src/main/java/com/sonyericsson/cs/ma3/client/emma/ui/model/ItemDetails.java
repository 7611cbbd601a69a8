package com.sonyericsson.cs.ma3.client.emma.ui.model;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceInfo;

import java.util.List;

/**
 * The presentation of one service as the service lists and views show it, made from the service info by
 * {@link IdentifierUtil#createPresentation(ServiceInfo)}. The selected flag marks a local service that a connected
 * device uses (its check box can't be changed), the expanded flag a server service whose local copy is the same.
 * 
 */
public class ItemDetails {

    private final String title;
    private final List<LabeledValue> entries;
    private final List<String> tags;
    private final String category;
    private final String subtitle;
    private final long startTime;
    private final long endTime;
    private final String url;
    private final boolean explicit;
    private final ServiceInfo client;
    private boolean selected;
    private boolean expanded;

    /**
     * New presentation of a service.
     * 
     * @param aTitle the identifier value, shown as the service name
     * @param aEntries the identifier values shown as the details
     * @param aTags the order tags
     * @param aCategory the meta info, shown as the service type
     * @param aSubtitle the provider id, shown as the domain
     * @param aStartTime the creation time
     * @param aEndTime the modification time
     * @param aUrl the link of the service
     * @param aExplicit true for a service that is only run when chosen explicitly
     * @param aClient the service info this presentation is made from
     */
    public ItemDetails(String aTitle, List<LabeledValue> aEntries, List<String> aTags, String aCategory,
            String aSubtitle, long aStartTime, long aEndTime, String aUrl, boolean aExplicit, ServiceInfo aClient) {
        title = aTitle;
        entries = aEntries;
        tags = aTags;
        category = aCategory;
        subtitle = aSubtitle;
        startTime = aStartTime;
        endTime = aEndTime;
        url = aUrl;
        explicit = aExplicit;
        client = aClient;
    }

    public String getTitle() {
        return title;
    }

    public List<LabeledValue> getEntries() {
        return entries;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getCategory() {
        return category;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getUrl() {
        return url;
    }

    public boolean isExplicit() {
        return explicit;
    }

    /**
     * @return the service info this presentation is made from
     */
    public ServiceInfo getClient() {
        return client;
    }

    /**
     * @return the domain and script id of the service
     */
    public DataScriptDomainId getDomainId() {
        return client.getDomainId();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean aSelected) {
        selected = aSelected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean aExpanded) {
        expanded = aExpanded;
    }
}
