package com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p;

import java.io.Serializable;

/**
 * RemoteResponse is a object sent to the remote computer when a command is
 * done on the RemoteComputerInterface.
 */
public class RemoteResponse implements Serializable {

    /**
     * For serialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * What should be returned to the Client's Proxy.
     */
    private Object[] aData;

    /**
     * Default constructor.
     */
    public RemoteResponse() {
    }

    /**
     * Creates an object from the parameter, which will be later returned by the
     * {@link RemoteComputerImplementation} when a call on
     * RemoteComputerInterface has been done on the Proxy connected to the
     * {@link RemoteComputerImplementation}.
     * 
     * @param aData
     *            The data to be returned to the Proxy.
     */
    public RemoteResponse(Object aData) {
        this.aData = new Object[1];
        this.aData[0] = aData;
    }

    /**
     * Creates an object from the parameters, which will be later returned by
     * the {@link RemoteComputerImplementation} when a call on
     * RemoteComputerInterface has been done on the Proxy connected to the
     * {@link RemoteComputerImplementation}.
     * 
     * @param aData0
     *            The data to be returned to the Proxy.
     * @param aData1
     *            The data to be returned to the Proxy.
     */
    public RemoteResponse(Object aData0, Object aData1) {
        this.aData = new Object[2];
        this.aData[0] = aData0;
        this.aData[1] = aData1;
    }

    /**
     * Sets the data.
     * 
     * @param someData
     *            The data to send over the socket.
     */
    public void setData(Object[] someData) {
        this.aData = someData;
    }

    /**
     * Skickar tillbaka informationen.
     * 
     * @return Den skickade informationen.
     */
    public Object[] getData() {
        return aData;
    }
}
