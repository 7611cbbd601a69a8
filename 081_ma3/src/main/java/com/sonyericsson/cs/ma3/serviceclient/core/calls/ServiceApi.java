package com.sonyericsson.cs.ma3.serviceclient.core.calls;

import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.ServerInfoHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.StartUpDataHandler;

/**
 * The interface for the different service API implementations.
 */
public interface ServiceApi {

    public ServerResponse sendRequest(StartUpDataHandler requestHandler) throws BackendException;

    /**
     * Sends given request method and returns response.
     * 
     * @param clientRequestHandler
     *            handler used to create the request to be sent.
     * @return {@link ServerResponse}
     * @throws BackendException
     *             if something unexpected has happened on client side.
     */
    public ServerResponse sendCommand(ServerInfoHandler clientRequestHandler) throws BackendException;

    /**
     * Convenience for retrieving the identification formulas from the backend system.
     * 
     * @return The identifications in the backend.
     * @throws BackendException if any problem arises while retrieving them.
     * @throws ServiceException2 if the service fails
     */
    public DataProdIdentificationFormula[] getIdentifications() throws BackendException, ServiceException2;

    /**
     * Convenience for getting a list of the IDs received by the server after a given client ID.
     * 
     * @param clientId the client ID to start after
     * @return the IDs found
     * @throws BackendException if any problem arises while retrieving them.
     */
    public long[] getIdsSince(long clientId) throws BackendException;

    /**
     * Convenience for getting last (server) Id.
     * 
     * @return last (server) Id in backend system.
     * @throws BackendException if any problem arises while retrieving it.
     */
    public long getLatestId() throws BackendException;

}
