package com.sonyericsson.cs.ma3.serviceclient.module.ui;

import com.sonyericsson.cs.generic.annotation.PublicApi;
import com.sonyericsson.cs.ma3.common.server.ServerException;
import com.sonyericsson.cs.ma3.serviceclient.script.ScriptUpdate;
import com.sonyericsson.cs.ma3.serviceclient.script.ServiceScript;

import java.util.List;

/**
 * MatchingScriptFinder provides methods to retrieve matching scripts and available updates.
 */
@PublicApi
public interface MatchingScriptFinder {

    /**
     * Checks if it is possible to get available remotes scripts.
     * @return  true if it is possible to get remote scripts, otherwise false.
     */
    boolean isGetAvailableRemoteScriptsPossible();

    /**
     * Gets list of matching remote scripts.
     * @return list of matching remote scripts.
     * @throws ServerException    Indicates error when getting remote scripts.
     */
    List<ServiceScript> getAvailableRemoteScripts() throws ServerException;

    /**
     * Gets list of matching local scripts.
     * @return list of matching local scripts.
     */
    List<ServiceScript> getAvailableLocalScripts();

    /**
     * Gets object containing information about available service script updates.
     * @return object containing information about available service script updates.
     * @throws ServerException    Indicates error when getting updates.
     */
    ScriptUpdate getAvailableUpdates() throws ServerException;
}
