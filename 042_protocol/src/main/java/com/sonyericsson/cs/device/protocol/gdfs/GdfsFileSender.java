/*
 * Sends a GDFS text stream to a device. An area name is first mapped to one of the protocol's area
 * codes. GdfsUnitParser then turns the stream into units, applying the caller's block and unit
 * number changes for this file id. Each unit is handed, in parse order, to the supplied protocol
 * over the given channel.
 */
package com.sonyericsson.cs.device.protocol.gdfs;

import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.device.protocol.error.codes.ErrorCode;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.generic.annotations.PublicApi;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

@PublicApi
public class GdfsFileSender {

    private static LoggerInterface logger;
    private static final String[] strings;

    static {
        // Runs once at class load and fills the table used for area names and log messages;
        // strings and logger are assigned only here.
        String[] encoded = { "", "", "", "", "" };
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
                    mask = 123;
                    break;
                case 1:
                    mask = 17;
                    break;
                case 2:
                    mask = 59;
                    break;
                case 3:
                    mask = 32;
                    break;
                default:
                    mask = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Area matching ignores case, and a null area throws NullPointerException before anything is
     * parsed. An IOException from parsing or from any write is logged and returned as false, so
     * writes made before the failure are not undone here and the caller sees only the flag.
     */
    public boolean sendGdfFile(GDFSFileSendingProtocol protocol, GenericCommunicationChannel channel, InputStream gdfStream,
            long fileId, ModifyDataContent[] options, String area) throws ProtocolException {
        int gdfsArea = 0;
        if (area.equalsIgnoreCase(strings[3])) {
            gdfsArea = GDFSFileSendingProtocol.ACCESS_GDFS_AREA;
        } else if (area.equalsIgnoreCase(strings[0])) {
            gdfsArea = GDFSFileSendingProtocol.APPLICATION_GDFS_AREA;
        } else {
            logger.warn(ErrorCode.EC_F4_004, strings[2]);
            // An unrecognised area is thrown as ProtocolException rather than returned as false,
            // and nothing is read from the stream.
            throw new ProtocolException(strings[4]);
        }

        try {
            GdfsUnitParser gdfsUnitParser = new GdfsUnitParser(gdfStream);
            GdfsUnit[] createArray = gdfsUnitParser.parseUnits(fileId, options);
            for (GdfsUnit write : createArray) {
                protocol.writeGdfsUnit(channel, gdfsArea, write);
            }
            return true;
        } catch (IOException e) {
            logger.error(ErrorCode.EC_F4_005, strings[1]);
            return false;
        }
    }
}
