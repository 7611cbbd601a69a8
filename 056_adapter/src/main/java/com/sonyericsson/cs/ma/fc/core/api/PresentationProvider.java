package com.sonyericsson.cs.ma.fc.core.api;

import com.sonyericsson.cs.ma.domain.service.ServiceRecord;

/**
 * Gives the presentation of a service's files.
 */
public interface PresentationProvider {

    /**
     * @param item the service
     * @param isOfflineRequest true to answer only from what is already loaded
     * @return the presentation, or null when it isn't at hand
     */
    PresentationResult getPresentation(ServiceRecord item, boolean isOfflineRequest);
}
