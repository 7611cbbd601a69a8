package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.ScriptFrame;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Transfers a stream to the device over the serial file transfer protocol.
 */
class StreamDownloader {
    /** Size in bytes of the read buffer used when streaming the source file. */
    public static final int BUFFER_SIZE = 16384;

    /**
     * Stores the transfer parameters and logs the packet size of the device connection.
     * @param context The SerialFileTransferMethod this transfer belongs to
     * @param stream The stream to read the file from
     * @param offset The byte offset to resume the transfer from
     * @param path The destination path on the device filesystem
     * @param connection The device connection to write frames to
     * @param config The script context for the current transfer
     * @param length The number of bytes to transfer
     * @param tags Optional tags used for filtering diagnostic output
     * @throws Exception on device errors
     */
    public StreamDownloader(SerialFileTransferMethod context, InputStream stream, long offset, String path,
            DeviceConnection2 connection, ScriptContext config, int length, TagProvider tags) throws Exception {
        this.context = context;
        this.stream = null;
        this.readStream = null;
        this.connection = null;
        this.currentOffset = 0L;
        this.downloadChunkSize = 2048;
        this.downloadTransferTime = 0L;
        this.downloadInterval = 0L;
        this.timeWaitedSpecial = 0L;
        this.stream = stream;
        this.totalLength = length;
        this.readStream = this.stream;
        this.currentOffset = offset;
        this.destinationPath = path;
        this.connection = connection;
        this.context2 = config;
        this.downloadChunkSize = this.connection.getBlockSize();
        SerialFileTransferMethod.getLogger().debug(lookupStrings[13] + this.downloadChunkSize + lookupStrings[14],
                tags);
    }

    /**
     * Sends the write-start command, streams chunks to the device, and finalizes the transfer.
     * @param tags Optional tags used for filtering diagnostic output
     * @return True if the download completed successfully, false otherwise
     * @throws Exception if the source stream ends early or the transfer fails
     */
    public boolean download(TagProvider tags) throws Exception {
        ProgressListener progress = ServiceClientManager.getSession()
                .forDevice(this.context2.getDevice()).getProgressListener();
        SerialFileTransferMethod.getLogger().debug(lookupStrings[10], tags);
        CommandBuilder commandSender = new CommandBuilder(this.context);
        SerialFileTransferMethod.getLogger().debug(lookupStrings[3], tags);
        this.connection.isOpen();
        long transferStartTime = System.currentTimeMillis();
        boolean compressed = true;
        int checksum = -1;
        int bytesTransferred = 0;
        int bytesRead = 0;
        this.connection.getBlockSize();
        SerialFileTransferMethod.getLogger().debug(lookupStrings[7] + 8192, tags);
        int bytesWritten = 0;
        SerialFileTransferMethod.getLogger().debug(lookupStrings[12], tags);
        progress.update(-(System.currentTimeMillis() - transferStartTime));
        InputStream input;
        if (compressed) {
            InputStream inputStream = SerialFileTransferMethod.getSecurityHandler(this.context).openDecrypting(this.readStream);
            input = new GZIPInputStream(inputStream);
        } else {
            input = new DecryptingInputStream(this.context, this.readStream);
        }
        ScriptFrame frame = commandSender.buildDataBlock((int) this.currentOffset, this.totalLength,
                commandSender.lookupBytes(this.destinationPath), 1, (byte) 0, tags);
        this.connection.writeBytes(frame.toBytes(tags));
        boolean isOpen = SerialFileTransferMethod.drainResponsesFor(this.context, this.connection, 60000, tags);
        if (isOpen) {
            while (bytesTransferred < this.totalLength) {
                long chunkStartTime = System.currentTimeMillis();
                int remainder = this.totalLength - bytesTransferred;
                int chunkSize;
                if (remainder < BUFFER_SIZE) {
                    chunkSize = this.totalLength - bytesTransferred;
                } else {
                    chunkSize = BUFFER_SIZE;
                }
                byte[] data = new byte[chunkSize];
                int filled = 0;
                int toRead = chunkSize;
                // Fill the whole chunk; a short or empty read before that is an error
                while (filled < chunkSize) {
                    int read = input.read(data, filled, toRead);
                    if (read <= 0) {
                        throw new Exception(lookupStrings[8]);
                    }
                    filled += read;
                    if (filled < chunkSize) {
                        toRead = chunkSize - filled;
                    }
                }
                bytesRead += data.length;
                for (int i = 0; i < filled; i++) {
                    checksum += data[i] & 0xff;
                }
                frame = commandSender.buildWriteBlock(data, tags);
                byte[] fileBytes = frame.toBytes(tags);
                bytesWritten += fileBytes.length;
                int chunkOffset = 0;
                // Send the encoded block in packets no larger than the connection allows
                while (chunkOffset < fileBytes.length) {
                    int maxLen = Math.min(this.downloadChunkSize, fileBytes.length - chunkOffset);
                    byte[] currentBytes = new byte[maxLen];
                    System.arraycopy(fileBytes, chunkOffset, currentBytes, 0, maxLen);
                    this.connection.writeBytes(currentBytes);
                    chunkOffset += maxLen;
                    if (bytesTransferred < 0 || bytesTransferred > this.totalLength) {
                        SerialFileTransferMethod.getLogger().warn(IdConstants.OFFSET_OUT_OF_RANGE, lookupStrings[5],
                                tags);
                        SerialFileTransferMethod.getLogger().debug(lookupStrings[6] + bytesRead, tags);
                        SerialFileTransferMethod.getLogger().debug(lookupStrings[0] + bytesTransferred, tags);
                        SerialFileTransferMethod.getLogger().debug(lookupStrings[4] + bytesWritten, tags);
                    }
                }
                bytesTransferred += data.length;
                if (!SerialFileTransferMethod.drainResponsesFor(this.context, this.connection, 60000, tags)) {
                    SerialFileTransferMethod.getLogger().error(IdConstants.BLOCK_ACK_FAILED,
                            lookupStrings[2] + Long.toHexString(this.currentOffset), tags);
                    return false;
                }
                progress.update((long) data.length);
                this.currentOffset += (long) data.length;
                progress.update(-(System.currentTimeMillis() - chunkStartTime));
            }
            long finishStartTime = System.currentTimeMillis();
            ScriptFrame trailer = commandSender.buildProgressBlock(checksum, tags);
            this.connection.writeBytes(trailer.toBytes(tags));
            if (!SerialFileTransferMethod.drainResponsesFor(this.context, this.connection, 60000, tags)) {
                SerialFileTransferMethod.getLogger().error(IdConstants.FINAL_ACK_FAILED, lookupStrings[1], tags);
                return false;
            }
            progress.update(System.currentTimeMillis() - finishStartTime);
            this.timeWaitedSpecial = System.currentTimeMillis() - this.downloadInterval;
            if (this.timeWaitedSpecial < this.downloadTransferTime) {
                SerialFileTransferMethod.getLogger().debug(lookupStrings[11], tags);
                progress.update(this.downloadTransferTime - this.timeWaitedSpecial);
            }
            return true;
        }
        SerialFileTransferMethod.getLogger().error(IdConstants.START_ACK_FAILED, lookupStrings[9], tags);
        isOpen = false;
        return isOpen;
    }

    /** The input stream providing the file data to transfer. */
    protected InputStream stream;

    /** The stream the transfer reads from. */
    public InputStream readStream;

    /** The port writes bytes to the device. */
    protected DeviceConnection2 connection;

    /** The byte offset the transfer has reached within the file. */
    protected long currentOffset;

    /** Maximum number of bytes written to the device in one packet. */
    protected int downloadChunkSize;

    /** Script context for the current download session. */
    protected ScriptContext context2;

    /** Minimum duration of the download, in milliseconds. */
    protected long downloadTransferTime;

    /** Reference time the elapsed duration is measured from, in milliseconds. */
    protected long downloadInterval;

    /** Elapsed duration measured at the end of the download, in milliseconds. */
    protected long timeWaitedSpecial;

    /** The total number of bytes to write during this download. */
    protected int totalLength;

    /** The destination filepath on the device filesystem. */
    protected String destinationPath;

    final SerialFileTransferMethod context;

    private static final String[] lookupStrings;


    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] table = new String[15];
        for (int idx = 0; idx < encoded.length; idx++) {
            char[] data = encoded[idx].toCharArray();
            for (int i = 0; i < data.length; i++) {
                char mask;
                switch (i % 5) {
                    case 0: mask = 22; break;
                    case 1: mask = 127; break;
                    case 2: mask = 103; break;
                    case 3: mask = 125; break;
                    default: mask = 101; break;
                }
                data[i] = (char) (data[i] ^ mask);
            }
            table[idx] = new String(data).intern();
        }
        lookupStrings = table;
    }
}
