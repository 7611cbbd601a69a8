package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.ClientEvent;

import java.util.List;

/**
 * <b>Purpose:</b> Sends client events to the server.
 */
public class SendClientEventsRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final String aNGSessionId;

    /**
     * Boxed so that requests built with a string session id can leave it null.
     */
    private final Long aServerSessionId;

    private final List<ClientEvent> aEvents;

    /**
     * Creates a new instance of <code>SendClientEventsRequest</code>.
     * 
     * @param pNGSessionId The session identification
     * @param pEvents The events
     */
    public SendClientEventsRequest(final String pNGSessionId, final List<ClientEvent> pEvents) {

        // Each instance carries one kind of session id and the other is null; a null pNGSessionId
        // leaves both null.
        this.aNGSessionId = pNGSessionId;
        // The event list is kept by reference, not copied; getEvents returns the same list.
        this.aEvents = pEvents;
        this.aServerSessionId = null;
    }

    /**
     * Creates a new instance of <code>SendClientEventsRequest</code>.
     * 
     * @param pServerSessionId The server provided session identification
     * @param pEvents The events
     */
    public SendClientEventsRequest(final long pServerSessionId, final List<ClientEvent> pEvents) {

        this.aServerSessionId = Long.valueOf(pServerSessionId);
        this.aEvents = pEvents;
        this.aNGSessionId = null;
    }

    public Long getServerSessionId() {

        return this.aServerSessionId;
    }

    public String getNGsessionId() {

        return this.aNGSessionId;
    }

    public List<ClientEvent> getEvents() {

        return this.aEvents;
    }

    @Override
    public String getProcedureName() {

        return "SERVICE_SEND_CLIENTEVENTS";
    }
}
