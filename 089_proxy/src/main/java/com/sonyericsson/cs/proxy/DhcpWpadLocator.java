package com.sonyericsson.cs.proxy;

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
 * Gets the URL of the PAC file by sending DHCP messages according to RFC 2131
 * and RFC 2132.
 */
final class DhcpWpadLocator {

    /** True if we shall use the file section when parsing. */
    private boolean useFileSection = false;

    /** True if we shall use the sname section when parsing. */
    private boolean useSnameSection = false;

    /** The random number generator. */
    private Random random = new Random();

    /** The DHCP server address. */
    private static final String dhcpServerAddress = unscramble("");

    /**
     * Reverses the XOR scrambling of a string constant.
     *
     * @param s
     *            the scrambled string.
     * @return the plain string.
     */
    private static String unscramble(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Sends DHCPINFORM messages from UDP port 68 to UDP port 67 until a DHCP
     * server replies with a usable PAC URL.
     * <p>
     * Each message waits up to 5 seconds for a reply.
     * The maximum number of messages sent is 3.
     * </p>
     *
     * @return the URL of the PAC file or empty string if the local host has
     *         no IPv4 address or null if there was no usable reply
     *         after 3 tries.
     * @throws IOException
     *             if a socket to port 68 or 67 can't be opened.
     */
    String discover() throws IOException {
        String pacUrl = null;
        for (int i = 1; pacUrl == null && i <= 3; i++) {
            pacUrl = sendDiscover();
        }
        return pacUrl;
    }

    /**
     * Sends a DHCPINFORM message and waits up to 5 seconds for each reply.
     * At most 100 messages that aren't replies with the same XID are handled.
     *
     * @return the URL of the PAC file or empty string if the local host has
     *         no IPv4 address or null if there was no usable reply.
     * @throws IOException
     *             if a socket to port 68 or 67 can't be opened.
     */
    private String sendDiscover() throws IOException {

        int xid = this.random.nextInt();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        dos.writeByte(1); // DHCP message type. 1 = request
        dos.writeByte(0); // Hardware type. 0 = unspecified

        dos.writeByte(16); // Hardware address length
        dos.writeByte(0); // Hops
        dos.writeInt(xid); // Transaction ID
        dos.writeShort(0); // Seconds
        dos.writeShort(0); // Bootp flags
        InetAddress host = InetAddress.getLocalHost();

        if (host instanceof Inet4Address) {
            dos.write(host.getAddress()); // Client IP address
        } else {
            return "";
        }

        dos.writeInt(0); // Your IP address
        dos.writeInt(0); // Next server IP address
        dos.writeInt(0); // Relay agent IP address
        dos.write(new byte[16]); // Client hardware address
        dos.write(new byte[64]); // Server host name
        dos.write(new byte[128]); // Boot file name
        dos.writeInt(0x63825363); // The magic cookie
        dos.writeByte(53); // Option DHCP message type.
        dos.writeByte(1); // Size of option data
        dos.writeByte(8); // DHCPINFORM
        dos.writeByte(55); // Option Parameter Request List
        dos.writeByte(1); // Size of option data
        dos.writeByte(252); // Option 252, the PAC URL
        dos.writeByte(255); // The end

        byte[] data = baos.toByteArray();

        DatagramPacket discover = new DatagramPacket(data, data.length,
                InetAddress.getByName(dhcpServerAddress), 67);

        DatagramSocket socket = new DatagramSocket(68);

        try {
            socket.send(discover);
            byte[] rawReply = new byte[1500];
            DatagramPacket offer = new DatagramPacket(rawReply, rawReply.length);
            socket.setSoTimeout(5000);
            int nbrMessages = 1;
            for (boolean tryAgain = true; tryAgain;) {
                if (nbrMessages > 100) {
                    // We already handled 100 DHCP messages of which none was a reply
                    // with the same XID. Give up.
                    return null;
                }
                tryAgain = false;
                nbrMessages++;
                socket.receive(offer);

                DataInputStream reader = new DataInputStream(new ByteArrayInputStream(rawReply));
                if (reader.readByte() != 2) { // DHCP message type. 2 = reply
                    tryAgain = true;
                    continue;
                }
                reader.skipBytes(3);
                if (reader.readInt() != xid) { // Transaction ID
                    tryAgain = true;
                    continue;
                }
                reader.skipBytes(36); // Skip tons of stuff we don't care about
                byte[] shortPacUrl = new byte[64];
                reader.read(shortPacUrl); // Server host name
                byte[] longPacUrl = new byte[128];
                reader.read(longPacUrl); // Boot file name
                if (reader.readInt() != 0x63825363) { // The magic cookie
                    return null;
                }
                // Find option 252 in the options field.
                byte[] options = new byte[2000];
                int optionsLength = reader.read(options);
                String url = parseWpadUrl(options, optionsLength);

                if (url == null && this.useFileSection) {
                    url = parseWpadUrl(longPacUrl, longPacUrl.length);
                }

                if (url == null && this.useSnameSection) {
                    url = parseWpadUrl(shortPacUrl, shortPacUrl.length);
                }

                return url;
            }
        } catch (SocketTimeoutException e) {
            return null;
        } finally {
            socket.close();
        }
        return null;
    }

    /**
     * Finds the WPAD URL option in a buffer in the DHCP format.
     *
     * @param buf
     *            the buffer that contains a sequence of DHCP options.
     * @param len
     *            the number of valid elements of buf.
     * @return the WPAD URL defined in buf or null if no valid was found.
     * @throws IOException
     *             if the options can't be read or DataInputStream.close() fails.
     */
    private String parseWpadUrl(byte[] buf, int len) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(buf, 0, len));
        try {
            for (byte optionTag = in.readByte(); optionTag != -1; optionTag = in.readByte()) {
                int optionLength = in.readUnsignedByte();
                if (optionTag == -4) {
                    byte[] data = new byte[optionLength];
                    in.read(data);

                    for (int i = 0; i < data.length; i++) {
                        if (data[i] == 0) {
                            return new String(data, 0, i);
                        }
                    }
                    return new String(data, 0, data.length);
                } else if (optionTag == 52) {
                    if (optionLength == 1) {
                        int w = in.readUnsignedByte();
                        this.useFileSection = w == 1 || w == 3;
                        this.useSnameSection = w == 2 || w == 3;
                        continue;
                    }
                    return null;
                }
                in.skipBytes(optionLength);
            }
            return null;
        } finally {
            in.close();
        }
    }
}
