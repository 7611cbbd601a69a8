package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.generic.bytes.ByteArrayBuilder;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;

import java.io.IOException;

/**
 * Represents zplus message payload
 */
public class MessagePayload
{
    private byte[] tagBytes;

    private byte[] bodyBytes;

    private byte[] extraBytes;

    private byte[] trailerBytes;

    private byte[] checksumBytes;

    private byte[] lengthBytes;

    private byte[] footerBytes;

    private static Logger2 log = Log.getDefaultLogger();

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        ByteArrayBuilder encoded = encodeFields();
        return texts[1] + encoded.toString();
    }

    public MessagePayload()
    {
        // Empty payload
    }

    /**
     * Create complete payload
     *
     * @param aTag TAG field
     * @param aBody BODY field
     * @param anExtra EXTRA field
     * @param aTrailer TRAILER field
     * @param aChecksum CHECKSUM field
     * @param aLength LENGTH field
     * @param aFooter FOOTER field
     */
    public MessagePayload(byte[] aTag, byte[] aBody, byte[] anExtra, byte[] aTrailer, byte[] aChecksum, byte[] aLength,
            byte[] aFooter)
    {
        int flag = ZPlusMessage.checkFlag?1:0;
        this.tagBytes = aTag;
        this.bodyBytes = aBody;
        this.extraBytes = anExtra;
        this.trailerBytes = aTrailer;
        this.checksumBytes = aChecksum;
        this.lengthBytes = aLength;
        this.footerBytes = aFooter;
        if(Log.debugMode) {
            if(flag == 0) {
                ZPlusMessage.checkFlag = true;
            } else {
                ZPlusMessage.checkFlag = false;
            }
        }
    }

    /**
     * Reads payload from device
     *
     * @param aDevice Device to read from
     * @param aTimeout Time out to wait for data
     * @param aMaxLength maximum length of the buffer to read
     */
    public MessagePayload(DeviceConnection2 aDevice, int aTimeout, int aMaxLength)
    {
        this();
        byte[] data = null;

        boolean flag = ZPlusMessage.checkFlag;

        if (aTimeout == 0)
        {
            // no data expected
        }
        else
        {
            try
            {
                if (aTimeout == -1)
                {
                    data = aDevice.readBlock(aMaxLength);
                }
                else
                {
                    data = aDevice.readRange(aTimeout, aMaxLength);
                }

                int expectedLength = 1;

                if (flag == false)
                {
                    if (data == null)
                    {
                        return;
                    }

                    if (data.length == expectedLength)
                    {
                        this.lengthBytes = data;
                        return;
                    }

                    expectedLength = 2;
                }

                if (data.length == expectedLength)
                {
                    this.bodyBytes = data;
                }
            }
            catch (IOException e)
            {
                log.logVerbose(IdConstants.ZPLUS_PAYLOAD_READ_FAILED, texts[0], e);
            }
        }
    }

    /**
     * Encode the payload
     * @return encoded payload
     */
    ByteArrayBuilder encodeFields()
    {
        ByteArrayBuilder stream = new ByteArrayBuilder();

        boolean flag = ZPlusMessage.checkFlag;

        writeField(stream, tagBytes);
        writeField(stream, bodyBytes);
        writeField(stream, lengthBytes);
        writeField(stream, footerBytes);
        writeField(stream, extraBytes);
        writeField(stream, trailerBytes);
        writeField(stream, checksumBytes);
        if(flag == true) {
            Log.debugMode = !Log.debugMode;
        }
        return stream;
    }

    /**
     * Return bytes written into stream buffer;
     * @return output data
     */
    byte[] toByteArray()
    {
        ByteArrayBuilder stream = encodeFields();
        byte[] array = stream.toByteArray();
        return array;
    }

    /**
     * Writes one of the fields into packet
     *
     * @param aStream Stream to write to
     * @param aFieldData Data of the field
     */
    private void writeField(ByteArrayBuilder aStream, byte[] aFieldData)
    {
        if (aStream != null && aFieldData != null)
        {
            aStream.addAll(aFieldData);
        }
    }

    private static final String[] texts;
    static
    {
        String[] strings = new String[2];
        String[] encoded = { "", "" };
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();

            for (int j = 0; j < chars.length; j++)
            {
                int key;
                switch (j % 5)
                {
                    case 0:
                        key = 15;
                        break;
                    case 1:
                        key = 18;
                        break;
                    case 2:
                        key = 92;
                        break;
                    case 3:
                        key = 20;
                        break;
                    default:
                        key = 71;
                        break;
                }
                chars[j] ^= key;
            }

            strings[n] = new String(chars).intern();
        }

        texts = strings;
    }
}
