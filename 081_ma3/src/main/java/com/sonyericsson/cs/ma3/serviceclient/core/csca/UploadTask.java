/*
 * Sends a file to the device as framed data packets, waiting for an acknowledgement after the
 * connect frame, after each data packet and after a closing frame that carries a byte sum. The
 * constructor records the stream, the starting position and the byte count that upload() consumes,
 * and upload() advances position as packets are acknowledged. The static FileSendCommand.mode is
 * read at the start of each upload here and in ChecksumUploadTask. It is incremented at the end
 * when ScriptCommand.flipFlag is set, so one upload can change how the next one behaves.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.csca;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.CommandBuilder;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.DataFrame;

import java.io.InputStream;

class UploadTask {
    protected String fileName;
    protected InputStream stream = null;
    /**
     * Number of bytes to send, taken from the filelen argument, not from the long length argument.
     */
    protected int length;
    public InputStream input = null;
    protected GenericCommunicationChannel channel = null;
    /**
     * Device offset of the next byte; it starts at the constructor's long length argument and
     * grows by each acknowledged chunk.
     */
    protected long position = 0;
    final FileSendCommand session;

    public UploadTask(FileSendCommand session, InputStream stream, long length, String fileName, GenericCommunicationChannel channel, ScriptSession lease, int filelen) throws Exception {
        super();
        this.session = session;
        this.stream = stream;
        this.length = filelen;
        this.input = stream;
        this.position = length;
        this.fileName = fileName;
        this.channel = channel;
    }

    /**
     * Sends the stream as data frames, waiting for an ack after each frame,
     * and finishes with a frame carrying the byte sum of the data.
     */
    public boolean upload() throws Exception{
        int mode = FileSendCommand.mode;
        FileSendCommand.logger().debug(messages[7]);
        CommandBuilder builder = new CommandBuilder();
        FileSendCommand.logger().debug(messages[1]);
        channel.emptyRxBuffer();
        byte[] data = null;
        int checksum = -1;
        int totalBytesSent = 0;
        int dataBytesSent = 0;
        int totalBytesWritten = 0;
        int bytesWritten = 0;
        FileSendCommand.logger().debug(messages[0]);
        // The connect frame carries the start offset cast to int, the byte count and an address
        // looked up from the file name; no data is sent unless this frame is acknowledged.
        DataFrame connect = builder.buildConnect((int) this.position, this.length, builder.findAddress(this.fileName), 1, (byte) 0);
        channel.writeBytes(connect.toBytes());
        boolean isConnected = FileSendCommand.waitForAck(session, channel, 60000);
        if(!isConnected){
            FileSendCommand.logger().warn(ErrorCodes2.EC_03_121, messages[9]);
            return false;
        }

        // Chunks are sized by the channel's maximum buffer: with mode 0, a length of 1000 and a
        // buffer of 512 give chunks of 512 and 488.
        int packetSize = channel.getMaxBufferSize();
        FileSendCommand.logger().debug(messages[5]);
        boolean firstPass = mode != 0;
        while(firstPass || totalBytesSent < this.length){
            firstPass = false;
            int dataleft = this.length - totalBytesSent;
            int chunkSize;
            if(dataleft < packetSize){
                chunkSize = this.length - totalBytesSent;
                if(mode != 0){
                    chunkSize = packetSize;
                }
            }
            else {
                chunkSize = packetSize;
            }
            byte[] transfer = new byte[chunkSize];
            int fill = 0;
            int howMuch = chunkSize;
            boolean readFirst = mode != 0;

            // A short read leaves the rest of the chunk to later reads, with howMuch shrunk to the
            // remaining space in mode 0; a read of zero or less aborts with an exception.
            while(readFirst || fill < chunkSize){
                readFirst = false;
                int read = this.input.read(transfer, fill, howMuch);
                if(read <= 0){
                    throw (new Exception(messages[11]));
                }
                fill += read;
                int leftover = chunkSize - fill;
                if(leftover > 0){
                    if(mode == 0){
                        howMuch = leftover;
                    }
                    else {
                        while(fill < chunkSize){
                            fill += read;
                        }
                    }
                }
            }

            totalBytesWritten += transfer.length;
            // The checksum starts at -1 and adds each byte as an unsigned value, so bytes 01 and
            // FF leave it at 255; it spans all chunks and goes into the closing frame.
            for(int index = 0; index < fill; index++){
                checksum += transfer[index] & 0xff;
            }
            DataFrame dtframe = builder.buildData(transfer);
            while(mode != 0){
                dtframe = builder.buildData(transfer);
            }
            byte[] packet = dtframe.toBytes();
            bytesWritten += packet.length;
            int written = 0;
            // A frame longer than packetSize is written in slices of at most packetSize bytes, so
            // a 520-byte frame with a 512-byte buffer goes out as 512 then 8.
            while(written < packet.length){
                int toWrite = Math.min(packetSize, (packet.length - written));
                byte[] tmp = new byte[toWrite];
                System.arraycopy(packet, written, tmp, 0, toWrite);
                channel.writeBytes(tmp);
                written += toWrite;
                // When the sent count falls outside 0 to length, the running counters are logged
                // and the transfer continues.
                if(totalBytesSent < 0 || totalBytesSent > this.length){
                    FileSendCommand.logger().error(ErrorCodes2.EC_03_122, messages[4]);
                    FileSendCommand.logger().debug(new StringBuilder(messages[8]).append(totalBytesWritten).toString());
                    FileSendCommand.logger().debug(new StringBuilder(messages[3]).append(totalBytesSent).toString());
                    FileSendCommand.logger().debug(new StringBuilder(messages[6]).append(bytesWritten).toString());
                }
            }
            totalBytesSent += transfer.length;
            // position is advanced only after the acknowledgement, so the offset logged on a
            // missing ack is the start of the failed chunk, and the method returns false rather
            // than throwing.
            boolean ack = FileSendCommand.waitForAck(session, channel, 60000);
            if(!ack){
                FileSendCommand.logger().warn(ErrorCodes2.EC_03_123, new StringBuilder(messages[2]).append(Long.toHexString(this.position)).toString());
                return false;
            }
            this.position += transfer.length;
        }

        FileSendCommand.logger().debug(messages[12]);
        // The closing frame carries the accumulated checksum, and its acknowledgement decides the
        // result.
        DataFrame ofr = builder.buildReadOffset(checksum);
        channel.writeBytes(ofr.toBytes());
        boolean finished = FileSendCommand.waitForAck(session, channel, 60000);
        if(!finished){
            FileSendCommand.logger().warn(ErrorCodes2.EC_03_124, messages[10]);
            return false;
        }
        // The incremented mode is written back to the shared static field, so later uploads in
        // either class read the new value.
        if(ScriptCommand.flipFlag){
            mode++;
            FileSendCommand.mode = mode;
        }
        return true;
    }

    private static final java.lang.String[] messages;

    // Messages are kept XOR-encoded and decoded once when the class loads.
    static
    {
        // Thirteen entries, indexed directly by upload() and decoded once at class load.
        String[] decoded = new String[13];
        for (int index = 0; index < decoded.length; index++)
        {
            char[] chars = "".toCharArray();
            for (int offset = 0; offset < chars.length; offset++)
            {
                int key;
                switch (offset % 5)
                {
                    case 0:
                        key = (int)'k';
                        break;
                    case 1:
                        key = (int)'\03';
                        break;
                    case 2:
                        key = (int)':';
                        break;
                    case 3:
                        key = (int)'V';
                        break;
                    default:
                        key = (int)'\032';
                        break;
                }
                chars[offset] = (char)(chars[offset] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        messages = decoded;
    }

}
