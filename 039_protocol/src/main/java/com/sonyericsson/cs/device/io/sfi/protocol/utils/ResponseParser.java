/*
 * Pulls one property value out of an info text. It finds the item's name, then the start marker
 * after it, then the end marker after that, and returns the text in between. When the item or
 * either marker is missing, it logs a message built from a fixed prefix and the item name, and
 * returns an empty string. On success, when FlashController.transferActive is set, it also
 * increments PhoneProperty.checkCount, which FileSender reads.
 */
package com.sonyericsson.cs.device.io.sfi.protocol.utils;

import com.sonyericsson.cs.device.io.sfi.protocol.error.ErrorCode;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

/**
 * Helper class for parsing the response from the given object resource.
 */
public class ResponseParser {
    private static LoggerInterface logger;
    /**
     * Both markers are set at the end of the static initializer.
     */
    private static String startMarker;
    private static String endMarker;

    /** Static methods only. */
    private ResponseParser() {
    }

    /**
     * Parses item's value from the given object resource.
     * 
     * @param infoDataSource
     *            String containing the complete info.
     * @param item
     *            PhoneProperty type
     * @return Resource item's value.
     */
    public static String extractValue(String infoDataSource, PhoneProperty item) {
    	// Snapshot used only for the increment on the success path.
    	int counter = PhoneProperty.checkCount;
        final String infoItem = item.toString();
        // Matches the first occurrence of the item's text anywhere in the source, even inside a
        // longer word.
        int startIndex = infoDataSource.indexOf(infoItem);
        if (startIndex == -1) {
            logger.warn(ErrorCode.EC_F9_B00, new StringBuilder(strings[0])
                    .append(infoItem).toString());
            return "";
        }

        // The search starts at the item, so a marker that appears earlier in the text is ignored.
        int infoStartIndex = infoDataSource.indexOf(startMarker, startIndex);
        if (infoStartIndex == -1) {
            logger.error(ErrorCode.EC_F9_B01, new StringBuilder(strings[2])
                    .append(infoItem).toString());
            return "";
        }

        int infoEndIndex = infoDataSource.indexOf(endMarker, infoStartIndex);
        if (infoEndIndex == -1) {
            logger.error(ErrorCode.EC_F9_B02, new StringBuilder(strings[1])
                    .append(infoItem).toString());
            return ""; 
        }

        // Skips exactly one character at the start marker's index. For example, a start marker at
        // 10 and an end marker at 15 give the characters at 11 to 14.
        String retVal = infoDataSource.substring(infoStartIndex + 1, infoEndIndex);
        // Reached only on the success path; each such call raises the shared checkCount by one.
        if(FlashController.transferActive)
        {
            ++counter;
            PhoneProperty.checkCount = counter;
        }
        return retVal;
    }

    /**
     * Three messages: 0 for a missing item, 1 for a missing end marker, and 2 for a missing start
     * marker.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[3];
        int index = 0;
        String encoded = "";
        // State -1 fills slot 0 and state 0 fills slot 1. State 1 fills slot 2, then publishes the
        // table, creates the logger and sets both markers.
        int state = -1;
outer:
        while( true )
        {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            boolean decodeNext = false;
            while( true )
            {
                if( decodeNext )
                {
                    int charIndex = position;
                    while( true )
                    {
                        char ch = chars[charIndex];
                        int key;
                        // The key cycles by position modulo 5, so every fifth character shares a
                        // key.
                        switch(position % 5)
                        {
                        case 0:
                            key = 50;
                            break;
                        case 1:
                            key = 13;
                            break;
                        case 2:
                            key = 121;
                            break;
                        case 3:
                            key = 34;
                            break;
                        default:
                            key = 3;
                            break;
                        }
                        chars[charIndex] = (char) (ch ^ key);
                        position++;
                        if( length != 0 )
                        {
                            break;
                        }
                        charIndex = length;
                    }
                    decodeNext = false;
                    continue;
                }
                // After the last character, the buffer is interned and stored in the slot for the
                // current state.
                if( length <= position )
                {
                    String value = new String(chars).intern();
                    switch(state)
                    {
                    case 0:
                        decoded[index] = value;
                        index = 2;
                        encoded = "";
                        state = 1;
                        continue outer;
                    case 1:
                        decoded[index] = value;
                        strings = decoded;
                        logger = LoggingHandler.createLogger();
                        startMarker = "";
                        endMarker = "";
                        break outer;
                    default:
                        decoded[index] = value;
                        index = 1;
                        encoded = "";
                        state = 0;
                        continue outer;
                    }
                }
                decodeNext = true;
            }
        }
    }
}
