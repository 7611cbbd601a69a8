package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.ScriptFrame;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Class to handle the data sending phase of
 * {@link SerialFileTransferMethod}.
 */
class ScriptDataSender {
    /** Reference to outer object to represent who is using us. */
    final SerialFileTransferMethod owner;

    /** Builder for the request frames sent to the device. */
    CommandBuilder requestBuilder;

    /** Value of the combined checksum of the entire payload file. */
    long checksum;

    /** Input stream with the payload data. */
    private InputStream inputStream;

    private DeviceConnection2 deviceOutput;

    /** Number of payload bytes to send. */
    private int totalSize;

    /** Messages used in the log entries. */
    private static final String[] messages = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Restores a stored message text.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Construct and initialize this handler.
     */
    public ScriptDataSender(SerialFileTransferMethod owner, InputStream input, DeviceConnection2 deviceOutput, ScriptContext scriptContext, int totalSize) {
        this.owner = owner;
        this.checksum = -1l; // Initial checksum value.
        this.inputStream = input;
        this.deviceOutput = deviceOutput;
        this.totalSize = totalSize;
        this.requestBuilder = new CommandBuilder(owner);
    }

    /**
     * Perform the data upload and validation phase.
     */
    public boolean send(TagProvider tp) {
        boolean flag=false;
        boolean hdrSent = sendHeader(tp);
        if (hdrSent) {
            boolean timedOk = sendTimed(tp);
            if (timedOk) {
                flag = sendGzipChunks(tp);
            }
            if (flag) {
                boolean footerSent = sendFooter(tp);
                flag = footerSent;
            }
        }
        return flag;
    }

    /**
     * Send the baud rate command and wait for the device to answer.
     */
    private boolean sendHeader(TagProvider tp) {
        boolean flag=false;
        boolean error = false;
        ScriptFrame wfr = null;
        try {
            wfr = requestBuilder.buildCombined(CommandBuilder.HIGH_NIBBLE_0, CommandBuilder.LOW_NIBBLE_6, tp);
            deviceOutput.writeBytes(wfr.toBytes(tp));
        } catch (Exception e) {
            SerialFileTransferMethod.getLogger().logError(IdConstants.SEND_BAUD_RATE_FAILED, messages[2], e, tp);
            error = true;
        }
        if (false==error) {
            // Wait for the device to answer the command.
            boolean gotall = SerialFileTransferMethod.drainResponsesFor(owner, deviceOutput, 60000,tp);
            if (gotall) {
                flag=true;
            } else {
                flag=false;
                SerialFileTransferMethod.getLogger().logDebug(messages[4],tp);
            }
        }
        return flag;
    }

    /**
     * Send the total payload size and wait for the device to answer.
     */
    private boolean sendTimed(TagProvider tp) {
        boolean flag = false;
        long timing = -1l;
        ScriptFrame wfr = requestBuilder.buildWord(totalSize,tp);
        try {
            deviceOutput.writeBytes(wfr.toBytes(tp));
            timing = System.currentTimeMillis(); // Reset timing to this.
        } catch (Exception e) {
            SerialFileTransferMethod.getLogger().logError(IdConstants.SEND_SIZE_FAILED, messages[2], e,tp);
        }
        if (timing != -1l) {
            boolean gotall = SerialFileTransferMethod.drainResponsesFor(owner, deviceOutput, 60000,tp);
            if (gotall) {
                SerialFileTransferMethod.getLogger().logDebug(messages[1] + (System.currentTimeMillis() - timing), tp);
                flag=true;
            } else {
                flag=false;
                SerialFileTransferMethod.getLogger().logDebug(messages[0], tp);
            }
        }
        return flag;
    }

    /**
     * Send the decompressed payload data in blocks and add every byte to
     * the checksum.
     */
    private boolean sendGzipChunks(TagProvider tp) {
        boolean flag = false;
        boolean success = true;
        InputStream gzInp = SerialFileTransferMethod.getSecurityHandler(owner).openDecrypting(inputStream);
        GZIPInputStream gzIn = null;
        try {
            gzIn = new GZIPInputStream(gzInp);
        } catch (IOException e) {
            SerialFileTransferMethod.getLogger().logError(IdConstants.OPEN_PAYLOAD_FAILED, messages[2], e,tp);
            success = false;
        }
        int bytesChecked = 0;
        int MAX_BLOCK_SIZE = 0x4000;// = 16384
        while ((bytesChecked < totalSize) && success) {
            try {
                byte[] buffer;
                int blockSize = MAX_BLOCK_SIZE;
                if (totalSize - bytesChecked < MAX_BLOCK_SIZE) {
                    blockSize = totalSize - bytesChecked;
                }
                buffer = readBlock(gzIn, blockSize);
                ScriptFrame wfr = requestBuilder.buildCheckedBlock(buffer, tp);
                deviceOutput.writeBytes(wfr.toBytes(tp));
                // Add to the checksum
                for (int i = 0 ; i < buffer.length ; i++) {
                    int val = (buffer[i] & 0xFF);
                    this.checksum += val;
               }
                bytesChecked += buffer.length;
            } catch (Exception e) {
                SerialFileTransferMethod.getLogger().logError(IdConstants.SEND_BLOCK_FAILED, messages[2], e, tp);
                success = false;
                break;
            }
            success = SerialFileTransferMethod.drainResponsesFor(owner, deviceOutput, 60000,tp);
            if (!success) {
                SerialFileTransferMethod.getLogger().logDebug(messages[3], tp);
            }
        } // end while
        // Define and return the end value.
        flag = success;
        return flag;
    }

    /**
     * Send the special command containing the checksum of the payload data.
     */
    private boolean sendFooter(TagProvider tp) {
        boolean flag = false;
        int cutoff2bytes = 0xFFFF;// = 65535
        checksum = (long) (checksum & cutoff2bytes);
        byte[] sumbytes = ByteUtils.longToBytes(checksum, 2, true);
        ScriptFrame wfr = requestBuilder.buildPadded(sumbytes,tp);
        long timing = -1;
        try {
            byte[] buffer = wfr.toBytes(tp);
            deviceOutput.writeBytes(buffer);
            timing = System.currentTimeMillis();       // Reset timing to this.
        } catch (Exception e) {
            SerialFileTransferMethod.getLogger().logError(IdConstants.SEND_CHECKSUM_FAILED, messages[2], e,tp);
        }
        if (timing != -1) {
            boolean gotall = SerialFileTransferMethod.drainResponsesFor(owner, deviceOutput, 60000,tp);
            if (gotall) {
                SerialFileTransferMethod.getLogger().logDebug(messages[6] + (System.currentTimeMillis() - timing),tp);
                flag=true;
            } else {
                flag=false;
                SerialFileTransferMethod.getLogger().logDebug(messages[5],tp);
            }
        }
        return flag;
    }

    /**
     * Reads a specific amount of bytes (given by 'length') from the given
     * input stream.
     *
     * @return data extracted from input stream
     */
    private byte[] readBlock(InputStream is, int length) throws IOException {
        byte[] data = new byte[length];
        int index = 0;
        while (index < length) {
            index += is.read(data, index, length - index);
        }
        return data;
    }
}
