/*
 * Read-only view of a service. It covers id, URL, version, state, tags, dependencies as ServiceId
 * values, the installed flag, description, owner, and the created and updated dates.
 */
package com.sonyericsson.cs.ma3.core.service;

import java.util.Date;
import java.util.List;

public interface Service {
    public VersionCode getVersion();

    public String getId();

    public String getUrl();

    public ServiceState getState();

    public List<String> getTags();

    public List<ServiceId> getDependencies();

    public boolean isInstalled();

    public String getDescription();

    public Date getCreatedDate();

    public Date getUpdatedDate();

    public String getOwner();
}
