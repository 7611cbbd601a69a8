/*
 * Drives a firmware download to a device over a DFU communication channel and reads device
 * identifiers through a native layer. sendFile first checks whether the device tolerates
 * manifestation, then clears status until the device is idle. It then streams the image in
 * packet-sized chunks while updating a running checksum, and finishes with the 16-byte trailer,
 * whose CRC must match that checksum before the zero-length end-of-download packet is sent. Each
 * step polls the status, sleeping for the device's requested poll time, and checks the reported
 * state. The static controlFlag, copied into a local at the start of most methods, switches
 * several loops onto alternative paths.
 */
package com.sonyericsson.cs.device.io.dfu.protocol;

import com.sonyericsson.cs.device.io.dfu.DFUProtocol;
import com.sonyericsson.cs.device.io.dfu.protocol.utils.DFUNativeLayerImpl;
import com.sonyericsson.cs.device.io.dfu.protocol.utils.DeviceIdentifier;
import com.sonyericsson.cs.device.io.dfu.protocol.utils.DFUPacket;
import com.sonyericsson.cs.device.io.dfu.protocol.utils.IdentifierUtils;
import com.sonyericsson.cs.device.io.dfu.protocol.utils.NativeLayer;
import com.sonyericsson.cs.device.io.dfu.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol.PROTOCOL_IMPL;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.checksum.DataChecksum32;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.DFUCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

public class DFUProtocolImpl implements DFUProtocol {

    /**
     * Per-instance native access, queried by the channel's unique device id for identifiers,
     * packet size and attribute bits.
     */
    private NativeLayer nativeLayer = new DFUNativeLayerImpl();
    private static LoggerInterface log = LoggingHandler.createLogger();

    // When non-zero, several methods take alternative control paths.
    public static int controlFlag;

    /**
     * Table of log and exception message texts, filled once at class load and referenced only by
     * index throughout the class.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        // Sized to 39, the same count as the encoded array, so every index used elsewhere (up to
        // 38) is filled.
        String[] decoded = new String[39];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        STRINGS = decoded;
    }

    // Reverses the XOR masking of the string table.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles through five values by character position, so characters 0, 5, 10…
            // share one mask and the string length is unchanged.
            switch (i % 5) {
                case 0:
                    mask = 27;
                    break;
                case 1:
                    mask = 67;
                    break;
                case 2:
                    mask = 83;
                    break;
                case 3:
                    mask = 71;
                    break;
                default:
                    mask = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning lets equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * Returns a fresh instance with its own native layer; getNewInstance delegates here.
     */
    public DFUProtocolImpl create() {
        return new DFUProtocolImpl();
    }

    @Override
    public PROTOCOL_IMPL getProtocolImplementation() {
        return PROTOCOL_IMPL.PROTOCOL_DFU;
    }

    @Override
    public String getSerialNumber(DFUCommunicationChannel chnl) throws IOException {
        // Each identifier getter queries the native layer again for the full identifier set and
        // extracts one field, so nothing is cached between calls.
        String id = chnl.getDeviceID().getUniqueDeviceId();
        return IdentifierUtils.extract(nativeLayer.getIdentifiers(id), DeviceIdentifier.SERIAL);
    }

    @Override
    public String getModel(DFUCommunicationChannel chnl) throws IOException {
        String id = chnl.getDeviceID().getUniqueDeviceId();
        return IdentifierUtils.extract(nativeLayer.getIdentifiers(id), DeviceIdentifier.MODEL);
    }

    @Override
    public String getSoftwareId(DFUCommunicationChannel chnl) throws IOException {
        String id = chnl.getDeviceID().getUniqueDeviceId();
        return IdentifierUtils.extract(nativeLayer.getIdentifiers(id), DeviceIdentifier.SOFTWARE_ID);
    }

    @Override
    public String getSoftwareVersion(DFUCommunicationChannel chnl) throws IOException {
        String id = chnl.getDeviceID().getUniqueDeviceId();
        return IdentifierUtils.extract(nativeLayer.getIdentifiers(id), DeviceIdentifier.SOFTWARE_VERSION);
    }

    @Override
	public boolean sendFile(DFUCommunicationChannel chnl, InputStream fileUnicode, long fileLength) throws IOException {
        // Copied before the try so the flagCount increment below follows the flag as it was at
        // entry.
        int flag = controlFlag;
        try {
            DataChecksum32 csum = new DataChecksum32();
            // Queried before any data is sent because the answer decides how sendManifest
            // finishes.
            boolean supportsTolerantManifestation = isManifestationTolerant(chnl);
            // The checksum must be reset before downloadFirmware starts feeding chunks into it, or
            // the final comparison in verifyChecksum would include stale data.
            csum.resetForDFU();
            waitForIdle(chnl);
            downloadFirmware(chnl, fileUnicode, fileLength, csum);
            sendManifest(chnl, fileUnicode, csum, supportsTolerantManifestation);
        } catch (IOException e) {
            // Any IOException from the steps aborts the transfer before being rethrown, even when
            // the failing step has already called abortDFU itself.
            chnl.abortDFU(); throw e;
        }
        if (flag != 0) {
            ErrorCodes.flagCount++;
        }
        return true;
    }

    /**
     * Throws LocalIoException after aborting if the device still is not in DFU_IDLE once the
     * retries are used up.
     */
    private void waitForIdle(DFUCommunicationChannel chnl) throws IOException {
        int flag = controlFlag;
        int attempts = 0;
        DFUState state = getState(chnl);
        log.info(STRINGS[31] + state);

        // retry clearing the status up to five times until the device is idle
        boolean checkState = flag == 0;
        while (true) {
            if (checkState) {
                if (state != DFUState.DFU_IDLE && attempts++ < 5) {
                    checkState = false;
                    continue;
                }
                break;
            }
            log.debug(STRINGS[33]);
            chnl.clearStatusDFU();
            state = getState(chnl);
            log.debug(STRINGS[32] + state);
            checkState = true;
        }

        // Reached either when the state became idle or when attempts passed five, so this check
        // tells the two exits apart.
        if (state != DFUState.DFU_IDLE) {
            String msg = STRINGS[34];
            log.error(ErrorCodes.EC_D5_00B, msg);
            chnl.abortDFU();
            throw new LocalIoException(msg);
        }
    }

    /**
     * Sends everything except the last 16 bytes, which sendManifest reads as the trailer. Example:
     * fileLength 1040 with packet size 512 gives two chunks of 512; fileLength 1000 gives 984
     * bytes, sent as 512 then 472.
     */
    private void downloadFirmware(DFUCommunicationChannel chnl, InputStream fileUnicode, long fileLength, DataChecksum32 csum)
            throws IOException {
        int flag = controlFlag;
        long writtenDataLength = 0;
        long firmwareToWrite = fileLength - 16;
        // The packet size comes from the native layer and fixes both the read size and the
        // download size of each full chunk.
        int BUFFER_SIZE = readPacketSize(chnl);
        byte[] data = null;
        DFUState state = DFUState.UNKNOWN;
        // With the flag set, the completion check is skipped on the first pass, and later passes
        // check it only after a chunk succeeds.
        boolean checkProgress = flag == 0;

        log.info(STRINGS[8]);

        while (true) {
            if (checkProgress && writtenDataLength >= firmwareToWrite) {
                log.info(STRINGS[7]);
                return;
            }

            // the last chunk may be shorter than a packet
            int chunkSize = 0;
            boolean sizeChosen;
            // A shortened chunk is kept only when the flag is clear; otherwise sizeChosen stays
            // false and the inner loop uses the full packet size.
            if (writtenDataLength + BUFFER_SIZE > firmwareToWrite) {
                chunkSize = (int) (firmwareToWrite - writtenDataLength);
                sizeChosen = flag == 0;
            } else {
                sizeChosen = false;
            }

            while (true) {
                if (!sizeChosen) {
                    chunkSize = BUFFER_SIZE;
                    sizeChosen = true;
                }
                data = readBytes(chunkSize, fileUnicode);
                download(chnl, data);
                csum.update(data);
                writtenDataLength += chunkSize;
                // checkStatus throws on a nonzero status byte and sleeps for the poll timeout
                // while the device reports busy, so the state read next reflects the finished
                // write.
                checkStatus(getStatus(chnl));

                state = getState(chnl);
                // A device still in DNLOAD_SYNC gets one more status poll to move it on to
                // DNLOAD_IDLE.
                if (state == DFUState.DFU_DNLOAD_SYNC) {
                    checkStatus(getStatus(chnl));
                    state = getState(chnl);
                }

                if (state != DFUState.DFU_DNLOAD_IDLE) {
                    String str = STRINGS[5] + state + STRINGS[6];
                    log.error(ErrorCodes.EC_D5_009, str);
                    chnl.abortDFU();
                    // With the flag clear the failure ends the download; with it set the loop
                    // resends a full-size chunk after the abort.
                    if (flag == 0) {
                        throw new LocalIoException(str);
                    }
                    sizeChosen = false;
                    continue;
                }
                checkProgress = true;
                break;
            }
        }
    }

    /**
     * Must run after downloadFirmware, since it reads the 16 bytes left in the stream and
     * completes the checksum that the chunks started.
     */
    private void sendManifest(DFUCommunicationChannel chnl, InputStream fileUnicode, DataChecksum32 csum, boolean supportsTolerantManifestation)
            throws IOException {
        log.info(STRINGS[10]);
        DFUPacket dfuPacket = new DFUPacket(readBytes(16, fileUnicode));
        // Only the checksummed part of the trailer goes into the checksum, so the CRC bytes are
        // not counted in the value compared against them.
        csum.update(dfuPacket.getChecksummedBytes());
        verifyChecksum(dfuPacket, chnl, csum.getChecksum());

        log.info(STRINGS[9]);
        // A zero-length download marks the end of the image and starts manifestation.
        download(chnl, new byte[0]);
        checkStatus(getStatus(chnl));

        // Only a device with attribute bit 0x04 set is polled further; otherwise the method
        // returns right after the status check.
        if (supportsTolerantManifestation) {
            DFUState state = getState(chnl);
            log.info(STRINGS[13] + state);

            // In MANIFEST_SYNC one more status poll is needed before the state moves on.
            if (state == DFUState.DFU_MANIFEST_SYNC) {
                log.info(STRINGS[12]);
                checkStatus(getStatus(chnl));
                state = getState(chnl);
                log.info(STRINGS[11] + state);
            }
        }
    }

    /**
     * Aborts the transfer and throws when the CRC stored in the trailer differs from the checksum
     * computed over the image and trailer.
     */
    private void verifyChecksum(DFUPacket dfuPacket, DFUCommunicationChannel chnl, long csum) throws IOException {
        // The false argument selects the byte order bytesToLong uses for the trailer's CRC bytes.
        long checksum = ByteUtils.bytesToLong(dfuPacket.getCrcBytes(), false);
        byte[] dfuBytes = dfuPacket.getHeaderBytes();
        log.info(STRINGS[38] + ByteUtils.byteToHexString(dfuBytes[0]) + ByteUtils.byteToHexString(dfuBytes[1]));

        if (checksum != csum) {
            chnl.abortDFU();
            String msg = STRINGS[37] + csum + STRINGS[36] + checksum;
            log.error(ErrorCodes.EC_D5_004, msg);
            throw new LocalIoException(msg);
        }
    }

    /**
     * The native layer supplies the transfer size, which downloadFirmware uses for each full
     * chunk.
     */
    private int readPacketSize(DFUCommunicationChannel chnl) throws IOException {
        String id = chnl.getDeviceID().getUniqueDeviceId();

        int packetSize = nativeLayer.getPacketSize(id);
        log.info(STRINGS[35] + packetSize + "");
        return packetSize;
    }

    private boolean isManifestationTolerant(DFUCommunicationChannel chnl) throws IOException {
        String id = chnl.getDeviceID().getUniqueDeviceId();
        byte bmAttr = nativeLayer.getBmAttributes(id);
        log.debug(STRINGS[4] + ByteUtils.byteToHexString(bmAttr) + "");
        // Bit 0x04 of the attributes byte decides tolerance; the AND gives an int of 4 or 0, so
        // the sign of the byte does not matter.
        if((0x04 & bmAttr) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
    * @returns dfu status of the device
    */
	public byte[] getStatus(DFUCommunicationChannel chnl) throws IOException {
        byte[] result = null;

        result = chnl.getStatusDFU();

        // At least six bytes are needed because checkStatus reads the status at index 0, the poll
        // timeout at 1–3 and the state at 4.
        if (result == null || result.length < 6) {
            throw new LocalIoException(STRINGS[2]);
        }
        return result;
    }

	/**
	 * Expects the array from getStatus; any nonzero status byte becomes a LocalIoException whose
	 * message includes that byte in hex and its text.
	 */
	public void checkStatus(byte[] statusArray) throws IOException {
        if (statusArray[0] != 0) {
    		String msg = STRINGS[0] + ByteUtils.byteToHexString(statusArray[0]) + STRINGS[1]
    				+ describeStatus(statusArray[0]);
            log.error(ErrorCodes.EC_D5_003, msg);
    		throw new LocalIoException(msg);
        } else if (toState(statusArray[4]) == DFUState.DFU_DNBUSY || toState(statusArray[4]) == DFUState.DFU_MANIFEST) {
            // Builds a 24-bit little-endian millisecond count, masking each byte to stop sign
            // extension. Example: bytes 0x10, 0x27, 0x00 give 0x2710, which is 10000 ms.
            long timer = (0xff & statusArray[1] | 0xff00 & statusArray[2] << 8 | 0xff0000 & statusArray[3] << 16);
            try {
                // An interrupt just ends the wait early; the interrupt is not passed on.
                Thread.sleep(timer,0);
            } catch (InterruptedException e) {
            }
        }
    }

    private DFUState getState(DFUCommunicationChannel chnl) throws IOException {
        // The int from the channel is cast to byte, so only its low eight bits pick the state.
        return toState((byte) chnl.getStateDFU());
    }

    /**
     * Codes 0 to 10 map to the DFU states in order; any other value, including negative bytes,
     * gives UNKNOWN.
     */
    private DFUState toState(byte state) {
        switch (state) {
            case 0:
                return DFUState.APP_IDLE;

            case 1:
                return DFUState.APP_DETACH;

            case 2:
                return DFUState.DFU_IDLE;

            case 3:
                return DFUState.DFU_DNLOAD_SYNC;

            case 4:
                return DFUState.DFU_DNBUSY;

            case 5:
                return DFUState.DFU_DNLOAD_IDLE;

            case 6:
                return DFUState.DFU_MANIFEST_SYNC;

            case 7:
                return DFUState.DFU_MANIFEST;

            case 8:
                return DFUState.DFU_MANIFEST_WAIT_RESET;

            case 9:
                return DFUState.DFU_UPLOAD_IDLE;

            case 10:
                return DFUState.DFU_ERROR;

            default:
                return DFUState.UNKNOWN;
        }
    }

    /**
     * Can return fewer than length bytes: reading stops once available() reports zero, and the
     * result is cut to the bytes actually read. Example: length 512 with 300 bytes available, then
     * none, returns a 300-byte array.
     */
    public byte[] readBytes(int length, InputStream stream) throws IOException {
        int flag = controlFlag;
        int bytesRead = 0;
        byte[] result = new byte[length];
        byte[] buffer = new byte[length];
        int i = 0;
        // With the flag set, the first read happens without consulting available(); afterwards a
        // result is returned, cut to the bytes read when available() is below length.
        boolean checkAvailable = flag == 0;

        // reads only while the stream reports available data
        while (true) {
            if (checkAvailable) {
                int available;
                if (i < length) {
                    available = stream.available();
                    if (flag == 0) {
                        if (available > 0) {
                            checkAvailable = false;
                            continue;
                        }
                        available = bytesRead;
                    }
                } else {
                    available = bytesRead;
                }

                // Copies into an exact-size array so callers see only bytes actually read, not
                // trailing zeros.
                if (available < length) {
                    byte[] narrowBuffer = new byte[bytesRead];
                    System.arraycopy(result, 0, narrowBuffer, 0, bytesRead);
                    result = narrowBuffer;
                }
                return result;
            }

            // buffer holds just the bytes still missing, so a read never goes past the requested
            // length.
            int bytesWritten = stream.read(buffer);
            i += bytesWritten;

            // The copy is skipped for a return of -1; i is still adjusted by that value above.
            if (bytesWritten <= buffer.length && bytesWritten > -1) {
                System.arraycopy(buffer, 0, result, bytesRead, bytesWritten);
                bytesRead += bytesWritten;
            }
            // After a full read this makes a zero-length buffer; with i at length, the next pass
            // returns without reading again.
            buffer = new byte[length - i];
            checkAvailable = true;
        }
    }

	/**
	 * Turns a false result from the channel into a logged LocalIoException; an empty image is
	 * passed through as the end-of-download marker.
	 */
	public void download(DFUCommunicationChannel chnl, byte[] image) throws IOException {
        if (!chnl.downloadDFU(image)) {
            String msg = STRINGS[3];
            log.error(ErrorCodes.EC_D5_00A, msg);
            throw new LocalIoException(msg);
        }
    }

    private String describeStatus(byte dfuStatus) {
        // with the control flag set every status maps to the fallback text
        if (controlFlag != 0) {
            return STRINGS[22];
        }
        // Status codes 0 to 15 each pick a table entry; any other value gets the same fallback
        // entry as the flagged path.
        switch (dfuStatus) {
            case 0:
                return STRINGS[28];

            case 1:
                return STRINGS[25];

            case 2:
                return STRINGS[19];

            case 3:
                return STRINGS[24];

            case 4:
                return STRINGS[26];

            case 5:
                return STRINGS[29];

            case 6:
                return STRINGS[16];

            case 7:
                return STRINGS[20];

            case 8:
                return STRINGS[18];

            case 9:
                return STRINGS[17];

            case 10:
                return STRINGS[23];

           case 11:
                return STRINGS[15];

            case 12:
                return STRINGS[30];

            case 13:
                return STRINGS[27];

            case 14:
                return STRINGS[14];

            case 15:
                return STRINGS[21];

            default:
                return STRINGS[22];
        }
    }

    @Override
    public GenericProtocol getNewInstance() {
        // Hands out a fresh instance, so each one gets its own native layer.
        return create();
    }
}
