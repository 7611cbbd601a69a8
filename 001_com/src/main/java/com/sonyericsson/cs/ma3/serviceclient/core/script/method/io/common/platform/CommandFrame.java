package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.ByteUtils;

/**
 * Platform Command Frame.
 */
public class CommandFrame extends MessageFrame {

    /** The TYPE_ID byte value. */
    public static final byte TYPE_ID = 0x09;

    /** The description. */
    public static final String description;

    /** Labels used in the text descriptions of the frame. */
    private static final String[] labels;

    static {
        description = decode("");
        labels = new String[] {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
        };
    }

    /**
     * Constructs new local instance of command frame.
     * 
     * @param packetSize the packet size.
     * @param timeout the timeout value.
     * @param tracer the code tracer reference
     */
    public CommandFrame(int packetSize, int timeout, TagProvider tracer) {
        super(packetSize, timeout, tracer);
    }

    /**
     * Gets the request byte array.
     * @return a byte array containing the request frame.
     */
    @Override
    public byte[] getRequestBody() {
        return super.getHeader();
    }

    /**
     * Gets the response byte array.
     * @return a byte array with the response frame.
     */
    @Override
    public byte[] getResponseBody() {
        return super.getBody();
    }

    /**
     * Gets the status bytes.
     * @return the status bytes.
     */
    @Override
    public byte[] getStatusBytes() {
        return super.getChecksum();
    }

    /**
     * Gets the opcode from the frame. The returned value is a byte converted
     * to an integer. It must be an unsigned int value, so integer instead of byte
     * is used.
     * @return the opcode.
     */
    @Override
    public int getOpcode() {
        return getRequestBody()[1] & 0xff;
    }

    /**
     * Getter for the Display Name.
     * @return a text description of the header bytes.
     */
    @Override
    public String getDisplayName() {

        // Describe the header bytes.
        final StringBuffer b = new StringBuffer();
        b.append(labels[2] + ByteUtils.toHexPadded2(getRequestBody()[0], 2)
            + " " + ByteUtils.toBinaryPadded(getRequestBody()[0], 8)
            + "\n");

        b.append(labels[1] + ByteUtils.toHexPadded2(getRequestBody()[1], 2) + "\n");

        b.append(labels[3]
            + OpcodeTable.describe(getRequestBody()[1], super.getMessageType(), 1)
            + "\n");

        b.append(labels[0]
            + ByteUtils.toHexPadded2(((getRequestBody()[3] << 8) + getRequestBody()[2])
                & 0xffff, 4) + "\n");

        return b.toString();
    }

    /**
     * Describes the body length and bytes of the frame.
     * @return the body description.
     */
    @Override
    public String getSourceName() {
        final boolean exit = PlatformScriptMethod.abortRequested;

        // Start with the data length.
        final StringBuffer b = new StringBuffer(labels[7] + (getResponseBody().length - 1)
            + labels[4]);

        // Check data length and compare with max message body length.
        final int indexMax = getResponseBody().length;
        int start = indexMax;
        if (!exit) {
            if (indexMax >= 32) {
                // Too long, suppress detail.
                b.append(labels[6]);
                return b.toString();
            }
            start = 0;
        }

        // Show body bytes.
        for (int index = start; index < getResponseBody().length; index++) {

            b.append(ByteUtils.toHexPadded2(getResponseBody()[index], 2)
                + " ");

            if (exit) {
                return b.toString();
            }
        }

        if (exit) {
            b.append(labels[6]);
        }

        return b.toString();
    }

    /**
     * Describes each status byte of the frame.
     * @return the status byte description.
     */
    @Override
    public String getTargetName() {
        final boolean exit = PlatformScriptMethod.abortRequested;

        final StringBuffer b = new StringBuffer();

        for (int index = 0; index < getStatusBytes().length; index++) {

            b.append(labels[5] + index + labels[4]
                + ByteUtils.toHexPadded2(getStatusBytes()[index], 2)
                + "\n");

            if (exit) {
                break;
            }
        }

        return b.toString();
    }

    /**
     * Sends a command to the Platform.
     * @param opcode the operation code of the command.
     * @param data the command data.
     * @param ackExpected boolean flag indicating whether ack is expected.
     * @param operation the operation type flag.
     * @param msgType the message type.
     * @throws ReadException reading message from Platform failed.
     */
    @Override
    public void dispatch(int opcode, byte[] data, boolean ackExpected, int operation,
        int msgType) throws ReadException {

        // Allocate the header.
        super.allocateHeader(4);

        // Byte 0.
        getRequestBody()[0] = (byte)0x80;

        // Byte 1; encoded opcode.
        final int extractedCode = OpcodeTable.encode(opcode, super.getMessageType(), 1,
            context);
        getRequestBody()[1] = (byte)extractedCode;

        // Set header flags.
        super.setHeaderFlag(ackExpected);

        // Set length field.
        super.setLengthField(data.length);

        // Set type bits.
        super.setTypeBits(operation);

        // Set priority bits.
        super.setPriorityBits(msgType);

        // Set message body.
        super.setBody(data);

        // Allocate checksum buffer.
        super.allocateChecksum(1);

        // Reset the checksum and add the header bytes.
        super.resetChecksum();
        super.updateChecksum(getRequestBody());

        // Add the message body bytes.
        super.updateChecksum(getResponseBody());

        // Finalize the checksum.
        super.finalizeChecksum();
    }

    /**
     * Decodes a stored string with a repeating five-value key.
     */
    private static String decode(String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
