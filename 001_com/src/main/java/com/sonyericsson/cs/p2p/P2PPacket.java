package com.sonyericsson.cs.p2p;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.common.communication.coding.ObjectCoder;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.p2p.requests.P2PArbitraryRequest;
import com.sonyericsson.cs.p2p.requests.P2PConnectedRequest;
import com.sonyericsson.cs.p2p.requests.P2PPingRequest;
import com.sonyericsson.cs.p2p.responses.P2PArbitraryResponse;
import com.sonyericsson.cs.p2p.responses.P2PConnectedResponse;
import com.sonyericsson.cs.p2p.responses.P2PPingResponse;
import com.sonyericsson.cs.p2p.responses.P2PResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.InetAddress;

/**
 * This is a super class for UDP packet objects, used in P2P. Subclasses of this object contain
 * the real data.
 */
public abstract class P2PPacket implements Serializable {
    private static final long serialVersionUID = 1L;

    private long aId;
    private InetAddress aSenderIpAddress;

    private static Logger2 aLogger = Log.getDefaultLogger();

    public static int logger;

    /**
     * Writes the fields of a packet after its head.
     */
    protected interface Body {
        void write(ObjectOutputStream out) throws IOException;
    }

    /**
     * Set message id.
     *
     * @param id
     *            the id
     */
    public void setId(long id) {
        aId = id;
    }

    /**
     * Gets the id.
     *
     * @return the id
     */
    public long getId() {
        return aId;
    }

    /**
     * Sets the sender ip adress.
     *
     * @param ipAdress
     *            the new sender ip adress
     */
    public void setSenderIpAddress(InetAddress ipAdress) {
        aSenderIpAddress = ipAdress;
    }

    /**
     * Gets the sender ip adress.
     *
     * @return the sender ip address
     */
    public InetAddress getSenderIpAddress() {
        return aSenderIpAddress;
    }

    /**
     * Creates a description in byte array form, from which the object can be recreated with the parseP2PPacket
     * method.
     *
     * @return the bytes
     */
    public abstract byte[] getBytes();

    /**
     * Gives the bytes of a packet as parseP2PPacket reads them: the id, the packet marker, the type and the fields.
     *
     * @param type the type of the packet
     * @param body writes the fields
     * @return the bytes
     */
    protected byte[] encode(int type, Body body) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeLong(aId);
            out.writeUTF(aString[0]);
            out.writeInt(type);
            body.write(out);
            out.close();
        } catch (IOException e) {
            // a stream to memory does not fail, but a field that cannot be serialized does
            throw new IllegalArgumentException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * Copies the array into a new array of the given length, truncating it if it is longer.
     *
     * @param anArray
     *            of unknown length
     * @param newLength
     *            length of the returned array.
     * @return newLength sized array.
     */
    protected byte[] adjustArrayLength(byte[] anArray, int newLength) {
        byte[] tempArray = new byte[newLength];
        if (anArray.length > newLength) {
            System.arraycopy(anArray, 0, tempArray, 0, newLength);
        } else {
            System.arraycopy(anArray, 0, tempArray, 0, anArray.length);
        }
        return tempArray;
    }

    /**
     * Given  a received P2P packet (that is inside a datagram packet),
     * this method returns a single subclass of this object
     * that represents the packet, or null if it cannot be parsed.
     * 
     * @param packet
     *            the packet
     * 
     * @return the p2 p object
     */
    public static P2PPacket parseP2PPacket(DatagramPacket packet) {
        P2PPacket reg = null;
        try {
            ByteArrayInputStream bytIn = new ByteArrayInputStream(packet.getData());
            ObjectInputStream objIn = new ObjectInputStream(bytIn);
            objIn.setObjectInputFilter(ObjectCoder.MESSAGE_FILTER);
            // first we get the id.
            long id = objIn.readLong();
            // check the packet marker.
            String verifyString = objIn.readUTF();
            if (!aString[0].equals(verifyString)) {
                // Not a P2P packet.
                return null;
            }
            int packetType = objIn.readInt();
            if (packetType == 1) {
                String servername = objIn.readUTF();
                reg = new P2PPingRequest(servername);
            } else if (packetType == 3) {
                String peerSchool = objIn.readUTF();
                reg = new P2PConnectedRequest(peerSchool);
            } else if (packetType == 5) {
                Object obj = objIn.readObject();
                reg = new P2PArbitraryRequest(obj);
            } else if (packetType == 2) {
                String servername = objIn.readUTF();
                boolean isOnline = objIn.readBoolean();
                reg = new P2PPingResponse(servername, isOnline);
            } else if (packetType == 4) {
                int port = objIn.readInt();
                reg = new P2PConnectedResponse(port);
            } else if (packetType == 6) {
                Object obj = objIn.readObject();
                reg = obj instanceof P2PResponse ? (P2PResponse) obj : new P2PArbitraryResponse(obj);
            }
            if (reg != null) {
                reg.setId(id);
                reg.setSenderIpAddress(packet.getAddress());
                return reg;
            }

        } catch (Exception e) {
            aLogger.logDebug(IdConstants.P2P_LOG, aString[1] + e.getMessage(), e);
        }
        return null;
    }

    private static final String[] aString = new String[] { decode(""), decode("") };

    // Decodes an XOR-masked string constant.
    private static String decode(String encoded) {
        char[] data = encoded.toCharArray();
        for (int i = 0; i < data.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 0x18;
                break;
            case 1:
                key = 0x65;
                break;
            case 2:
                key = 0x79;
                break;
            case 3:
                key = 0x26;
                break;
            default:
                key = 0x3d;
                break;
            }
            data[i] = (char) (data[i] ^ key);
        }
        return new String(data).intern();
    }

}
