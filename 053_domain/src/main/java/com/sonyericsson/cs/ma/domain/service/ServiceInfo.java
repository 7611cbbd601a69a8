package com.sonyericsson.cs.ma.domain.service;

import java.util.Date;
import java.util.List;
import java.util.Set;

public interface ServiceInfo {

    /**
     * Return the service range of this service.
     * @return A LongPair with the range.
     */
    public LongPair getRange();

    /**
     * Get the title of this Service.
     * @return The title of this service.
     */
    public String getTitle();

    /**
     * Get the code of this Service.
     * @return The code of this service.
     */
    public String getCode();

    /**
     * Return all flags of this service.
     * @return A ServiceFlags object with all flags.
     */
    public ServiceFlags getFlags();

    /**
     * Get the lines of this service.
     * @return List of lines of this service.
     */
    public List<String> getLines();

    /**
     * Return a list of labels associated with this service.
     * @return A list with service labels.
     */
    public List<ServiceLabel> getLabels();

    /**
     * Returns whether this service is currently active.
     * @return Whether this service is currently active.
     */
    public boolean isActive();

    /**
     * Get the owner of this Service.
     * @return The owner of this service.
     */
    public String getOwner();

    /**
     * Get the date of this service.
     * @return The date of this service.
     */
    public Date getDate();

    /**
     * Get the version of this service.
     * @return The version of this service.
     */
    public String getVersion();

    /**
     * Returns the statuses of this service.
     * @return The statuses of this service.
     */
    public Set<ServiceStatus> getStatuses();

}
