/*
 * Reads device units listed in a table of contents and appends them to a length-prefixed byte
 * record held in the script session. doExecute fetches two byte arrays from the session: the TOC
 * under the first row parameter and the record under the second. It checks the record's 8-byte
 * length header with isValidRecord and derives a device number and content type from the channel's
 * registered name. It then walks the TOC, reading each matching unit through A2Protocol and
 * appending it with buildRecord and prefixLength. The record is written back after every TOC
 * entry, so a failure partway through leaves the earlier entries stored.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.authentication.protocol;

import com.sonyericsson.cs.device.io.a2.A2Protocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.generic.array.ArrayUtils;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.data.script.params.GdfsRowParams;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.BaseScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.ChannelAddressRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptException2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptLog;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;

/**
 * Reads GDFS units from the phone
 */
public class GdfsUnitReadOperation extends BaseScriptCommand {

    /** Timeout in milliseconds. */
    protected static final long timeoutMillis = 20000L;

    /** Protocol used to talk to the device */
    private GenericProtocol protocol;

    /** The parameters of the row being run. */
    private GdfsRowParams rowParameters;

    /**
     * @param protocol {@link GenericProtocol} to use for reading the GDFS units.
     */
    public GdfsUnitReadOperation(final GenericProtocol protocol) {
        this.protocol = protocol;
    }

    @Override
    protected boolean doExecute(final ScriptSession session, final DataScriptRow row,
                              final GenericCommunicationChannel conn, final ProgressMonitor aProgressMonitor) {
        // The parsed parameters stay in the field after the call, so the instance keeps state from
        // its last run.
        this.rowParameters = new GdfsRowParams(row.aScriptRowParameters);
        ScriptLog.logResult(logger, this, this.rowParameters);
        byte[] toc = null;
        byte[] gdfs = null;

        try {
            // Both reads must succeed; a ScriptException2 from either one logs EC_12_023 and fails
            // the row before anything is parsed.
            toc = readBytes(session, rowParameters.getFirstParameter());
            gdfs = readBytes(session, rowParameters.getSecondParameter());
        } catch (ScriptException2 ex) {
            ScriptLog.warnRequestException(logger, ErrorCodes2.EC_12_023, this,
                    strings[3], ex);
            return false;
        }
        // The record must already have a consistent header before units are appended; for example,
        // 8 header bytes holding 0 with no body pass, since 8 == 0 + 8.
        if (!isValidRecord(gdfs)) {
            logger.info(strings[7]);
            return false;
        }

        long tocContentType = -1;
        int tocUnits = -1;
        int tocPos = 0;
        // The TOC starts with a byte that must be zero, followed by a 2-byte entry count, so
        // entries begin at offset 3.
        int length = ByteUtils.signedByteToUnsignedByte(toc[tocPos++]);
        if (length != 0) {
            logger.info(strings[0]);
            return false;
        }
        tocUnits = ByteUtils.bytesToInt(new byte[] {toc[tocPos++], toc[tocPos++]}, false);
        int partition = 0;
        // Sized to 4 so the slice taken for each entry is exactly one address.
        byte[] addrAsBytes = new byte[4];
        long addr = -1;
        String currentChannelName = ChannelAddressRegistry.getInstance().getName(conn);
        int dev = -1;
        int dnm = -1;
        // The channel name selects dev, which is passed to readGdfsUnit, and dnm, which is both
        // the TOC content type to match and the first byte of each appended record; for example,
        // the strings[2] channel gives dev 1 and reads only entries whose type is 0.
        if (strings[2].equals(currentChannelName)) {
            dev = 1;
            dnm = 0;
        } else if (strings[5].equals(currentChannelName)) {
            dev = 2;
            dnm = 1;
        } else {
            logger.info(strings[4]);
            return false;
        }
        // Each TOC entry is a content type byte followed by a 4-byte unit address.
        for (int j = 0; j < tocUnits; j++) {
            // Reading the type advances tocPos by one, leaving the entry's 4 address bytes at
            // tocPos through tocPos + 3.
            tocContentType = ByteUtils.signedByteToUnsignedByte(toc[tocPos++]);
            if (tocContentType == dnm) {
                addrAsBytes = ByteUtils.getSubByteArray(toc, tocPos, addrAsBytes.length);
                addr = ByteUtils.bytesToLong(addrAsBytes, false);
                byte[] unitData = null;
                try {
                    // The partition passed is always 0. Any exception here, including a failed
                    // cast to A2Protocol, is logged and replaced by an empty unit, so the entry
                    // still gets a record whose data length is 0.
                    unitData = ((A2Protocol)protocol).readGdfsUnit(conn, dev, partition, addr).getUnitData();
                } catch (Exception e) {
                    logger.info(strings[1]);
                    unitData = new byte[0];
                }
                // Each appended record is 9 + n bytes, and prefixLength then rewrites the header;
                // for example, an 8-byte empty record plus a 10-byte unit gives 8 + 19 = 27 bytes
                // with header 19.
                gdfs = prefixLength(ArrayUtils
                        .concatenateByteArrays(gdfs, buildRecord(dnm, addrAsBytes, unitData)));
            }
            // The address bytes are skipped whether or not the entry matched, which keeps tocPos
            // on the 5-byte entry grid.
            tocPos = tocPos + 4;
            // The record is stored after every entry, matched or not, and a failed store ends the
            // row with false. When the count is 0 the loop never runs, nothing is stored, and the
            // row still returns true.
            if (gdfs == null || !session.storeBytesAt(rowParameters.getSecondParameter(), gdfs, gdfs.length)) {
                logger.info(strings[6]);
                return false;
            }
        }
        return true;
    }

    /**
     * Record layout: one byte from the first argument (the caller passes dnm), the 4 address
     * bytes, the data length as 4 bytes, then the data.
     */
    private byte[] buildRecord(final int partition, final byte[] address, final byte[] data) {
        return  ArrayUtils.concatenateByteArrays(
                ArrayUtils.concatenateByteArrays(
                    ArrayUtils.concatenateByteArrays(
                        new byte[] {(byte) partition }, address),
                        ByteUtils.intToBytes(data.length, 4, false)), data );
    }

    /**
     * Any exception while slicing or converting the header yields false instead of propagating to
     * doExecute.
     */
    private boolean isValidRecord(final byte[] bytes) {
        boolean retValue = true;
        try {
            byte[] convertMe = ByteUtils.getSubByteArray(bytes, 0, 8);
            long length = ByteUtils.bytesToLong(convertMe, false);
            if (bytes.length != length + 8) {
                retValue = false;
            }
        } catch (Exception e) {
            retValue = false;
        }
        return retValue;
    }

    private byte[] prefixLength(final byte[] bytes) {
        // Overwrites the first 8 bytes in place and returns the same array, so the array must
        // already be at least 8 bytes long, which the validated record guarantees.
        byte[] prefixNow = ByteUtils.longToBytes(bytes.length - 8, 8, false);
        for (int i = 0; i < 8; i++) {
            bytes[i] = prefixNow[i];
        }
        return bytes;
    }

    /**
     * Static, so all instances share one logger and one string table.
     */
    private static LoggerInterface logger;
    private static final String[] strings;
    // Decodes the XOR-masked message strings, then creates the logger.
    static {
        // Each pass of the outer loop decodes the current encoded text, interns it and stores it
        // at target[targetIndex]. The switch on step then sets the next slot: the first pass uses
        // step -1 (default case) and fills slot 0, and steps 0 through 6 fill slots 1 through 7.
        // Case 6 ends the loop after the eighth string.
        String[] decoded = new String[8];
        String[] target = decoded;
        int targetIndex = 0;
        String encoded = "";
        int nextStep = -1;
        nextString: while (true) {
            int step = nextStep;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int total = length;
            char[] buffer = chars;
            int phase;
            phase = 1;
            while (true) {
                // Phase 0 decodes the single character at position and returns to phase 1, which
                // checks whether the buffer is finished; phase starts at 1 so an empty input is
                // never indexed.
                if (phase == 0) {
                    char[] current = buffer;
                    int index = position;
                    while (true) {
                        char value = current[index];
                        int mask;
                        // The mask repeats every five characters; for example, positions 0 and 5
                        // both use 110, and positions 1 and 6 both use 18.
                        switch (position % 5) {
                            case 0:
                                mask = 110;
                                break;
                            case 1:
                                mask = 18;
                                break;
                            case 2:
                                mask = 104;
                                break;
                            case 3:
                                mask = 14;
                                break;
                            default:
                                mask = 59;
                                break;
                        }
                        current[index] = (char) (value ^ mask);
                        position++;
                        if (total != 0) {
                            break;
                        }
                        current = buffer;
                        index = total;
                    }
                    phase = 1;
                    continue;
                }
                // When position reaches total, every character has been transformed and the buffer
                // becomes the result string.
                if (total <= position) {
                    String result = new String(buffer).intern();
                    switch (step) {
                        case 0:
                            target[targetIndex] = result;
                            target = decoded;
                            targetIndex = 2;
                            encoded = "";
                            nextStep = 1;
                            continue nextString;
                        case 1:
                            target[targetIndex] = result;
                            target = decoded;
                            targetIndex = 3;
                            encoded = "";
                            nextStep = 2;
                            continue nextString;
                        case 2:
                            target[targetIndex] = result;
                            target = decoded;
                            targetIndex = 4;
                            encoded = "";
                            nextStep = 3;
                            continue nextString;
                        case 3:
                            target[targetIndex] = result;
                            target = decoded;
                            targetIndex = 5;
                            encoded = "";
                            nextStep = 4;
                            continue nextString;
                        case 4:
                            target[targetIndex] = result;
                            target = decoded;
                            targetIndex = 6;
                            encoded = "";
                            nextStep = 5;
                            continue nextString;
                        case 5:
                            target[targetIndex] = result;
                            target = decoded;
                            targetIndex = 7;
                            encoded = "";
                            nextStep = 6;
                            continue nextString;
                        case 6:
                            target[targetIndex] = result;
                            break nextString;
                        default:
                            target[targetIndex] = result;
                            target = decoded;
                            targetIndex = 1;
                            encoded = "";
                            nextStep = 0;
                            continue nextString;
                    }
                }
                phase = 0;
            }
        }
        // The table is published before the logger is created, and both are set during class
        // initialisation, before any instance code can use them.
        strings = decoded;
        logger = LoggingHandler.createLogger();
    }
}
