package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;

/**
 * The session of one service (script) in the local database: where the service is held
 * (on the server, in the shared extension store or in the local database) and the keys
 * under which its files are found.
 */
public interface DbSession {

    /**
     * @return the name of the service
     */
    String getName();

    /**
     * @return the id of the service's script
     */
    long getId();

    /**
     * @return the key the service is stored under in the local database
     */
    String getKey();

    /**
     * @return the version of the service's script
     */
    long getScriptVersion();

    /**
     * @return true if the service may not be run
     */
    boolean isBlocked();

    /**
     * @return true if the service's files are held on the server only
     */
    boolean isRemote();

    /**
     * @return true if the service's files are held in the shared extension store
     */
    boolean isShared();

    /**
     * @return true if the session refers to a stored service
     */
    boolean isValid();

    /**
     * @return the script and domain of the service, as the server knows them
     */
    DataScriptDomainId getDomain();

    /**
     * @return the script and domain the service's file presentations refer to
     */
    DataScriptDomainId getReference();
}
