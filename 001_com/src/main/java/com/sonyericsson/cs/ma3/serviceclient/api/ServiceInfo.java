package com.sonyericsson.cs.ma3.serviceclient.api;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;

/**
 * A service that the service client offers: its script, its identifiers and the time it is valid.
 */
public interface ServiceInfo {

    long getId();

    long getScriptId();

    DataScriptDomainId getDomainId();

    String getIdentifierValue();

    DataIdentifier[] getIdentifiers();

    String getMetaInfo();

    String getProviderId();

    long getStartTime();

    long getEndTime();

    String getIconLink();

    boolean isExplicit();
}
