package com.sonyericsson.cs.device.io.a2.protocol.base;

public class CrcCalculator
{
    private short crc = 0;


    /**
     * Updates the running CRC with specified byte buffer.
     */
    public void update(byte[] bytes)
    {
        int i = 0;
        while(i < bytes.length)
        {
            updateByte(bytes[i]);
            i++;
        }
    }


    /**
     * Computes and updates the internal CRC with the byte supplied.
     */
    protected void updateByte(byte b)
    {
        crc ^= (b << 8);
        int i = 8;

        do
        {
            if((crc &(short)0x8000) != 0)
            {
                crc <<= 1;
                crc ^= (short)0x1021;
            }

            else
                crc <<= 1;
        }while(--i > 0);
    }


    /**
     * Gets the CRC value of the calculator.
     */
    public short getValue()
    {
        return crc;
    }
}
