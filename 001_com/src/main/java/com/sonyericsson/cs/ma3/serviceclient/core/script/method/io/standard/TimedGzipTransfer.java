/*
 * Sends a decrypted, gunzipped payload to a device over a serial connection in chunks of at most
 * 256 bytes, and checks the result with a checksum that the device reports back. The constructor
 * passes its arguments to StreamDownloader and keeps the owning SerialFileTransferMethod, which
 * supplies the logger and the security handler. download runs a fixed sequence: a start command,
 * an 8-byte header with the offset and the length, the data chunks with a running sum, and closing
 * replies. It then resends the header behind one marker byte, parses the device's hex checksum and
 * compares it with the sum.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

class TimedGzipTransfer extends StreamDownloader {
    /**
     * Largest chunk written per loop pass; only the final chunk of a transfer can be shorter.
     */
    private final int bufferSize = 256;
    final SerialFileTransferMethod owner;
    /**
     * Message and reply texts, filled once by the static block below and indexed by position
     * throughout download.
     */
    private static final String[] STRINGS;

    static {
        // Each entry goes through decode, so STRINGS has the same length and order as this array.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int idx = 0; idx < encoded.length; idx++) {
            STRINGS[idx] = decode(encoded[idx]);
        }
    }

    /**
     * Reverses the character-wise XOR applied to the stored strings.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            // The XOR key repeats every five characters, so characters 0 and 5 share a key, as do
            // 1 and 6, and so on.
            switch (pos % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        // Interning lets equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * May throw whatever the StreamDownloader constructor throws; owner is also kept here for
     * calls to the security handler.
     */
    public TimedGzipTransfer(SerialFileTransferMethod owner, InputStream stream, long length, String hash,
            DeviceConnection2 connection, ScriptContext context, int id, TagProvider tagParent) throws Exception {
        super(owner, stream, length, hash, connection, context, id, tagParent);
        this.owner = owner;
    }

    /**
     * Sends the stream to the device in chunks after a handshake and verifies the checksum returned by the
     * device.
     */
    @Override
    public boolean download(TagProvider tagParent) throws Exception {
        int i;
        final ProgressListener progressListener = ServiceClientManager.getSession()
            .forDevice(context2.getDevice())
            .getProgressListener();

        SerialFileTransferMethod.getLogger().debug(STRINGS[2], tagParent);
        SerialFileTransferMethod.getLogger().debug(STRINGS[3], tagParent);
        connection.isOpen();

        long performanceTimestampStart = System.currentTimeMillis();

        InputStream cryptoStream = null;
        boolean gzip = true;
        InputStream stream = null;

        int chunkSize = bufferSize;
        int totalSent = 0;
        int bytesRead = 0;
        int totalBytesRead = 0;
        long checksum = 0;
        byte[] recvBuf;

        connection.isOpen();
        SerialFileTransferMethod.getLogger().debug(STRINGS[4] + 2048, tagParent);

        // Setup time is reported as a negative value, as it is after each chunk.
        progressListener.update(-(System.currentTimeMillis() - performanceTimestampStart));

        // The raw stream is decrypted first and then gunzipped, so the reads below get plain
        // payload bytes.
        if (gzip) {
            cryptoStream = SerialFileTransferMethod.getSecurityHandler(owner).openDecrypting(readStream);
            stream = new GZIPInputStream(cryptoStream);
        } else {
            stream = new DecryptingInputStream(owner, readStream);
        }

        connection.writeBytes(ByteUtils.stringToBytes(""));

        recvBuf = connection.readBlock(3000);

        // Any reply other than the expected one stops the transfer before the header is sent.
        if (!"".equals(new String(recvBuf))) {
            throw new Exception(STRINGS[5]);
        }

        // Holds the offset then the length, each as four bytes with the lowest byte first; an
        // offset of 0x01020304 is sent as 04 03 02 01.
        byte[] sendBuf = new byte[8];
        i = 0;
        sendBuf[i++] = (byte) (currentOffset & 0xFF);
        sendBuf[i++] = (byte) (currentOffset >> 8 & 0xFF);
        sendBuf[i++] = (byte) (currentOffset >> 16 & 0xFF);
        sendBuf[i++] = (byte) (currentOffset >> 24 & 0xFF);

        sendBuf[i++] = (byte) (totalLength & 0xFF);
        sendBuf[i++] = (byte) (totalLength >> 8 & 0xFF);
        sendBuf[i++] = (byte) (totalLength >> 16 & 0xFF);
        sendBuf[i++] = (byte) (totalLength >> 24 & 0xFF);

        connection.writeBytes(sendBuf);

        recvBuf = connection.readBlock(1000);

        if (!"".equals(new String(recvBuf))) {
            throw new Exception(STRINGS[12]);
        }

        // For a length of 600, the chunks are 256, 256 and 88 bytes.
        while (totalSent < totalLength) {
            // Measure the time to read and write a block
            performanceTimestampStart = System.currentTimeMillis();

            // Local buffer remaining
            bytesRead = totalLength - totalSent;
            int fileReadSize = chunkSize;

            // Never read more than what remains
            if (bytesRead < chunkSize) {
                fileReadSize = totalLength - totalSent;
            } else {
                fileReadSize = chunkSize;
            }

            byte[] dataBuf = new byte[fileReadSize];

            int nextRead = 0;
            int expectedBytes = dataBuf.length;

            // A single read may return fewer bytes than asked, so this loops until the chunk is
            // full; a return of 0 or -1 aborts with STRINGS[6].
            while (nextRead < dataBuf.length) {
                bytesRead = stream.read(dataBuf, nextRead, expectedBytes);

                if (bytesRead > 0) {
                    nextRead += bytesRead;
                } else {
                    throw new Exception(STRINGS[6]);
                }

                if (nextRead < dataBuf.length) {
                    expectedBytes = dataBuf.length - nextRead;

                }
            }

            totalBytesRead += dataBuf.length;

            // Parity restarts at each chunk, which matches the whole-stream byte order because
            // full chunks are 256 bytes, an even count. Bytes 0x12, 0x34 add 0x12 + 0x3400 =
            // 0x3412; the mask strips sign bits from bytes above 0x7F.
            for (i = 0; i < dataBuf.length; i++) {
                // Even bytes count as the low byte, odd bytes as the high byte
                if (i % 2 == 0) {
                    checksum += 0xFF & dataBuf[i];
                } else {
                    checksum += 0xFF00 & dataBuf[i] << 8;
                }
            }

            connection.writeBytes(dataBuf);
            totalSent += dataBuf.length;

            progressListener.update(dataBuf.length);
            // currentOffset advances only after a chunk has been written, so it counts bytes sent
            // to the device.
            currentOffset += dataBuf.length;

            progressListener.update(-(System.currentTimeMillis() - performanceTimestampStart));
        }

        SerialFileTransferMethod.getLogger().debug(STRINGS[9] + Long.toHexString(checksum), tagParent);

        // The device must answer with a non-empty reply that contains the expected marker, or the
        // transfer fails with STRINGS[1].
        recvBuf = connection.readBlock(3000);

        if (recvBuf.length == 0) {
            throw new Exception(STRINGS[1]);
        }

        i = new String(recvBuf).indexOf("");

        if (i == -1) {
            throw new Exception(STRINGS[1]);
        }

        connection.writeBytes(ByteUtils.stringToBytes(""));
        recvBuf = connection.readBlock(3000);

        if (recvBuf.length == 0) {
            throw new Exception(STRINGS[13]);
        }

        i = new String(recvBuf).indexOf(STRINGS[0]);

        if (i == -1) {
            throw new Exception(STRINGS[13]);
        }

        // Byte 82 followed by the same 8-byte header sent before the data.
        byte[] ackBuf = new byte[9];
        ackBuf[0] = 82;

        System.arraycopy(sendBuf, 0, ackBuf, 1, 8);
        connection.writeBytes(ackBuf);

        recvBuf = connection.readBlock(3000);

        String returnHash = new String(recvBuf);
        // Drops the last four characters before hex parsing; a reply shorter than four characters
        // makes substring throw.
        returnHash = returnHash.substring(0, returnHash.length() - 1 - 3);
        long returnHashInt;

        try {
            returnHashInt = Long.parseLong(returnHash, 16);
        } catch (NumberFormatException e) {
            throw new Exception(STRINGS[11] + returnHash);
        }

        // The device's value must equal the sum built over every byte sent, or both values are
        // reported in hex.
        if (returnHashInt != checksum) {
            throw new Exception(STRINGS[8] + Long.toHexString(returnHashInt) + STRINGS[10]
                + Long.toHexString(checksum));
        }

        progressListener.update(System.currentTimeMillis() - performanceTimestampStart);
        // If less time has passed since downloadInterval than downloadTransferTime, the remainder
        // is passed to the progress listener.
        timeWaitedSpecial = System.currentTimeMillis() - downloadInterval;

        if (timeWaitedSpecial < downloadTransferTime) {
            SerialFileTransferMethod.getLogger().debug(STRINGS[7], tagParent);
            progressListener.update(downloadTransferTime - timeWaitedSpecial);
        }

        return true;
    }
}
