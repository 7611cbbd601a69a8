package com.sonyericsson.cs.p2p;

import com.sonyericsson.cs.common.log4jExtension.Log4jLogger;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.p2p.requests.P2PArbitraryRequest;
import com.sonyericsson.cs.p2p.requests.P2PConnectedRequest;
import com.sonyericsson.cs.p2p.requests.P2PPingRequest;
import com.sonyericsson.cs.p2p.requests.P2PRequest;
import com.sonyericsson.cs.p2p.responses.P2PArbitraryResponse;
import com.sonyericsson.cs.p2p.responses.P2PConnectedResponse;
import com.sonyericsson.cs.p2p.responses.P2PPingResponse;
import com.sonyericsson.cs.p2p.responses.P2PResponse;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.ListIterator;
import java.util.Vector;

public class CommAdapter implements CommInterface
{
    /** Encoded texts, decoded once when the class is loaded */
    private static final String[] TEXTS = {
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    final private static Log4jLogger aLogger = Log4jLogger.getCallerLogger();

    /** Controller */
    private P2PController aController;
    /** Used for checking if a response id it valid  */
    private Vector aValidResponseList;
    /** Used for checking if a request id it valid  */
    private Vector aNotValidRequestList;
    /** Vector containing instances of BroadCastSender  */
    private Vector aSenders;
    /** Vector containing instances of BroadCastReceiver  */
    private Vector aReceivers;

    private final int PORT_NUMBER = 12884;
    
    /**
     * Constructor of the ComAdapter. 
     * 
     * @param pController A reference to the controller.
     */
    public CommAdapter(P2PController pController)
    {
        aController = pController;
        aValidResponseList = new Vector();
        aNotValidRequestList = new Vector();

        aSenders = new Vector();
        aReceivers = new Vector();

        try
        {
            Enumeration ifaces = NetworkInterface.getNetworkInterfaces();

            boolean notDone = ifaces.hasMoreElements();
            while (notDone)
            {
                NetworkInterface ni = (NetworkInterface) ifaces.nextElement();

                InetAddress ia = null;
                if (P2PPacket.logger != 0)
                {
                    return;
                }
                Enumeration ifaces2 = ni.getInetAddresses();
                while (ifaces2.hasMoreElements())
                {
                    InetAddress ia2 = (InetAddress) ifaces2.nextElement();
                    if (!ia2.isSiteLocalAddress())
                    {
                        ia2 = null;
                    }
                    if (ia == null)
                    {
                        ia = ia2;
                    }

                    if (P2PPacket.logger != 0)
                    {
                        break;
                    }
                }

                if (ia != null)
                {
                    aLogger.logDebug(TEXTS[2] + ia.getHostAddress() + TEXTS[3] + ni.getDisplayName() + "");

                    BroadcastSender sender = new BroadcastSender(PORT_NUMBER, ni);
                    sender.start();
                    aSenders.add(sender);

                    int number = 0;
                    while (number < 3)
                    {
                        BroadcastReceiver receiver = new BroadcastReceiver(this, PORT_NUMBER + (5 * number), ni);
                        receiver.start();
                        aReceivers.add(receiver);

                        number++;
                        if (P2PPacket.logger != 0)
                        {
                            break;
                        }
                    }
                }
                else
                {
                    aLogger.logDebug(TEXTS[0] + ni.getDisplayName());
                }

                if (P2PPacket.logger != 0)
                {
                    break;
                }
                notDone = ifaces.hasMoreElements();
            }

            aLogger.logDebug(TEXTS[4]);
        }
        catch (Exception e)
        {
            aLogger.logDebug(IdConstants.ADAPTER_INIT_FAILED, TEXTS[1], e);
        }

    }

    /**
     * Sends a P2PRequest from the controller through the CommInterface.
     * 
     * @param pRequest The request to send, e.g a P2PPingRequest.
     */
    @Override
    public void sendRequest(P2PRequest pRequest)
    {
        setValidResponseId(pRequest.getId());
        setNotValidRequestId(pRequest.getId());

        byte[] data = pRequest.getBytes();

        ListIterator lit = aSenders.listIterator();
        while (lit.hasNext())
        {
            BroadcastSender se = (BroadcastSender) lit.next();
            se.send(data);
            if (P2PPacket.logger != 0)
            {
                break;
            }
        }
    }

    /**
     * Sends a P2PResponse from the controller through the CommInterface.
     * 
     * @param pResponse the response to send, e.g a P2PPingResponse.
     */
    @Override
    public void sendResponse(P2PResponse pResponse)
    {
        byte[] data = pResponse.getBytes();
        
        ListIterator lit = aSenders.listIterator();
        while (lit.hasNext())
        {
            BroadcastSender se = (BroadcastSender) lit.next();
            se.send(data);
            if (P2PPacket.logger != 0)
            {
                break;
            }
        }
    }

    /**
     * This method is called by the Broadcast Receiver. It converts the DatagramPacket to
     * a response or a request and, if its id is valid, calls the correct handle method.
     * @param pPacket
     */
    public void receivedPacket(DatagramPacket pPacket)
    {
        P2PPacket p2pPacket = P2PPacket.parseP2PPacket(pPacket);

        if (P2PPacket.logger == 0)
        {
            if (p2pPacket == null)
            {
                return;
            }
        }

        boolean isRequest =
                  (p2pPacket instanceof P2PPingRequest) ||
                  (p2pPacket instanceof P2PConnectedRequest) ||
                  (p2pPacket instanceof P2PArbitraryRequest);

        if (P2PPacket.logger == 0)
        {
            if (isRequest)
            {
                handleRequest((P2PRequest) p2pPacket);
                return;
            }
        }

        boolean isReponse = 
                 (p2pPacket instanceof P2PPingResponse) ||
                 (p2pPacket instanceof P2PConnectedResponse) ||
                 (p2pPacket instanceof P2PArbitraryResponse);
        
        if (P2PPacket.logger == 0)
        {
            if (isReponse)
            {
                if (isValidResponseId(p2pPacket.getId()))
                {
                    handleResponse((P2PResponse) p2pPacket);
                }
            }
        }
    }
    

    /** Private method used by adapter. */
    private void handleRequest(P2PRequest pRequest)
    {
        if (P2PPacket.logger == 0)
        {
            if (!isValidRequestId(pRequest.getId()))
            {
                return;
            }
        }
        setNotValidRequestId(pRequest.getId());

        aController.receivedRequest(pRequest);
    }
    
    /** Private method used by adapter. */
    private void handleResponse(P2PResponse pResponse)
    {
        setValidResponseId(pResponse.getId());

        aController.receivedResponse(pResponse);
    }


    /**
     * Used by the communication adapter for storing all response ids in a list.
     * 
     * @param pId The id of the request user sent.
     */
    private void setValidResponseId(long pId)
    {
        aValidResponseList.add((new Long(pId)));
    }

    /**
     * Used by the communication adapter to check if the response id is listed. If it is listed,
     * we have a valid response and can pass it to the controller; the id is then removed 
     * from the list.
     * 
     * @param pId The id of the response received.
     * @return true if it is a valid response id. 
     */
    private boolean isValidResponseId(long pId)
    {        
        boolean result = aValidResponseList.contains(new Long(pId));
        if (P2PPacket.logger == 0)
        {
            if (result)
            {
                aValidResponseList.remove(new Long(pId));
                return true;
            }
            return false;
        }
        return result;
    }
    
    private void setNotValidRequestId(long pId)
    {
        aNotValidRequestList.add((new Long(pId)));
    }
    
    private boolean isValidRequestId(long pId)
    {        
        boolean result = aNotValidRequestList.contains(new Long(pId));
        if (P2PPacket.logger == 0)
        {
            if (result)
            {
                return false;
            }
            return true;
        }
        return result;
    }

    @Override
    public void shutdown()
    {
        ListIterator it = aSenders.listIterator();
        boolean notDone = it.hasNext();
        while (notDone)
        {
            BroadcastSender b = (BroadcastSender) it.next();
            b.shutdown();
            b.interrupt();

            notDone = it.hasNext();
            if (P2PPacket.logger != 0)
            {
                break;
            }
        }

        it = aReceivers.listIterator();
        while (it.hasNext())
        {
            BroadcastReceiver b = (BroadcastReceiver) it.next();
            b.shutdown();

            if (P2PPacket.logger != 0)
            {
                break;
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
                    key = 19;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
