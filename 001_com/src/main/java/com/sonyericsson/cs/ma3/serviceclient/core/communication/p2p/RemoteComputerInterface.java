/*
 * Declares what a peer offers over a connection: file metadata, whole content and checksums for a
 * DataFileSynchP2P; streamed reads opened, polled and stopped through a caller-chosen handle;
 * forwarding of client requests to the server; and closing the connection and reporting the remote
 * address.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;

import java.net.InetAddress;

/**
 * The class implementing this interface stands for one remote host to
 * which this instance of the service client acts as a server and vice versa.
 */
public interface RemoteComputerInterface {

    public abstract DataFile getDataFile(DataFileSynchP2P dataFileSynchP2P) throws P2PException;

    public abstract byte[] getFileContent(DataFileSynchP2P dataFileSynchP2P) throws P2PException;

    public abstract ServerResponse[] sendClientRequests(ClientRequest[] clientRequests) throws P2PException;

    /**
     * In the implementation shown, the returned int is the port of the thread that streams the
     * file.
     */
    public abstract int initFileRead(DataFileSynchP2P fileSynchP2P, String uniqueFileReadHandle) throws P2PException;

    public abstract long getChecksum(DataFileSynchP2P dataFileSynchP2P) throws P2PException;

    public abstract long available(String uniqueFileReadHandle) throws P2PException;

    public abstract void stopFileRead(String uniqueFileReadHandle) throws P2PException;

    public abstract void closeConnection() throws P2PException;

    public abstract InetAddress getRemoteComputerAddress();

    /**
     * The implementation uses the String as the read handle and the long as the content info sent
     * with the server's content request.
     */
    int initFileReadFromServer(DataFile dataFile, String anErrorHandle, long aLong) throws P2PException;
}
