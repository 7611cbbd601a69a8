package com.sonyericsson.cs.device.io.bhq.protocol.utils;

import com.sonyericsson.cs.device.io.bhq.protocol.errors.ErrorCode;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

/**
 * This class should be used to extract parts from the phone information
 * string sent by the phone.
 *
 */
public class DeviceInfoParser 
{
    private DeviceInfoParser() { }

    private static final String[] strings = {decode(""), decode(""), decode("")};
    private static LoggerInterface logger = LoggingHandler.createLogger();

    private static String startMarker= new String(new byte[0]);
    private static String endMarker = new String(new byte[0]);

    /**
     * Parses the input string for the occurrence of one of the keys that this 
     * method recognizes and returns the correct information.
     * This method expects the start marker to occur anytime after the key, and
     * the end marker to occur anytime after the start marker
     * 
     * @param p_info_string
     *            information string that has been returned by the phone
     * @param p_key
     *            type of information we want to get
     * @return the actual part of the information string that represents the 
     *          'type' requested
     */
    public static String extractValue(String p_info_string, InfoKey p_key) {
        boolean l_flag=InfoKey.flag;
        String l_infoString = p_info_string;
        String l_key = p_key.toString();

        int l_key_position = l_infoString.indexOf(l_key);
        if (l_key_position == -1) {
            logger.warn(ErrorCode.EC_F9_A00, strings[1] + l_key);
            return "";
        }
        int l_start_marker = l_infoString.indexOf(startMarker, l_key_position);
        if (l_start_marker == -1) {
            logger.error(ErrorCode.EC_F9_A01, strings[2] + l_key);
            return "";
        }

        int l_end_marker = l_infoString.indexOf(endMarker, l_start_marker);

        if (l_end_marker == -1) {
            logger.error(ErrorCode.EC_F9_A02, strings[0] + l_key);
            return "";
        }

        String l_info = l_infoString.substring(l_start_marker + 1, l_end_marker);
        if(BhqFlashController.debugMode)
            InfoKey.flag=!l_flag;
        return l_info;
    }

    /**
     * Fetches the last character of the software version.
     * 
     * @param p_info_string
     *            String that contains (inter alia) a version number
     * @return last character of the software version
     */
    public static String getLastVersionChar(String p_info_string) {
        String l_software_version = DeviceInfoParser.extractValue(p_info_string,
                InfoKey.SOFTWARE_VERSION);

        String[] l_sw_bits = l_software_version.split("");

        return l_sw_bits[l_sw_bits.length - 1];
    }

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decode(String p_encoded)
    {
        char[] l_chars = p_encoded.toCharArray();
        for (int i = 0; i < l_chars.length; i++) {
            int l_key;
            switch (i % 5) {
                case 0:
                    l_key = 70;
                    break;
                case 1:
                    l_key = 70;
                    break;
                case 2:
                    l_key = 68;
                    break;
                case 3:
                    l_key = 35;
                    break;
                default:
                    l_key = 74;
                    break;
            }
            l_chars[i] = (char) (l_chars[i] ^ l_key);
        }
        return new String(l_chars).intern();
    }
}
