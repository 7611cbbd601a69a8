package com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p;

import java.io.Serializable;

/**
 * Represents the different methods in RemoteComputerInterface. To be used in
 * RemoteComputerProxy to issue different request over the socket.
 */
public class RemoteRequest implements Serializable {

    /**
     * For serialization.
     */
    private static final long serialVersionUID = 1L;

	/**
     * Used to close the connection.
     */
    public static final int CLOSE_CONNECTION = 1;

    /**
     * When receiving DataFile from remote computer.
     */
    public static final int GET_DATA_FILE = 2;

    /**
     * When getting the byte array for DataFile.
     */
    public static final int GET_FILE_CONTENT = 3;

    /**
     * When sending client requests for service.
     */
    public static final int SEND_CLIENT_REQUESTS = 4;

    /**
     * Used to initiate a file read for a DataFile.
     */
    public static final int INIT_FILE_READ = 5;

    /**
     * Used to initiate a file read for a DataFile using server caching.
     */
    public static final int INIT_FILE_READ_FROM_SERVER = 6;

    /**
     * Used to get the checksum of a DataFile.
     */
    public static final int GET_CHECKSUM = 7;

    /**
     * Used to get the available size of a file read.
     */
    public static final int AVAILABLE = 8;
    
    /**
     * To stop a FileRead.
     */
    public static final int STOP_FILE_READ = 10;

    /**
     * Which request that's in use, one of the command constants of this
     * class.
     */
    private int aCommand;

    /**
     * The parameters used in the request.
     */
    private Object[] aParameters;

    /**
     * Constructor used for requests without parameters, such as closing a
     * connection.
     * 
     * @param aCommand
     *            Which request it is.
     */
    public RemoteRequest(int aCommand) {
        this.aCommand = aCommand;
    }

    /**
     * Constructor used to create an object that can be sent to
     * RemoteComputerProxy upon a method call on RemoteComputerInterface.
     * 
     * @param aCommand
     *            Command to issue.
     *
     * @param aParameter
     *            Parameters to send to the remote computer's Proxy.
     */
    public RemoteRequest(int aCommand, Object aParameter) {
        this.aCommand = aCommand;
        aParameters = new Object[1];
        aParameters[0] = aParameter;
    }
    
    /**
     * Constructor used to create an object that can be sent to
     * RemoteComputerProxy upon a method call on RemoteComputerInterface.
     * 
     * @param aCommand
     *            Command to issue.
     *
     * @param aParameters
     *            Parameters to send to the remote computer's Proxy.
     */
    public RemoteRequest(int aCommand, Object[] aParameters) {
        this.aCommand = aCommand;
        this.aParameters = aParameters;
    }


    /**
     * Constructor used to create an object that can be sent to
     * RemoteComputerProxy upon a method call on RemoteComputerInterface. When
     * creating, this also sets what command is issued.
     * 
     * @param aCommand
     *            Which request it is.
     * @param aRequestedFile
     *            Parameter to send to RemoteComputerProxy
     * @param anId
     *            ID of the request.
     */
    public RemoteRequest(int aCommand, Object aRequestedFile,
            Object anId) {
        this.aCommand = aCommand;
        aParameters = new Object[2];
        aParameters[0] = aRequestedFile;
        aParameters[1] = anId;
    }
    
    /**
     * Sets the command and the parameters for this object.
     * 
     * @param aCommand
     *            Which request it is.
     * @param aParameters
     *            Parameters to send to RemoteComputerProxy
     */
    public void setParameters(int aCommand, Object[] aParameters) {
        this.aCommand = aCommand;
        this.aParameters = aParameters;
    }

    /**
     * Method used to get the command of the request.
     * 
     * @return The Command.
     */
    public int getCommand() {
        return aCommand;
    }

    /**
     * Method used to get the parameters to the command.
     * 
     * @return Parameters to be sent as parameters to actual remote method.
     */
    public Object[] getParameters() {
        return aParameters;
    }
}
