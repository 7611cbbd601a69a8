package com.sonyericsson.cs.generic.zip;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Utility class for zip operations.
 *
 */

public class ZipUtils
{
    public static boolean flag;

    /**
     * Zips the bytes.
     *
     * @param data The bytes to be zipped.
     * @param entryName The name of the file inside the zip file.
     * @return The input data as zipped bytes.
     * @throws IOException Thrown if an I/O error occurs.
     */
    public static byte[] zipBytes(byte[] data, String entryName) throws IOException
    {
        boolean flag = ZipUtils.flag;
        ByteArrayOutputStream byteArrayOutputStream = null;
        ZipOutputStream zipOutputStream = null;
        BufferedInputStream inputStream = null;

        try
        {
            byteArrayOutputStream = new ByteArrayOutputStream();
            zipOutputStream = new ZipOutputStream(new BufferedOutputStream(byteArrayOutputStream));
            zipOutputStream.setMethod(ZipOutputStream.DEFLATED);

            byte[] buffer = new byte[BUFFER_SIZE];
            int bytesRead;

            inputStream = new BufferedInputStream(new ByteArrayInputStream(data), BUFFER_SIZE);

            ZipEntry zipEntry = new ZipEntry(entryName);
            zipOutputStream.putNextEntry(zipEntry);

            while ((bytesRead = inputStream.read(buffer)) != -1)
            {
                zipOutputStream.write(buffer, 0, bytesRead);
            }
        }
        finally
        {
            StreamUtils.closeOutputStream(zipOutputStream);
            StreamUtils.closeInputStream(inputStream);
        }

        byte[] zipped = byteArrayOutputStream.toByteArray();
        if (flag)
        {
            ByteUtils.flag = !ByteUtils.flag;
        }
        return zipped;
    }

    private ZipUtils()
    {
    }

    private static final int BUFFER_SIZE = 4096;
}
