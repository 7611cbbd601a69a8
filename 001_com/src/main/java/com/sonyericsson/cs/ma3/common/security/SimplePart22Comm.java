package com.sonyericsson.cs.ma3.common.security;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.constants.IdConstants;

public class SimplePart22Comm implements Part22CommInterface {
    private TagProvider tagProvider;

    SimpleCommInterface commInterface;

    private static final String[] messages;

    private static Logger2 logger;

    private static final byte[] PART22_PROTOCOL_VERSION = { 0x00, 0x01 };

    /**
     * Constructor for the SimplePart22Comm class
     *
     */

    public SimplePart22Comm(SimpleCommInterface commInterface, TagProvider tagProvider) {
        this.commInterface = commInterface;
        this.tagProvider = tagProvider;
    }

    @Override
    public boolean startP22Verification() {
        commInterface.send(getStartPackage(), tagProvider);

        byte[] startPackage = commInterface.receive(tagProvider);

        if (startPackage == null) {
            return false;
        }

        if (startPackage[0] == 'E' && startPackage[1] == 'p') {
            return true;
        }

        return false;
    }

    /**
     * Returns K1 from the server.
     *
     *
     * @param randomSeed
     *            The randomly created session key seed.
     *
     * @return K1 from the server, three bytes.
     */
    @Override
    public byte[] sendRandomSeed(byte[] randomSeed) {
        commInterface.send(getRandomPackage(randomSeed), tagProvider);

        byte[] answer = commInterface.receive(tagProvider);
        if (answer == null) {
            return null;
        }

        if (answer.length >= 6) {
            // Command 'O' == 79
            if (answer[0] != 'O') {
                return null;
            }
            byte[] k1 = new byte[3];
            System.arraycopy(answer, 3, k1, 0, k1.length);
            return k1;
        }

        return null;
    }

    /**
     * Sends the challenge response and verifies the answer from the server.
     *
     *
     * @param hash
     *            Challenge response.
     *
     * @return true if successful, else false.
     */
    @Override
    public boolean sendChallengeResponse(byte[] hash) {
        commInterface.send(getChallengeResponsePackage(hash), tagProvider);

        byte[] response = commInterface.receive(tagProvider);

        if (response == null) {
            logger.logDebug(IdConstants.UL, messages[2]);
            return false;
        }

        if (response[0] == 'E') {
            if (response[1] == '$') {
                logger.logDebug(messages[0]);
                return true;
            } else {
                logger.logDebug(IdConstants.WL, messages[1]);
                return false;
            }
        } else {
            logger.logDebug(IdConstants.VL, messages[3]);
            return false;
        }

    }

    /**
     * Calculates the checksum for the 'Part 22' communication.
     *
     *
     * @param data
     *            The array that the checksum should be calculated on.
     *
     * @param offset
     *            The offset at which, in array data, start calculate the checksum.
     *
     * @param length
     *            The end index, in array data, up to which the checksum is calculated at least.
     *
     * @return The checksum.
     */
    private static int part22CheckSum(byte[] data, int offset, int length) {
        int sum = -1; // set initial to -1 in order to match the protocol

        // sums up to the given end index, but never stops before the end of the array
        for (int i = offset; i < length || i < data.length; i++) {
            sum += data[i];
        }

        sum = (0x100 - (sum & 0xff)) - 5;

        return sum;
    }

    /**
     * Builds a byte array representing the start package sent in Part 22.
     *
     *
     * @return The byte array that contains the package. Three bytes.
     */
    private static byte[] getStartPackage() {
        byte[] packet = new byte[3];

        packet[0] = 'P';
        packet[1] = 0;
        packet[2] = (byte) part22CheckSum(packet, 0, 1);

        return packet;
    }

    /**
     * Builds a byte array representing the random package sent in Part 22.
     *
     *
     * @param randomSeed
     *            The randomly generated seed that should be sent.
     *
     * @return The byte array that contains the package.
     */
    private static byte[] getRandomPackage(byte[] randomSeed) {
        byte[] packet = new byte[3 + randomSeed.length + 1];

        packet[0] = 'B';
        packet[1] = PART22_PROTOCOL_VERSION[0];
        packet[2] = PART22_PROTOCOL_VERSION[1];

        System.arraycopy(randomSeed, 0, packet, 3, randomSeed.length);

        int sum = part22CheckSum(packet, 0, packet.length - 1);

        packet[3 + randomSeed.length] = (byte) sum;

        return packet;
    }

    /**
     * Builds a byte array representing the challenge response sent in Part 22.
     *
     *
     * @param hash
     *            The byte array to send.
     *
     * @return The byte array that contains the package.
     */
    private static byte[] getChallengeResponsePackage(byte[] hash) {
        byte[] packet = new byte[3 + hash.length + 1];

        packet[0] = 'C';
        packet[1] = PART22_PROTOCOL_VERSION[0];
        packet[2] = PART22_PROTOCOL_VERSION[1];

        System.arraycopy(hash, 0, packet, 3, hash.length);

        int sum = part22CheckSum(packet, 0, packet.length - 1);

        packet[3 + hash.length] = (byte) sum;

        return packet;
    }

    static {
        final String[] strings = new String[4];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        messages = strings;
        SimplePart22Comm.logger = Log.getDefaultLogger();
    }

    /**
     * Removes the XOR masking from a stored message string.
     */
    private static String decode(String str) {
        char[] cc = str.toCharArray();
        for (int i = 0; i < cc.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 9;
                    break;
                case 1:
                    mask = 68;
                    break;
                case 2:
                    mask = 109;
                    break;
                case 3:
                    mask = 14;
                    break;
                default:
                    mask = 61;
                    break;
            }
            cc[i] = (char) (cc[i] ^ mask);
        }
        return new String(cc).intern();
    }
}
