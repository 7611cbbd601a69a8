/*
 * Runs a device read for one script row and stores one tagged field of the reply in a session
 * variable. doExecute sends the command through the session and records the reply block.
 * parseResponse then picks a parser by reply type: hex text or binary goes to parseFrame, and
 * other text goes to parseLines. parseFrame checks the frame with verifyChecksum, tries several
 * repairs when the length field disagrees with the size, and passes a valid frame to parseEntries
 * to build a tag to value table. The value under the configured tag is written to the named
 * variable.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.legacydata;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.legacy.script.parameter.ReadDataParameters;
import com.sonyericsson.cs.ma.engine.data.value.BinaryGeneric;
import com.sonyericsson.cs.ma.engine.data.value.GenericValue;
import com.sonyericsson.cs.ma.engine.data.value.StringGeneric;
import com.sonyericsson.cs.ma.legacy.script.result.ResponseFilters;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.BaseScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptLog;

import java.util.Hashtable;

/**
 * ReadDataScript reads data from the device and stores one value of the
 * response in a session variable.
 */
public class ReadDataScript extends BaseScriptCommand {

    private static LoggerInterface logger;

    private static final String[] strings;
    static {
        // string table, XOR-encoded with a five value key
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        // Character i of each entry is XORed with the key value chosen by i modulo 5, so the five
        // values repeat every five characters; the result is interned.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 23;
                        break;
                    case 1:
                        key = 67;
                        break;
                    case 2:
                        key = 66;
                        break;
                    case 3:
                        key = 109;
                        break;
                    default:
                        key = 78;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        logger = LoggingHandler.createLogger();
    }

    @Override
    protected boolean doExecute(final ScriptSession session, DataScriptRow scriptData, GenericCommunicationChannel channel, ProgressMonitor monitor) {
        ReadDataParameters centralParams = new ReadDataParameters(scriptData.aScriptRowParameters);

        ScriptLog.logResult(logger, this, centralParams);

        String[] filterCriteria = { strings[17], ResponseFilters.DEFAULT };

        GenericValue result = session.execute(centralParams.getCommand(), filterCriteria);
        boolean failed = result.hasError();
        // The reply block is added to the session on both paths, so a failed read still leaves its
        // block in the session before EC_01_114 is reported.
        if (failed) {
            session.addBlock(result.getBlock());
            ScriptLog.warnRequest(logger, ErrorCodes2.EC_01_114, this, strings[15]);
            return false;
        }

        session.addBlock(result.getBlock());

        // Parse read data response to get value for state variable
        Hashtable<Integer, String> resultHash = parseResponse(result, centralParams);
        // A null table means the reply was neither string nor binary, or no frame could be
        // validated; an empty table is not null and passes on.
        if (resultHash == null) {
             ScriptLog.warnRequest(logger, ErrorCodes2.EC_01_115, this, strings[18]);
             return false;
        }

        try {
            // A tag missing from the table gives null, and the row still succeeds with no variable
            // set; a NumberFormatException raised in this block is reported as EC_01_117.
            String value = resultHash.get(new Integer(centralParams.getTag()));
            if (value != null) {
                // A false result from setValue means the session did not take the value; the
                // variable name is appended to the EC_01_116 warning.
                boolean statusFailed = !session.setValue(centralParams.getVariableName(), (Object) new StringBuilder("").append(value).append("").toString());
                if (statusFailed) {
                    ScriptLog.warnRequest(logger, ErrorCodes2.EC_01_116, this, new StringBuilder(strings[16]).append(centralParams.getVariableName()).toString());
                    return false;
                }
            }
        } catch (NumberFormatException e) {
            ScriptLog.warnRequest(logger, ErrorCodes2.EC_01_117, this, strings[14]);
            return false;
        }

        ScriptLog.logRequest(logger, this);
        return true;
    }

    /**
     * A StringGeneric whose text starts with the prefix in strings[7] has its first two characters
     * cut and the rest decoded as a hex frame. Other StringGeneric text is split into lines, and a
     * BinaryGeneric is parsed as a frame directly. Any other type is logged with the command and
     * gives null.
     */
    private Hashtable<Integer, String> parseResponse(GenericValue response, ReadDataParameters params) {
        StringGeneric frameDataResult;
        boolean decideHex = response instanceof StringGeneric;
        if (decideHex) {
            frameDataResult = (StringGeneric) response;
            String rawData = frameDataResult.getValue();

            boolean decideHex2 = rawData.startsWith(strings[7]);
            if (decideHex2) {
                rawData = rawData.substring(2);
                // An odd digit count or fewer than 16 digits gives an empty array, which
                // parseFrame rejects as shorter than 8 bytes.
                byte[] bytes = hexToBytes(rawData);

                return parseFrame(bytes);
            }
            return parseLines(rawData);
        } else {
            boolean decideBin = response instanceof BinaryGeneric;
            if (decideBin) {
                BinaryGeneric binRollback = (BinaryGeneric) response;
                byte[] binData = binRollback.getValue();
                return parseFrame(binData);
            } else {
                logger.debug(new StringBuilder(strings[6]).append(params.getCommand()).append("").toString());

                return null;
            }
        }
    }

    /**
     * Parse MA data frame to java Hash table
     * @param data frame bytes
     * @return tag to value table, or null if no valid frame could be found
     */
    protected Hashtable<Integer, String> parseFrame(final byte[] data) {
        int len = data.length;
        // A frame has 5 header bytes, its tag entries and 3 checksum bytes, so fewer than 8 bytes
        // cannot form one.
        if (len < 8) {
            logger.debug(strings[4]);
            return null;
        }

        boolean verifyCheck = verifyChecksum(data);
        if (verifyCheck) {
            return parseEntries(data);
        }

        // length field of the frame header (bytes 2 to 4)
        int len2 = 0;
        // The length field is a big-endian 24-bit payload length; for bytes 00 00 0A it is 10, and
        // adding 8 for header and checksum gives an expected total of 18 bytes.
        len2 = data[2] & 0xff;
        len2 = len2 << 16;
        len2 = len2 | ((data[3] & 0xff) << 8);
        len2 = len2 | (data[4] & 0xff);

        byte[] data1 = null;
        len2 = len2 + 8;
        int maxEOFLen = len2;
        // Example: the header total is 18 and 17 bytes were received; the data is copied into an
        // 18-byte array whose last byte stays zero, and the frame is accepted only if the checksum
        // then matches.
        if (len2 == (len + 1)) { // frame is one byte shorter than its header says
            data1 = new byte[len + 1];
            System.arraycopy(data, 0, data1, 0, len);
            boolean isValidCheck = verifyChecksum(data1);
            if (isValidCheck) {
                logger.debug(strings[1]);
                return parseEntries(data1);
            } else {
                logger.debug(strings[0]);
                return null;
            }
        } else {
            data1 = new byte[len];
            System.arraycopy(data, 0, data1, 0, len);
            // attempt correction of the length field
            int currentLen = len - 8;
            // The received size minus 8 is written into bytes 2 to 4 of the copy in big-endian
            // order before the checksum is tried again.
            data1[2] = (byte) (currentLen >> 16);
            data1[3] = (byte) (currentLen >> 8);
            data1[4] = (byte) (currentLen);
            boolean isValidCheck = verifyChecksum(data1);
            if (isValidCheck) {
                logger.debug(strings[2]);
                return parseEntries(data1);
            } else if (len >= maxEOFLen) { // attempt to cut the frame to the length from its header
                // Example: the header total is 18 and 20 bytes were received; the first 18 bytes
                // are kept and the trailing 2 are dropped, so the checksum is then read from bytes
                // 15 to 17.
                byte[] data2 = new byte[maxEOFLen];
                System.arraycopy(data, 0, data2, 0, maxEOFLen);
                isValidCheck = verifyChecksum(data2);
                if (isValidCheck) {
                    logger.debug(strings[3]);
                    return parseEntries(data2);
                }
            }
            // Every repair that was tried failed, or the data fell short of the header length by
            // more than one byte, so the frame is rejected.
            logger.debug(strings[5]);
            return null;
        }
    }

    /**
     * Parse rows of translated data frame content
     * @param data frame bytes
     * @return tag to value table
     */
    private Hashtable<Integer, String> parseEntries(byte[] data) {
        Hashtable<Integer, String> tagTable = new Hashtable<Integer, String>();
        // Each entry is a tag byte, a length byte and then that many value bytes; the last three
        // bytes are the checksum and are never read as an entry.
        int index = 5; //skip headers
        //parse tag value pairs
        while (index < data.length - 3) {
            int val1B = ((data[index] & 0xff));
            int val2B = ((data[index + 1] & 0xff));
            // An entry whose value would reach into the checksum bytes ends parsing and keeps the
            // entries already read. Example: at index 5 the bytes 01 03 followed by three value
            // bytes give tag 1, and parsing moves on to index 10.
            if (index + 2 + val2B > data.length - 3) {
                break;
            }

            byte[] value = new byte[val2B];
            System.arraycopy(data, index + 2, value, 0, val2B);

            Integer tag = new Integer(val1B);
            // Value bytes become a String in the platform default charset; a repeated tag
            // overwrites the earlier value.
            tagTable.put(tag, new String(value));
            logger.debug(new StringBuilder(strings[12]).append(val1B).append(strings[13]).append(new String(value)).toString());
            index = index + (val2B + 2);
        }
        return tagTable;
    }

    /**
     * Transform hex string to bytes
     * @param string hex digits
     * @return decoded bytes, empty if the length is odd or below 16
     */
    protected byte[] hexToBytes(String string) {
        int strLength = string.length();
        if (strLength % 2 != 0) {
            return new byte[0];
        } else    if (strLength < 16) {
            return new byte[0];
        }

        byte[] data = new byte[strLength / 2];

        int ne = 0;
        int pos = 0;

        // Byte n comes from the two hex digits at positions 2n and 2n+1, so "0A1B" gives 0x0A then
        // 0x1B; a non-hex pair makes Integer.parseInt throw NumberFormatException.
        while (ne < data.length) {
            pos = 2 * ne;
            String sint = string.substring(pos, pos + 2);

            int hexPiece = Integer.parseInt(sint, 16);
            data[ne] = (byte) (hexPiece & 0xff); //store byte value

            ne = ne + 1; //next
        }

        return data;

    }

    /**
     * Parse MA line feed limited string
     * @param string response text
     * @return line number to line table
     */
    protected java.util.Hashtable<Integer, String> parseLines(final String string) {
        java.util.Hashtable<Integer, String> stringTable = new Hashtable<Integer, String>();

        // A null string gives an empty table, never null.
        if (string != null) {
            String[] rows = string.split(strings[9]);
            int counter2 = 0;
            int ii = 0;
            while (ii < rows.length) {
                String line;
                // Each row that passes the prefix checks is trimmed and numbered from 1 in order
                // of acceptance; numbers 1 to 12 are stored under that number, and later rows are
                // only logged.
                if ((!rows[ii].startsWith("")) && (!rows[ii].startsWith(strings[11]))) {
                    line = rows[ii].trim();
                    counter2++;
                    logger.debug(new StringBuilder(strings[10]).append(counter2).append(strings[8]).append(line).toString());
                    // support up to 12 lines
                    if (counter2 == 1) {
                        stringTable.put(new Integer(1), line);
                    }
                    if (counter2 == 2 ) {
                        stringTable.put(new Integer(2), line);
                    }
                    if (counter2 == 3) {
                        stringTable.put(new Integer(3), line);
                    }
                    if (counter2 == 4) {
                        stringTable.put(new Integer(4), line);
                    }
                    if (counter2 == 5) {
                        stringTable.put(new Integer(5), line);
                    }
                    if (counter2 == 6) {
                        stringTable.put(new Integer(6), line);
                    }
                    if (counter2 == 7) {
                        stringTable.put(new Integer(7), line);
                    }
                    if (counter2 == 8) {
                        stringTable.put(new Integer(8),  line);
                    }
                    if (counter2 == 9) {
                        stringTable.put(new Integer(9), line);
                    }
                    if (counter2 == 10) {
                        stringTable.put(new Integer(10), line);
                    }
                    if (counter2 == 11) {
                        stringTable.put(new Integer(11), line);
                    }
                    if (counter2 == 12) {
                        stringTable.put(new Integer(12), line);
                    }

                }

                ii++;
            }

        }

        return stringTable;

    }

    /**
     * Verify data frame checksum
     * @param data frame bytes
     * @return true if the last three bytes match the sum of the frame content
     */
    protected boolean verifyChecksum(byte [] data) {
        //validity check (response size has to be at least 8 for valid data)
        int len = data.length;
        if (len < 8) {
            return false;
        }

        // Sums the unsigned bytes between the 5 header bytes and the 3 trailing checksum bytes, so
        // the length field is not part of the sum.
        int sum = 0;
        int ni = 5; // skip headers
        while (ni < data.length - 3) {
            sum += (ByteUtils.signedByteToUnsignedByte(data[ni]));
            ni++;
        }

        // compare the 24 bit sum with the checksum in the last three bytes
        int checksum = sum & 16777215;
        // The last three bytes are read as a big-endian 24-bit number and compared with the low 24
        // bits of the sum. Example: content bytes 01 02 FF sum to 258, so the frame must end in 00
        // 01 02.
        int header = (data[data.length - 3] & 0xff) << 16 | (data[data.length - 2] & 0xff) << 8 | data[data.length - 1] & 0xff;
        return checksum == header;

    }
}
