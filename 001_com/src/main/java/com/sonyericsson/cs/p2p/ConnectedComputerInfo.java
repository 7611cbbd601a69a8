package com.sonyericsson.cs.p2p;

import java.net.InetAddress;

public class ConnectedComputerInfo
{
    public InetAddress aServer;
    public int aPort;

    /**
     *  Simple information about a connected client or server.
     *  
     * @param pServer Server inet address
     * @param pPort Server port number
     */
    public ConnectedComputerInfo(InetAddress pServer, int pPort)
    {
        aServer = pServer;
        aPort = pPort;
    }

}
