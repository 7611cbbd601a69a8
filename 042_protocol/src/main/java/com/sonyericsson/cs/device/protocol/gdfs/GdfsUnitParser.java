/*
 * Reads a line-based hex text stream into GDFS units, then rewrites their block and unit numbers
 * from change options. parseUnits drives the work: readNextLine supplies trimmed lines with blank
 * and comment lines skipped. parseUnit takes a header line plus as many further lines as its byte
 * count needs, and readBytes decodes one byte per token. The reader is the only instance state, so
 * a parser reads its stream once.
 */
package com.sonyericsson.cs.device.protocol.gdfs;

import com.sonyericsson.cs.device.protocol.error.codes.ErrorCode;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataType;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class GdfsUnitParser {

    private static LoggerInterface logger;
    private static final String[] strings;
    private BufferedReader reader;

    public GdfsUnitParser(InputStream inputStream) {
        this.reader = new BufferedReader(new InputStreamReader(inputStream));
    }

    /**
     * The loop acts as a plain while-not-null. Each line left after parseUnit returns starts a new
     * unit, because parseUnit consumes its own continuation lines. An empty or all-comment stream
     * gives an empty array. Any exception, such as a bad number, a missing header token or a
     * stream ending mid-unit, is logged and rethrown as an IOException without the original cause.
     */
    public GdfsUnit[] parseUnits(long fileIdentifier, ModifyDataContent[] options) throws IOException {
        GdfsUnit[] returnArray;
        try {
            List<GdfsUnit> units;
            String nextLine;
            int i;
            logger.debug(strings[1]);
            units = new ArrayList<GdfsUnit>();
            nextLine = readNextLine();
            boolean checkCondition = true;
            while (true) {
                if(checkCondition) {
                    if (nextLine == null) {
                        returnArray = new GdfsUnit[units.size()];

                        for (i = 0; i < units.size(); ++i) {
                            returnArray[i] = units.get(i);
                        }

                        logger.debug(new StringBuilder(strings[0]).append(units.size()).append(strings[2]).toString());
                        applyChanges(returnArray, fileIdentifier, options);
                        break;
                    }
                    checkCondition = false;
                    continue;
                }
                units.add(parseUnit(nextLine));
                nextLine = readNextLine();
                checkCondition = true;
            }
        } catch (Exception e) {
            logger.error(ErrorCode.EC_F4_019, new StringBuilder(strings[3]).append(e.getMessage()).toString());
            throw new IOException();
        }

        return returnArray;
    }

    // A unit starts with a header line (hex number, byte count, hex number, data bytes);
    // remaining hex data bytes follow on the next lines
    private GdfsUnit parseUnit(String token) throws IOException {
        // The first and third header tokens are hex decoded and converted with
        // ByteUtils.bytesToInt; the second is a decimal byte count. Example: header "01 5 02 0A
        // 0B" gives numberOfBytes 5, two bytes from the header and remainingBytes 3. The loop
        // below then reads one more line, such as "0C 0D 0E", which brings remainingBytes to 0.
        StringTokenizer tokenizer = new StringTokenizer(token, " ");
        int blockNumber = ByteUtils.bytesToInt(ByteUtils.decodeHex(tokenizer.nextToken()), false);
        int numberOfBytes = Integer.parseInt(tokenizer.nextToken());
        int unitNumber = ByteUtils.bytesToInt(ByteUtils.decodeHex(tokenizer.nextToken()), false);
        int bytesRead = 0;
        byte[] unitData = new byte[numberOfBytes];

        byte[] readBytes = readBytes(tokenizer);
        bytesRead += readBytes.length;
        System.arraycopy(readBytes, 0, unitData, 0, readBytes.length);
        int remainingBytes = numberOfBytes - readBytes.length;

        if (bytesRead != numberOfBytes - remainingBytes) {
            logger.warn(ErrorCode.EC_F4_01A, strings[9] + remainingBytes);
        }

        logger.debug(strings[10] + remainingBytes);

        boolean checkCondition = true;
        while (true) {
            if (checkCondition) {
                if(remainingBytes <= 0) {
                    break;
                }
                checkCondition = false;
                continue;
            }
            // If the stream ends before the unit is complete, nextLine is null and the
            // StringTokenizer constructor throws. A line holding more bytes than remain makes
            // arraycopy throw instead; parseUnits reports both cases as IOException.
            String nextLine = readNextLine();
            tokenizer = new StringTokenizer(nextLine, " ");
            readBytes = readBytes(tokenizer);
            remainingBytes -= readBytes.length;
            System.arraycopy(readBytes, 0, unitData, bytesRead, readBytes.length);
            bytesRead += readBytes.length;
            checkCondition = true;
        }

        if (remainingBytes != 0) {
            logger.warn(ErrorCode.EC_F4_01B, strings[9] + remainingBytes);
        }
        logger.debug(strings[8] + blockNumber + strings[7] + unitNumber + strings[6] + numberOfBytes + strings[5] + unitData.length);
        return new GdfsUnit(blockNumber, unitNumber, unitData);
    }

    /**
     * Gives one byte for each token still left in the tokenizer, taking only the first byte of
     * each hex-decoded token. A header line therefore contributes only the tokens after its first
     * three, and a line with no tokens gives an empty array.
     */
    private byte[] readBytes(StringTokenizer tokenizer) {
        byte[] result = new byte[tokenizer.countTokens()];

        int i = 0;
        boolean checkCondition = true;
        while(true) {
            if (checkCondition) {
                if (i < result.length) {
                    checkCondition = false;
                    continue;
                }
                break;
            }
            result[i] = ByteUtils.decodeHex(tokenizer.nextToken())[0];
            ++i;
            checkCondition = true;
        }
        return result;
    }

    /**
     * Trimming comes before the blank and comment checks, so indented comments are skipped too,
     * and each skipped line adds one recursive call. Tabs become spaces so that the
     * space-delimited tokenizers split on them. Returns null at end of stream.
     */
    private String readNextLine() throws IOException {
        String temp = reader.readLine();
        if(temp != null) {
            temp = temp.trim();
            if (isBlank(temp) || isComment(temp)) {
                return readNextLine();
            }
            temp = temp.replace("\t", " ");
        }
        return temp;
    }

    private boolean isBlank(String str) {
        return str == null || str.equals("");
    }

    private boolean isComment(String str) {
        // The length check keeps an empty prefix from matching, since startsWith with an empty
        // string is true for every line.
        if (strings[4].length() > 0 && str.startsWith(strings[4])) {
            return true;
        }
        return false;
    }

    // Applies block and unit number changes for the given file, repeating while any unit was changed
    private void applyChanges(GdfsUnit[] units, long fileIdentifier, ModifyDataContent[] options) {
        // A pass applies every option with a matching file id, and another pass runs only if some
        // value actually differed, so a renumbering can let a later option match. Example: one
        // unit with unit 1 and block 0, and options A (unit 1 to unit 2) then B (unit 2 to block
        // 7). Pass one applies both changes; pass two changes nothing and stops.
        boolean changed = true;

        while (changed) {
            changed = false;

            for (int i = 0; i < options.length; i++) {
                if(options[i].getFileId() != fileIdentifier) {
                    continue;
                }
                for(int j = 0; j < units.length; j++) {
                    if (units[j].getUnitNumber() == options[i].getUnitNo()) {
                        if (options[i].getOption() == ModifyDataType.BLOCK_NUMBER) {
                            logger.debug(strings[13] + units[j].getBlockNumber() + strings[11] + options[i].getNewBlockNo());
                            changed |= units[j].getBlockNumber() != options[i].getNewBlockNo();
                            units[j].setBlockNumber(options[i].getNewBlockNo());
                        } else if (options[i].getOption() == ModifyDataType.UNIT_NUMBER) {
                            logger.debug(strings[12] + units[j].getUnitNumber() + strings[11] + options[i].getNewUnitNo());
                            changed |= units[j].getUnitNumber() != options[i].getNewUnitNo();
                            units[j].setUnitNumber(options[i].getNewUnitNo());
                        }
                        // Within a pass, an option changes only the first unit whose current unit
                        // number matches; later units with that number are left alone.
                        break;
                    }
                }
            }
        }
    }

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
        logger = LoggingHandler.createLogger();
    }

    // Stored strings are masked; each char is XORed with a value repeating every five positions
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 35;
                    break;
                case 1:
                    mask = 114;
                    break;
                case 2:
                    mask = 62;
                    break;
                case 3:
                    mask = 22;
                    break;
                default:
                    mask = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
