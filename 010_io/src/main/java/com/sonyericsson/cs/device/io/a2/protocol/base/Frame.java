/*
 * Builds the common wire frame: a start marker, a four-byte header of command, origin, target and
 * status, a payload supplied by the subclass, and a two-byte CRC. toBytes assembles these parts,
 * and computeCrc feeds the same marker, header and payload through CrcCalculator, so the CRC
 * covers every byte before it. headerBytes and payloadBytes are called once for the layout and
 * again for the CRC, so a subclass's payloadBytes has to return the same bytes on each call.
 * toString renders the fields, with names for some known values, and ends with a hex dump of the
 * encoded frame.
 */
package com.sonyericsson.cs.device.io.a2.protocol.base;

import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class Frame
{
    /**
     * Written first in every encoded frame and fed to the CRC before the header.
     */
    public static final byte START_MARKER = (byte)0xAA;
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };
    private byte command;
    private byte origin;
    private byte target;
    private byte status;


    /**
     * The parameter order here differs from the byte order that headerBytes writes (command,
     * origin, target, status).
     */
    public Frame(byte origin, byte target, byte command, byte status)
    {
        this.origin = origin;
        this.target = target;
        this.command = command;
        this.status = status;
    }


    /**
     * Reverses the XOR masking applied to the stored strings.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
            case 0:
                mask = 70;
                break;
            case 1:
                mask = 62;
                break;
            case 2:
                mask = 40;
                break;
            case 3:
                mask = 8;
                break;
            default:
                mask = 107;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }


    public byte getTarget()
    {
        return target;
    }


    public byte getOrigin()
    {
        return origin;
    }


    public byte getCommand()
    {
        return command;
    }


    public byte getStatus()
    {
        return status;
    }


    /**
     * For a DataFrame with a 16-byte payload: 1 marker + 4 header + 23 payload-section bytes + 2
     * CRC = 30 bytes. The CRC comes from fresh calls to headerBytes and payloadBytes, not from the
     * arrays held here.
     */
    public byte[] toBytes()
    {
        byte[] headerBytes = headerBytes();
        byte[] payloadBytes = payloadBytes();
        short crc = computeCrc();

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream ds = new DataOutputStream(bos);

        try
        {
            ds.write(START_MARKER);
            ds.write(headerBytes);
            ds.write(payloadBytes);
            // The same true flag is passed to ByteUtils as for DataFrame's length field, so both
            // multi-byte fields use one byte order.
            ds.write(ByteUtils.shortToBytes(crc, true));
        } catch (IOException e)
        {
            throw new RuntimeException(e);
        }

        return bos.toByteArray();
    }


    /**
     * A new calculator starts from 0 on each call. The single marker byte goes through the
     * protected updateByte, then the arrays go through update. The order matters because the CRC
     * is a running value.
     */
    public short computeCrc()
    {
        CrcCalculator calc = new CrcCalculator();

        calc.updateByte(START_MARKER);
        calc.update(headerBytes());
        calc.update(payloadBytes());

        return calc.getValue();
    }


    private byte[] headerBytes()
    {
        // This is the wire order, and it is not the constructor's parameter order.
        byte[] headerBytes = new byte[4];
        headerBytes[0] = getCommand();
        headerBytes[1] = getOrigin();
        headerBytes[2] = getTarget();
        headerBytes[3] = getStatus();

        return headerBytes;
    }


    public abstract byte[] payloadBytes();


    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append(ByteUtils.byteToHexString(command) + "");
        // Masking with 0xFF compares the command as unsigned, so a byte of -5 matches case 0xFB.
        // Commands without a case get only their hex value.
        switch(0xFF & command)
        {
        case 0x01:
            builder.append(STRINGS[1]);
            break;

        case 0x06:
            builder.append(STRINGS[5]);
            break;

        case 0x07:
            builder.append(STRINGS[8]);
            break;

        case 0xFB:
            builder.append(STRINGS[9]);
            break;

        default:
            builder.append("");
        }

        builder.append(STRINGS[10]);

        // Origin and target are left out of the text for 0xFB commands.
        if ((0xFF & command) != 0xFB)
        {
            builder.append(STRINGS[6] + ByteUtils.byteToHexString(origin) + "");

            // The signed byte is compared directly; only 0, 1 and 2 get a name.
            switch(origin)
            {
            case 0:
                builder.append(STRINGS[4]);
                break;
            case 1:
                builder.append(STRINGS[2]);
                break;
            case 2:
                builder.append(STRINGS[0]);
                break;
            default:
                builder.append("");
            }

            builder.append(STRINGS[11] + ByteUtils.byteToHexString(target) + "");

            switch(target)
            {
            case 0:
                builder.append(STRINGS[4]);
                break;
            case 1:
                builder.append(STRINGS[2]);
                break;
            case 2:
                builder.append(STRINGS[0]);
                break;
            default:
                builder.append("");
            }

            builder.append("");
        }

        builder.append(STRINGS[7] + ByteUtils.byteToHexString(status));
        // Calls toBytes, so each toString encodes the whole frame and computes its CRC again.
        builder.append(STRINGS[3] + ByteUtils.bytesToHexString(toBytes(), 40) + "");

        return builder.toString();
    }
}
