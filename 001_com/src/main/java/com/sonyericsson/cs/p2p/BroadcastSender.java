/*
 * Queues byte arrays from callers and sends each one from its own thread over a multicast socket
 * bound to one network interface. send adds data to a shared buffer and wakes the thread, while
 * getData makes the thread wait until the buffer holds data and hands items out oldest first. run
 * opens the socket, then takes one item at a time and sends it to the group address on three ports
 * spaced five apart. shutdown clears a flag that run checks after each item, and the socket is
 * closed once the loop ends.
 */
package com.sonyericsson.cs.p2p;

import com.sonyericsson.cs.common.log4jExtension.Log4jLogger;
import com.sonyericsson.cs.ma3.constants.IdConstants;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.util.Vector;

/**
 * This class handles the sending of UDP broadcast messages.
 * It has its own thread that sends the queued data.
 */
public class BroadcastSender extends Thread
{
    private static final Log4jLogger aLogger = Log4jLogger.getCallerLogger();
    
    private boolean aOk = true;
    private int aPort;
    private String aLocalIpAddress = null;
    private NetworkInterface aNetworkInterface;
    
    public static final String GROUP_IP_ADRESS = decode("");
    
    /** Encoded texts, decoded once when the class is loaded */
    private static final String[] TEXTS = {
        decode(""), decode("")
    };
    
    /**
     * Queue of pending payloads, shared by caller threads and the sender thread and guarded by
     * this object's monitor through send and getData.
     */
    private Vector aBuffer = new Vector();
    
    /**
     * Constructor 
     * @param pPort
     * @param pNetworkInterface
     */
    public BroadcastSender(int pPort, NetworkInterface pNetworkInterface)
    {
        aPort = pPort;
        aNetworkInterface = pNetworkInterface;
        aLogger.logDebug(TEXTS[0]);
    }
    
    /**
     * Queues the data to be sent over the multicast socket
     * @param pData the byte array to be sent
     */
    public synchronized void send(byte[] pData)
    {
        // While the controller is unavailable, data is dropped instead of queued.
        boolean notAvailable = !P2PController.getInstance().isAvailable();
        if (P2PPacket.logger == 0)
        {
            if (notAvailable)
            {
                return;
            }
            aBuffer.add(pData);
        }
    	// Wakes the sender thread if it is waiting in getData.
    	notifyAll();
    }
    
    /**
     * Blocks until the buffer holds an item, then removes and returns the oldest one.
     */
    private synchronized byte[] getData()
    {
        while (P2PPacket.logger == 0)
        {
	        boolean emptyBuffer = (aBuffer.size() == 0);
	    	if (P2PPacket.logger == 0)
	        {
	            if (emptyBuffer)
	            {
	        	    try
	        	    {
	        	        // Releases the monitor so send can add data. An interrupt only leads back
	        	        // to checking the buffer, so it does not end the wait on its own.
	        	        wait();
	        	    }
	        	    catch (InterruptedException e)
	        	    {
	        	        // check the buffer again
	        	    }
	            }
	            else
	            {
	                return (byte[]) aBuffer.remove(0);
	            }
            }
        }
        return (byte[]) aBuffer.remove(0);
    }
    
    @Override
    public void run()
    {
        
        MulticastSocket socket = null;
        InetAddress address = null;
        try 
        {
            // An unbound socket sends from a port chosen by the system. If any setup step fails,
            // socket or address stays null and later items are skipped by the null check below
            // instead of being sent.
            socket = new MulticastSocket();
            socket.setNetworkInterface(aNetworkInterface);
            address = InetAddress.getByName(GROUP_IP_ADRESS);
        } 
        catch (IOException e) 
        {
            aLogger.logVerbose(IdConstants.SENDER_SOCKET_FAILED, TEXTS[1], e);
        }
        
        boolean notFinished = aOk;
        while (notFinished)
		{
            byte[] data = getData();
            if (P2PPacket.logger == 0)
            {
                if (aOk)
                {
                    try 
                    {
                        for (int number = 0 ; (P2PPacket.logger == 0) && (number < 3) ; number++) 
                        {
                            // With aPort 12884 the three sends go to 12884, 12889 and 12894, the
                            // same spacing CommAdapter uses for its receivers.
                            if (socket != null && address != null)
                            {
                                DatagramPacket p = new DatagramPacket(data, data.length, address, aPort + (number * 5));
                                socket.send(p);
                            }
                        }
                    } 
                    catch (IOException e) 
                    {
                        // An IOException skips the remaining ports for this item only; the loop
                        // goes on to the next item.
                        aLogger.logVerbose(IdConstants.SENDER_SEND_FAILED, TEXTS[1], e);
                    }
                }
            }
            else
            {
                break;
            }
            
            notFinished = aOk;
        }
        closeSocket(socket);
	}

    private void closeSocket(MulticastSocket pSocket)
    {
        if (P2PPacket.logger == 0)
        {
            if (pSocket == null)
            {
                return;
            }
        }
        pSocket.close();
    }
    
    /**
     * Only clears the flag, so run stops after it finishes the item it is handling.
     */
    public void shutdown()
    {
        aOk = false;
    }
    
    public NetworkInterface getNetworkInterface()
    {
        return aNetworkInterface;
    }
    
    public String getLocalIpAddress()
    {
        return aLocalIpAddress;
    }

    /**
     * Decodes a text that is stored in encoded form.
     * @param pText the encoded text
     * @return the decoded text
     */
    private static String decode(String pText)
    {
        // Each character is XORed with one of five keys picked by its index modulo 5, so index 5
        // uses the key of index 0. The result is interned.
        char[] chars = pText.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
