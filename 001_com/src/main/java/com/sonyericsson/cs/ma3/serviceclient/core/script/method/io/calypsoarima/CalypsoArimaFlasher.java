package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.calypsoarima;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.generic.bytes.ByteArrayBuilder;
import com.sonyericsson.cs.ma3.common.config.memory.calypsoarima.CalypsoArimaException;
import com.sonyericsson.cs.ma3.common.config.memory.calypsoarima.MapBlock;
import com.sonyericsson.cs.ma3.common.config.memory.calypsoarima.MemoryDeviceMap;
import com.sonyericsson.cs.ma3.common.config.memory.calypsoarima.MemoryDeviceMapList;
import com.sonyericsson.cs.ma3.common.config.memory.calypsoarima.ProgrammableSector;
import com.sonyericsson.cs.ma3.common.config.memory.calypsoarima.SWAddressPair;
import com.sonyericsson.cs.ma3.common.config.memory.calypsoarima.SectorSlice;
import com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling.BinRecHandler;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;

import java.io.IOException;

/**
 * Software update method for Calypso Arima phones. <br>
 * 
 */
public class CalypsoArimaFlasher {
    private static final String[] messages;

    private static Logger2 logger;

    static {
        String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", ""};
        messages = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 1;
                        break;
                    case 1:
                        key = 110;
                        break;
                    case 2:
                        key = 56;
                        break;
                    case 3:
                        key = 16;
                        break;
                    default:
                        key = 112;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            messages[n] = new String(chars).intern();
        }
        logger = Log.getLogger();
    }

    private CalypsoArimaCodec commands;

    private int errorCount = 0; // Number of blocks reported to be missing (i.e.
    // "E<sn>#")

    private int totalSectors = 0; // Total number of blocks to be flashed.

    private int pendingBlocks = 0; // Number of blocks that the watcher is
    // waiting for any sort of notification
    // for.

    private int acknowledgedCount = 0; // Number of blocks that have been
    // programmed according to the
    // watcher.

    private int retryCount = 0; // Number of sectors that have been updated as
    // reported by the

    // watcher.
    private int writtenBlocks = 0; // The number of blocks that have been
    // written.

    private DeviceConnection2 device;
    private BinRecHandler recordHandler;

    private int blockIndex;

    /**
     * Constructor
     */
    public CalypsoArimaFlasher() {
        commands = CalypsoArimaCodec.getInstance();
    }

    /**
     * Performs the actual flashing of the swData to the device
     * 
     * @param recordHandler
     * @param mdml
     * @param device
     * @param tp
     * @throws CalypsoArimaException
     * @throws Exception
     */
    public void flash(BinRecHandler recordHandler, MemoryDeviceMapList mdml, DeviceConnection2 device, TagProvider tp) throws Exception {

        this.recordHandler = recordHandler;
        this.device = device;

        blockIndex = readBlockCount();
        MapBlock memoryBlock = findMemoryBlock(mdml);

        int blockSize = this.device.getBlockSize();
        // Round down to a multiple of 2048
        if (blockSize % 2048 != 0) {
            blockSize = (blockSize / 2048) * 2048;
        }

        ProgrammableSector[] sectors = commands.getFlashedSectors(recordHandler.getRecordHeader(), memoryBlock, blockSize);

        writeSectors(sectors, tp);
        verifyReady();
        flashSectors(sectors, tp);
        sendFinish(tp);

    }

    /**
     * Write out the list of sectors
     * 
     * @param sectors
     * @param tp
     * @throws Exception
     */
    private void writeSectors(ProgrammableSector[] sectors, TagProvider tp) throws Exception {
        totalSectors = sectors.length;
        byte[] sectorData = commands.encodeSectorList(sectors);

        if (device.writeBytes(sectorData)) {
            commands.checkHeader(device.readBlock(1000), (byte) 82, tp);
        } else {
            throw new Exception(messages[13]);
        }
    }

    /**
     * Check that the flashing is ready to go. Awaits a reply from the device.
     * 
     * @throws Exception
     */
    private void verifyReady() throws Exception {
        if (device.writeBytes(commands.encodeEndMarker())) {
            
            if (device.readBlock(1000) == null) {
                throw new CalypsoArimaException(messages[0]);
            }
        } else {
            throw new CalypsoArimaException(messages[1]);
        }
    }

    /**
     * Send command to tell that we've finished with the upgrade and check the reply.
     * 
     * @param tp
     * @throws Exception
     */
    private void sendFinish(TagProvider tp) throws Exception {
        if (device.writeBytes(CalypsoArimaCodec.CLOSE_BRACKET)) {
            commands.checkHeader(device.readBlock(1000), CalypsoArimaCodec.CLOSE_BRACKET_ALIAS[0], tp);
        } else {
            throw new Exception(messages[15]);
        }
    }

    /**
     * Perform the actual flashing of sectors
     * 
     * @param sectors
     * @param tp
     * @throws Exception
     */
    private void flashSectors(ProgrammableSector[] sectors, TagProvider tp) throws Exception {
        // Write out each sector.
        for (int i = 0; i < sectors.length; i++) {
            writeSector(sectors[i], tp);
        }

        // Make sure that all the data was received correctly
        // Wait for the acks to come in.
        if ((acknowledgedCount < writtenBlocks) || (errorCount < totalSectors)) {
            try {
                writeBlockStatus(device, tp);
            } catch (CalypsoArimaException ex) {
                logger.logDebug(messages[9], tp);
            }
        }

        if (acknowledgedCount < writtenBlocks) {

            throw new CalypsoArimaException(messages[6] + writtenBlocks + messages[8] + acknowledgedCount);
        }

        if (errorCount < totalSectors) {
            throw new CalypsoArimaException(messages[7] + totalSectors + messages[8] + errorCount);
        }

        logger.logDebug(messages[5], tp);
    }

    /**
     * Write the data within this sector to the device, one slice at a time
     * 
     * @param se
     * @param tp
     * @throws CalypsoArimaException
     */
    private void writeSector(ProgrammableSector se, TagProvider tp) throws CalypsoArimaException {
        SectorSlice[] ss = se.getSectorSlices();
        for (int j = 0; j < ss.length; j++) {
            if (ss[j].isFlashed()) {
                writeSlice(ss[j], tp);
            }
        }
    }

    /**
     * Writes out each section according to the SWAddressPairs
     * 
     * @param slice
     * @param tp
     * @throws CalypsoArimaException
     */
    private void writeSlice(SectorSlice slice, TagProvider tp) throws CalypsoArimaException {
        SWAddressPair[] swap = slice.getSWAddressPairs();

        byte[] data = new byte[slice.getLength()];
        for (int i = 0; i < data.length; i++) {
            data[i] = -1;
        }

        for (int i = 0; i < swap.length; i++) {
            int offset = (int) (swap[i].getSWStartAddress() - slice.getStartAddress());
            int length = swap[i].getLength();

            try {
                // Load the section sw data
                ByteArrayBuilder sdb = recordHandler.getCalypsoArimaSWData(length);
                if (sdb.size() == 0) {
                    throw new CalypsoArimaException(messages[10]);
                }
                byte[] sectionData = sdb.toByteArray();
                System.arraycopy(sectionData, 0, data, offset, sectionData.length);

                writeBlock(slice.getStartAddress(), data, device, tp);

            } catch (IOException exc) {
                throw new CalypsoArimaException(exc.getMessage());
            }
        }
    }

    /**
     * Writes out the encoded data to the given offset, then updates the {@link #pendingBlocks} and finally waits for acknowledgements on
     * the device
     * 
     * @param offset
     * @param data
     * @param device
     * @param tp
     * @throws IOException
     * @throws CalypsoArimaException
     */
    private void writeBlock(long offset, byte[] data, DeviceConnection2 device, TagProvider tp) throws IOException, CalypsoArimaException {
        byte[] encodedData = commands.encodeProgramData(offset, data);
        // Actually write it.
        if (device.writeBytes(encodedData)) {
            pendingBlocks++;
            writtenBlocks++;
            awaitResponses(device, blockIndex, tp);
        } else {
            throw new IOException(messages[14]);
        }
    }

    private int readBlockCount() throws Exception {
        if (!device.writeBytes(CalypsoArimaCodec.CODE_H)) {
            throw new Exception(messages[11]);
        }

        byte[] bytes = device.readRange(6, 3000);
        // Extract the relevant index and return it.
        if (bytes[0] == 82) {
            return bytes[5];
        }
        throw new Exception(messages[12]);
    }

    private MapBlock findMemoryBlock(MemoryDeviceMapList mdml) throws Exception {

        if (!device.writeBytes(CalypsoArimaCodec.CODE_D)) {
            throw new Exception(messages[16]);
        }

        byte[] bytes = device.readRange(4, 3000);
        if (bytes == null) {
            throw new Exception(messages[12]);
        }
        final int addressBase = (int) (ByteUtils.bytesToLongReversed(new byte[] {bytes[1], bytes[0]}));
        final int size = (int) (ByteUtils.bytesToLongReversed(new byte[] {bytes[3], bytes[2]}));

        MemoryDeviceMap mdm = mdml.getMemoryMap(addressBase, size);
        if (mdm == null) {
            throw new Exception(messages[17] + Integer.toHexString(addressBase) + messages[18] + Integer.toHexString(size));
        }
        return mdm.getMemoryMapBlock();
    }

    /**
     * Await responses.
     * 
     * @param device
     * @param totalBlocks
     * @param tp
     * @throws CalypsoArimaException
     */
    private void awaitResponses(DeviceConnection2 device, int totalBlocks, TagProvider tp) throws CalypsoArimaException {
        do {
            try {
                byte[] bytes = device.readBytesAt(4000, 5l);
                if (bytes == null) {
                    logger.logDebug(messages[19] + pendingBlocks + messages[20] + writtenBlocks + messages[22] + retryCount, tp);
                    throw new CalypsoArimaException(messages[2]);
                }

                for (int i = 0; i < bytes.length; i++) {
                    if (bytes[i] == 80) {
                        // Decrement count by one
                        acknowledgedCount++;
                        pendingBlocks--;
                    } else if (bytes[i] == 82) {
                        retryCount++;
                    } else if (bytes[i] == 69) {
                        errorCount++;
                        if (errorCount == totalSectors) {
                            logger.logDebug(messages[3 + 20], tp);
                        }
                    }
                }

            } catch (IOException e) {
                logger.logVerbose(IdConstants.READ_RESPONSE_FAILED, messages[21], e, tp);
            }

            // Return once fewer blocks than allowed are pending and all written blocks were reported as updated
            if (pendingBlocks < totalBlocks && retryCount >= writtenBlocks) {
                break;
            }
        } while (true);
    }

    /**
     * Write block status.
     * 
     * @throws CalypsoArimaException
     *             If no data could be read from the device
     */
    private void writeBlockStatus(DeviceConnection2 device, TagProvider tp) throws CalypsoArimaException {
        do {

            try {
                byte[] bytes = device.readBytesAt(4000, 5l);
                if (bytes == null) {
                    throw new CalypsoArimaException(messages[2]);
                }

                for (int i = 0; i < bytes.length; i++) {
                    if (bytes[i] == 80) {
                        acknowledgedCount++;
                    } else if (bytes[i] == 69) {

                        errorCount++;
                        if (errorCount == totalSectors) {
                            logger.logDebug(messages[3], tp);
                        }
                    }
                }

            } catch (IOException e) {
                logger.logVerbose(IdConstants.READ_STATUS_FAILED, messages[4], e, tp);
            }

            // Stop once every written block is acknowledged and every sector has been reported
            if (acknowledgedCount >= writtenBlocks && errorCount >= totalSectors) {
                break;
            }
        } while (true);
    }

}
