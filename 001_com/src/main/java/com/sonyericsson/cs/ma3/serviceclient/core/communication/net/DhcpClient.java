/*
 * Builds a DHCP Inform request that asks for option 252, sends it from UDP port 68 to port 67 on
 * the host named by lookup[3], and returns that option's value as a string, or null.
 * findLocalAddress retries queryDhcp until one call yields a result. queryDhcp waits for a reply
 * with its transaction id and passes the options area to parseResponse. An option 52 in that area
 * sets the static flagOne and flagTwo, which make queryDhcp also parse the file and server-name
 * fields. Nothing shown resets these flags, so they carry over into later queries.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.net;

import com.sonyericsson.cs.ma3.constants.IdConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Random;

/**
 * Sends a BOOTP/DHCP Inform query and parses the response.
 */
public class DhcpClient
{
    /**
     * Set from option 52 values 1 or 3. When true, queryDhcp parses the 128-byte file field after
     * the options area gives no result.
     */
    private static boolean flagOne;

    /**
     * Set from option 52 values 2 or 3. When true, the 64-byte server-name field is parsed last.
     */
    private static boolean flagTwo;

    /**
     * Queries DHCP up to three times.
     */
    public static String findLocalAddress()
    {
        boolean tm = AuthSettings.testMode;
        String result = null;
        // Stops at the first non-null result or after the third attempt. In test mode the loop
        // runs only once.
        for (int i = 1; result == null && i <= 3; i++)
        {
            result = queryDhcp();
            if (tm)
            {
                break;
            }
        }
        return result;
    }

    private static String queryDhcp()
    {
        boolean tm = AuthSettings.testMode;
        try
        {
            // Replies whose transaction id differs from this random value are skipped.
            int xid = new Random().nextInt();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(baos);
            dataOut.writeByte(1); // BOOTREQUEST
            dataOut.writeByte(0); // Hardware type
            dataOut.writeByte(16); // Hardware address length
            dataOut.writeByte(0); // Hop count
            dataOut.writeInt(xid);
            dataOut.writeShort(0); // Elapsed time
            dataOut.writeShort(0); // Flags
            InetAddress ia = InetAddress.getLocalHost();
            // The client-address field is four bytes, so a non-IPv4 local address ends the query
            // with null.
            if (!tm && !(ia instanceof Inet4Address))
            {
                return null;
            }
            dataOut.write(ia.getAddress()); // Client address
            if (!tm)
            {
                dataOut.writeInt(0); // Your address
                dataOut.writeInt(0); // Server address
                dataOut.writeInt(0); // Relay agent address
                dataOut.write(new byte[16]); // Client hardware address
                dataOut.write(new byte[64]); // Server host name
                dataOut.write(new byte[128]); // Boot file name
                dataOut.writeInt(0x63825363); // Magic cookie
                dataOut.writeByte(53); // DHCP message type
                dataOut.writeByte(1); // The length of the following parameter
                dataOut.writeByte(8); // "DHCP Inform"
                dataOut.writeByte(55); // Parameter request list
                dataOut.writeByte(1); // Length
                // As unsigned bytes, -4 is 252 and -1 is 255, the end-of-options mark.
                dataOut.writeByte(-4); // Requested option 252
                dataOut.writeByte(-1); // The end-of-list mark
                byte[] buf = baos.toByteArray();
                DatagramPacket request = new DatagramPacket(buf,
                        buf.length, InetAddress.getByName(lookup[3]), 67);
                // A failure to bind port 68 throws an IOException, which is logged and turns into
                // null.
                DatagramSocket dgSocket = new DatagramSocket(68);
                try
                {
                    dgSocket.send(request);
                    buf = new byte[1500];
                    DatagramPacket response = new DatagramPacket(buf, buf.length);
                    // Each receive waits at most 5000 ms. A timeout ends the query instead of
                    // moving on to the next datagram.
                    dgSocket.setSoTimeout(5000);
                    // At most 100 datagrams are examined. If none matches, the loop ends and the
                    // method returns null.
                    for (int j = 1; j <= 100; j++)
                    {
                        try
                        {
                            dgSocket.receive(response);
                            UrlLinkExtractor.getLogger().logVerbose(lookup[2]);
                        }
                        catch (SocketTimeoutException ste)
                        {
                            UrlLinkExtractor.getLogger().logDebug(IdConstants.DHCP_TIMEOUT,
                                    lookup[0], ste);
                            return null;
                        }
                        DataInputStream dis = new DataInputStream(
                                new ByteArrayInputStream(buf));
                        byte type = dis.readByte();
                        if (type != 2) // BOOTREPLY
                        {
                            continue;
                        }
                        // Skips the hardware type, hardware length and hop count.
                        dis.skipBytes(3);

                        // Check the session ID.
                        int receivedXid = dis.readInt();
                        if (receivedXid != xid)
                        {
                            continue;
                        }
                        // The 36 bytes are seconds (2), flags (2), four addresses (16) and the
                        // hardware address (16).
                        dis.skipBytes(36);
                        byte[] sname = new byte[64];
                        dis.read(sname);
                        byte[] file = new byte[128];
                        dis.read(file);
                        // A reply with the matching transaction id but no cookie ends the query
                        // instead of waiting for another.
                        if (dis.readInt() != 0x63825363) // Magic cookie
                        {
                            return null;
                        }
                        byte[] parameters = new byte[2000];
                        // The fixed header is 240 bytes, so this read gets the remaining 1260
                        // bytes of the 1500-byte buffer.
                        String firstSearchResult = parseResponse(parameters, dis.read(parameters));
                        if (firstSearchResult == null && flagOne)
                        {
                            firstSearchResult = parseResponse(file, 128);
                        }
                        if (firstSearchResult == null && flagTwo)
                        {
                            firstSearchResult = parseResponse(sname, 64);
                        }
                        return firstSearchResult;
                    }
                }
                finally
                {
                    // Runs on every exit, including the returns inside the loop.
                    dgSocket.close();
                }
            }
        }
        catch (IOException e)
        {
            UrlLinkExtractor.getLogger().logDebug(IdConstants.DHCP_ERROR,
                    lookup[1],
                    e);
        }
        return null;
    }

    /**
     * Reads options as tag, unsigned length and value. It returns null at tag 255 and returns
     * option 252's text. Running past the data throws an EOFException, which queryDhcp logs.
     */
    private static String parseResponse(final byte[] data, int length) throws IOException
    {
        boolean tm = AuthSettings.testMode;
        DataInputStream in = new DataInputStream(
                new ByteArrayInputStream(data, 0, length));
        try
        {
            while (true)
            {
                // readByte is signed, so tag 255 reads as -1 and 252 reads as -4.
                byte tag = in.readByte();
                if (!tm && tag == -1)
                {
                    return null;
                }
                length = in.readUnsignedByte();
                if (tm)
                {
                    if (tag == -4)
                    {
                        // In test mode both flags come from the low bit of the length, and the
                        // value is skipped.
                        flagOne = (length & 1) != 0;
                        flagTwo = (length & 1) != 0;
                    }
                    in.skipBytes(length);
                    continue;
                }
                if (tag == -4)
                {
                    byte[] bData = new byte[length];
                    in.read(bData);

                    // Cut the string at the first null character
                    int bufLen = 0;
                    // For example, the bytes 'a','b',0,'c' give "ab".
                    while (bufLen < bData.length && bData[bufLen] != 0)
                    {
                        ++bufLen;
                    }
                    return new String(bData, 0, bufLen);
                }

                // Option overload
                if (tag == 52)
                {
                    if (length != 1)
                    {
                        return null;
                    }
                    length = in.readUnsignedByte();
                    // A value of 1 selects the file field, 2 the server-name field, and 3 both.
                    flagOne = length == 1 || length == 3;
                    flagTwo = length == 2 || length == 3;
                }
                else
                {
                    in.skipBytes(length);
                }
            }
        }
        finally
        {
            in.close();
        }
    }

    /**
     * Indexes 0 to 2 are log texts; index 3 is the host the request is sent to.
     */
    private static final String[] lookup;

    static
    {
        String[] randomize = {
                "", "", "", "",
        };
        lookup = randomize;

    }
}
