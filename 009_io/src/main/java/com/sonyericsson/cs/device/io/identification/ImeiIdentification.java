/*
 * Identifies a device by sending commands over aChannel and parsing the replies into IMEI, TAC,
 * model, hardware id, serial number, revision, product code and region code. readIdentifiers fills
 * the instance fields; setIdentifiers and getStatistics only publish them, so they depend on it
 * having run first. The static block builds the string table, the logger and the TAC-to-model map
 * once, before any instance exists. createInstance and getNewInstance return fresh objects, so
 * each identification run starts with its own null fields.
 */
package com.sonyericsson.cs.device.io.identification;

import com.sonyericsson.cs.device.identification.GenericIdentification;
import com.sonyericsson.cs.device.identification.GenericIdentificationStatistics;
import com.sonyericsson.cs.device.identification.IdentificationDeviceRestarter;
import com.sonyericsson.cs.device.identification.IdentificationRunner;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.charset.StandardCharset;
import com.velnenor.cs.generic.checksum.LuhnChecksum;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.osgi.framework.InvalidSyntaxException;

/**
 * Identifies a device by reading its IMEI and related identifiers over the channel.
 */
public class ImeiIdentification extends GenericIdentification {
    /**
     * UTF-8, used by readResponse to turn reply bytes into text.
     */
    private static final Charset charset;

    /**
     * 24 entries, used by index as log prefixes, search markers in replies and identifier keys;
     * assigned once at the end of the static block.
     */
    private static final String[] strings;
    private static LoggerInterface logger;
    /**
     * Looked up with the TAC taken from the IMEI; an unknown TAC yields null, so model can be
     * logged and published as null.
     */
    private static HashMap<String, String> tacToModel;

    /**
     * All the instance fields below are set only by readIdentifiers; any that a reply does not
     * supply stay null.
     */
    private String tac;
    private String imei;

    private String model;
    private String serialNumber;
    private String productCode;
    private String regionCode;
    private String hardwareId;
    private String revision;

    public ImeiIdentification() {

    }

    public ImeiIdentification createInstance() {
        return new ImeiIdentification();
    }

    @Override
    public String getName() {
        return strings[0];
    }

    @Override
    protected void readIdentifiers(IdentificationDeviceRestarter restarter) throws Exception {
        boolean alternate = FlowControl.alternatePath;

        String at = "";
        String string;

        // Try to get the IMEI
        logger.info(strings[2]);

        imei = readResponse(at, 14);
        // Complete the IMEI with its Luhn check digit
        imei = LuhnChecksum.get15DigitImei(imei);
        logger.info(strings[14] + imei);

        // Get the TAC from the IMEI
        tac = getTac8FromImei(imei);
        logger.info(strings[8] + tac);

        // Look up the model for the TAC
        model = tacToModel.get(tac);
        logger.info(strings[4] + model);

        // Try to get the hardware id
        hardwareId = readResponse(at, 30);
        logger.info(strings[15] + hardwareId);

        // Try getting the serial- and revision number
        string = readResponse(at, 30);
        // Index of the revision marker in the reply; the serial is the 10 characters starting at
        // it and the revision is the 7 characters after one more. Example: marker at 4 gives
        // serial 4..13 and revision 15..21. A reply shorter than marker index plus 18 makes
        // substring throw StringIndexOutOfBoundsException.
        int revisionIndex = string.indexOf(strings[7]);
        serialBlock:
        {
            if (revisionIndex != -1) {
                serialNumber = string.substring(revisionIndex, revisionIndex + 10);
                logger.info(strings[5] + serialNumber);
                revision = string.substring(revisionIndex + 11, revisionIndex + 18);
                logger.info(strings[12] + revision);
                // On the normal path this leaves the block with the parsed serial; the alternate
                // path falls through and replaces the serial with the whole reply while keeping
                // the parsed revision.
                if (!alternate) {
                    break serialBlock;
                }
                MemoryRange.count++;
            }
            // Reached when the marker is missing: the whole reply becomes the serial number and
            // revision stays as it was.
            serialNumber = string;
            logger.info(strings[5] + serialNumber);
        }

        // Try to get the Product Code
        string = readResponse(at, 30);

        // Split the product code and the region code
        revisionIndex = string.indexOf(strings[3]);
        // revisionIndex now holds the product-code marker position. If the marker is missing, the
        // whole reply becomes the product code and regionCode is left unchanged.
        productBlock:
        {
            if (revisionIndex != -1) {
                int periodIndex = string.indexOf(strings[13]);

                // Fall back to the second separator
                if (periodIndex == -1) {
                    periodIndex = string.indexOf(strings[1]);
                }

                // The product code runs from the marker up to the separator, and the region code
                // is the three characters after it. Example: marker at 0, separator at 7 gives
                // product 0..6 and region 8..10. If neither separator is found, periodIndex is -1
                // and substring throws.
                productCode = string.substring(revisionIndex, periodIndex);
                logger.info(strings[9] + productCode);
                regionCode = string.substring(periodIndex + 1, periodIndex + 4);
                logger.info(strings[6] + regionCode);
                if (!alternate) {
                    break productBlock;
                }
            }
            productCode = string;
            logger.info(strings[9] + productCode);
        }

        // Drain the remaining input
        logger.info(strings[10]);
        drainInput();
        logger.info(strings[11]);
    }

    @Override
    protected void setIdentifiers() {
        // The product code key is strings[3], the same entry readIdentifiers uses as its search
        // marker.
        setIdentifier(strings[16], model);
        setIdentifier(strings[19], serialNumber);
        setIdentifier(strings[21], imei);
        setIdentifier(strings[22], revision);
        setIdentifier(strings[3], productCode);
        setIdentifier(strings[18], tac);
        setIdentifier(strings[17], regionCode);
        setIdentifier(strings[20], hardwareId);
    }

    @Override
    protected GenericIdentificationStatistics getStatistics() {
        return new GenericIdentificationStatistics(imei, model, serialNumber, revision, productCode, regionCode);
    }

    /**
     * Writes command to stream and returns result limited by max length
     * @param command The command to execute to the datastream
     * @param maxLength The maximum length of the data read
     * @return The result as string
     * @throws IOException
     */
    private String readResponse(String command, int maxLength) throws IOException {
        // Set before each write, so every reply read waits at most this timeout; the read is
        // capped at maxLength bytes.
        aChannel.setReadTimeout(1000L);
        aChannel.writeBytes(command.getBytes());
        byte[] output = aChannel.readBytes(maxLength);
        return ByteUtils.bytesToString(output, charset, true);
    }

    /**
     * Sends one command, then reads the reply one byte at a time until the text holds the
     * strings[23] marker. The loop has no byte limit and ends only on that marker or when
     * readBytes throws.
     */
    private void drainInput() throws IOException {
        String result = "";

        aChannel.writeBytes("".getBytes());

        // In the alternate path one byte is read before the first check
        boolean readFirst = FlowControl.alternatePath;
        while (readFirst || result.indexOf(strings[23]) == -1) {
            readFirst = false;

            byte[] output = aChannel.readBytes(1);

            // Each byte is decoded with the platform default charset, not the UTF-8 charset used
            // by readResponse.
            result += new String(output);
        }
    }

    @Override
    public IdentificationRunner getNewInstance() throws InvalidSyntaxException {
        return createInstance();
    }

    static {
        String[] str = new String[24];
        // The logger is created here, inside the same block that builds the table, so both exist
        // before any instance method can log.
        logger = LoggingHandler.createLogger();

        int i = 0;
        String s = strings(xorChars(""));
        str[i] = s;

        i = 1;
        s = strings(xorChars(""));
        str[i] = s;

        i = 2;
        s = strings(xorChars(""));
        str[i] = s;

        i = 3;
        s = strings(xorChars(""));
        str[i] = s;

        i = 4;
        s = strings(xorChars(""));
        str[i] = s;

        i = 5;
        s = strings(xorChars(""));
        str[i] = s;

        i = 6;
        s = strings(xorChars(""));
        str[i] = s;

        i = 7;
        s = strings(xorChars(""));
        str[i] = s;

        i = 8;
        s = strings(xorChars(""));
        str[i] = s;

        i = 9;
        s = strings(xorChars(""));
        str[i] = s;

        i = 10;
        s = strings(xorChars(""));
        str[i] = s;

        i = 11;
        s = strings(xorChars(""));
        str[i] = s;

        i = 12;
        s = strings(xorChars(""));
        str[i] = s;

        i = 13;
        s = strings(xorChars(""));
        str[i] = s;

        i = 14;
        s = strings(xorChars(""));
        str[i] = s;

        i = 15;
        s = strings(xorChars(""));
        str[i] = s;

        i = 16;
        s = strings(xorChars(""));
        str[i] = s;

        i = 17;
        s = strings(xorChars(""));
        str[i] = s;

        i = 18;
        s = strings(xorChars(""));
        str[i] = s;

        i = 19;
        s = strings(xorChars(""));
        str[i] = s;

        i = 20;
        s = strings(xorChars(""));
        str[i] = s;

        i = 21;
        s = strings(xorChars(""));
        str[i] = s;

        i = 22;
        s = strings(xorChars(""));
        str[i] = s;

        i = 23;
        s = strings(xorChars(""));
        str[i] = s;

        strings = str;
        charset = StandardCharset.UTF_8_CHARSET;

        // Maps the TAC to the model
        tacToModel = new HashMap<String, String>();

        tacToModel.put(strings(xorChars("")), strings(xorChars("")));
        tacToModel.put(strings(xorChars("")), strings(xorChars("")));
        tacToModel.put(strings(xorChars("")), strings(xorChars("")));
        tacToModel.put(strings(xorChars("")), strings(xorChars("")));
        tacToModel.put(strings(xorChars("")), strings(xorChars("")));
        tacToModel.put(strings(xorChars("")), strings(xorChars("")));
        tacToModel.put(strings(xorChars("")), strings(xorChars("")));
        tacToModel.put(strings(xorChars("")), strings(xorChars("")));
        tacToModel.put(strings(xorChars("")), strings(xorChars("")));
        tacToModel.put(strings(xorChars("")), strings(xorChars("")));
        tacToModel.put(strings(xorChars("")), strings(xorChars("")));
        tacToModel.put(strings(xorChars("")), strings(xorChars("")));
        tacToModel.put(strings(xorChars("")), strings(xorChars("")));
        tacToModel.put(strings(xorChars("")), strings(xorChars("")));
        tacToModel.put(strings(xorChars("")), strings(xorChars("")));
        tacToModel.put(strings(xorChars("")), strings(xorChars("")));
        tacToModel.put(strings(xorChars("")), strings(xorChars("")));
    }

    /**
     * Converts the string to chars, applying the single character key.
     * @param c The encoded string
     * @return The characters of the string
     */
    private static char[] xorChars(String c) {
        // Empty input comes back as an empty array. Inputs of two or more characters come back
        // unchanged and are only transformed by strings(). A one-character input is thus XORed
        // twice, once here and once with the position-0 key there.
        char[] chars = c.toCharArray();
        // A string of one character gets its own key
        if (chars.length < 2) {
            if (chars.length == 0) {
                return chars;
            }
            chars[0] = (char)(chars[0] ^ 18);
            return chars;
        }
        return chars;
    }

    /**
     * Mutates the given array in place, XORing each position with one of five keys picked by index
     * modulo 5. The result is interned, so equal table entries share one String instance.
     */
    private static String strings(char[] s) {
        int fuckYou;
        for (fuckYou = 0; fuckYou < s.length; fuckYou++) {
            int x;
            if (fuckYou % 5 == 0) {
                x = 'c';
            }
            else if (fuckYou % 5 == 1) {
                x = '-';
            }
            else if (fuckYou % 5 == 2) {
                x = 'I';
            }
            else if (fuckYou % 5 == 3) {
                x = 24;
            }
            else {
                x = 18;
            }
            s[fuckYou] = (char)(s[fuckYou] ^ x);
        }
        return new String(s).intern();
    }
}
