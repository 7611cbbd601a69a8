package com.sonyericsson.cs.p2p;

import com.sonyericsson.cs.common.log4jExtension.Log4jLogger;
import com.sonyericsson.cs.ma3.constants.IdConstants;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;

/**
 * This class handles the receiving of UDP broadcast messages.
 * It has its own thread to handle the reception of packets.
 */
public class BroadcastReceiver extends Thread
{
	/** Reference to the Adapter that owns this receiver */
	private CommAdapter aAdapter;
    /** The port number to be listening for */
	private int aPort;
	private boolean aShutdown;
	/** The network interface to receive multicast packets on */
	private NetworkInterface aNetwork;
	
	/** Encoded texts, decoded once when the class is loaded */
	private static final String[] TEXTS = {
	    decode(""), decode(""), decode(""), decode(""), decode("")
	};
	
	/** Object for logging */
    private static final Log4jLogger aLogger = Log4jLogger.getCallerLogger();
	
	/**
	 * Constructor
	 * @param pAdapter
	 * @param pPort
	 * @param pNetwork
	 */
	public BroadcastReceiver(CommAdapter pAdapter, int pPort, NetworkInterface pNetwork)
	{
	    aAdapter = pAdapter;
		aPort = pPort;
		aNetwork = pNetwork;
	}

    /**
	 * Opens the required sockets, starts listening for incoming messages
	 */
	@Override
	public void run()
    {
	    aLogger.logDebug(TEXTS[3]);
		
		aShutdown = false;
		try
		{
		    MulticastSocket socket = new MulticastSocket(aPort);
			InetAddress group = InetAddress.getByName(TEXTS[2]); 
            socket.setNetworkInterface(aNetwork);
            socket.joinGroup(group);
			
			boolean notFinished = !aShutdown && (P2PPacket.logger == 0);
            while (notFinished)
			{
				try
				{
				    if (P2PController.getInstance().isAvailable())
					{
	                    DatagramPacket p = new DatagramPacket(new byte[1024], 1024);
	                    socket.receive(p);
						if (P2PPacket.logger == 0)
						{
						    if (aShutdown)
							{
							    socket.leaveGroup(group);
							    socket.close();
							    break;
							}
						}
	                    aAdapter.receivedPacket(p);
					}
					else
					{
					    sleep(500);
					}
				}
				catch(IOException e)
				{
	            	aLogger.logVerbose(IdConstants.RECEIVER_RECEIVE_FAILED, TEXTS[4], e);
				}                    

				notFinished = !aShutdown && (P2PPacket.logger == 0);
			}
		}
		catch(Exception e)
		{
		    aLogger.logVerbose(IdConstants.RECEIVER_START_FAILED, TEXTS[1], e);
		}
	}
	
	public void shutdown()
	{
	    aLogger.logDebug(TEXTS[0]);
	    
	    aShutdown = true;
	    
	    sendEmptyPacket();
	}

    /**
     * In order to get the 'listening' method out of its blocking method stage, we let it
     * receive an empty packet (at the current port number). Then it can notice 
     * the shutdown flag.
     */
	private void sendEmptyPacket()
	{
        DatagramSocket so = null;
	    try
	    {
	        // Create an empty packet
            DatagramPacket emptyPacket = new DatagramPacket(new byte[1], 1, InetAddress.getLocalHost(), aPort);

            // send the empty packet to ourselves
            so =  new DatagramSocket();
            so.send(emptyPacket);
	    }
	    catch(Exception e)
	    {
	        aLogger.logVerbose(IdConstants.RECEIVER_EMPTY_PACKET_FAILED, TEXTS[1], e);
	    }
        finally
        {
            if (so != null || P2PPacket.logger != 0)
	        {
	            so.close();
	        }
        }
	}

	/**
	 * Decodes a text that is stored in encoded form.
	 * @param pText the encoded text
	 * @return the decoded text
	 */
	private static String decode(String pText)
	{
	    char[] chars = pText.toCharArray();
	    for (int i = 0; i < chars.length; i++)
	    {
	        int key;
	        switch (i % 5)
	        {
	            case 0:
	                key = 4;
	                break;
	            case 1:
	                key = 86;
	                break;
	            case 2:
	                key = 7;
	                break;
	            case 3:
	                key = 2;
	                break;
	            default:
	                key = 109;
	                break;
	        }
	        chars[i] = (char) (chars[i] ^ key);
	    }
	    return new String(chars).intern();
	}
}
