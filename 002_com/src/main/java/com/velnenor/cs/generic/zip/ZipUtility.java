package com.velnenor.cs.generic.zip;

import com.velnenor.cs.generic.stream.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * This class enables the ability to compress byte arrays to zip.
 */
public class ZipUtility {
    
    /**
     * Private constructor. This class is a library with static methods.
     */
    private ZipUtility() {
    }

    private static final int LENGTH = 4096;
    
    /**
     * Compresses a passed byte array to a zip format, where a predefined
     * name may be given to the input.
     *
     * @param aDataArray Given data to compress.
     * @param aEntryName ZipEntry name to compressed file.
     * @return Compressed zip contents in a byte array.
     * @throws IOException If compression of file throws IOException.
     */
    public static byte[] createZipArray(byte[] aDataArray, String aEntryName) throws IOException {

        ZipOutputStream outputstream = null;
        BufferedInputStream inputstream = null;
        ByteArrayOutputStream outputarraystream = null;

        try {
            outputarraystream = new ByteArrayOutputStream();
            outputstream = new ZipOutputStream(new BufferedOutputStream(outputarraystream));
            // With DEFLATED, size and CRC need not be set on the entry beforehand, as STORED would
            // require.
            outputstream.setMethod(ZipOutputStream.DEFLATED);

            byte data[] = new byte[LENGTH];
            inputstream = new BufferedInputStream(new ByteArrayInputStream(aDataArray), LENGTH);

            ZipEntry entry = new ZipEntry(aEntryName);
            outputstream.putNextEntry(entry);

            int count;
            while ((count = inputstream.read(data)) != -1) {
                outputstream.write(data, 0, count);
            }
        } finally {
            // Closing the zip stream writes the end of the archive and flushes the
            // BufferedOutputStream into the byte array. This must happen before toByteArray below,
            // or the returned zip would be incomplete.
            StreamUtils.closeQuietly(outputstream, inputstream);
        }
        
        // outputarraystream is assigned first in the try, so it is never null when this line is
        // reached.
        return outputarraystream.toByteArray();

    }

}
