/*
 * Requests text data from the device and collects the reply. parse() sends Commands.DATA_REQUEST
 * through sendText, which empties the receive buffer first. It then feeds 500 ms reads into a
 * PacketParser. Reading stops when the handler is enabled, when the parser leaves active state 0,
 * or when a read yields nothing. The call returns code 0 with the parser's text if the parser ends
 * in state 1, and code -1 otherwise. initialBytes is not used.
 */
package com.sonyericsson.cs.ma3.core.device.io.frame;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel;

import java.io.IOException;

public class DataResponse extends ResponseHandler {

    private static final String[] messages;

    @Override
    public CommandResult parse(byte[] initialBytes, CommunicationChannel channel, LogContext log) throws IOException {
        int mode = counter;
        // Default result, returned unchanged when the parser never reaches state 1.
        CommandResult result = new CommandResult(-1);
        boolean timedOut = false;
        logger.debug(messages[4], log);
        // Clearing the receive buffer before the request keeps bytes from earlier exchanges out of
        // the parser.
        sendText(Commands.DATA_REQUEST, channel);
        PacketParser parser = new PacketParser();
        // With counter zero, the first pass checks the parser state instead of reading, which
        // leads straight into the first read because a new parser is expected to be in state 0.
        boolean readNext = ( mode != 0 );
        while ( true ) {
            if ( !readNext ) {
                boolean passValue;
                if ( !timedOut ) {
                    passValue = getEnabled();
                    if ( mode == 0 ) {
                        // More data is read only while the enabled flag is false and the parser is
                        // active and still in state 0; setting the flag ends reading at the next
                        // check.
                        if ( !passValue && parser.isActive() && ( parser.getState() == 0 ) ) {
                            readNext = true;
                            continue;
                        }
                        // In this mode the enabled flag only stops reading; success is decided by
                        // the parser state alone.
                        passValue = parser.isInState(1);
                    }
                } else {
                    // After an empty read no further reads are tried, and the current parser state
                    // decides between code 0 and -1.
                    passValue = parser.isInState(1);
                }
                if ( passValue ) {
                    logger.info(messages[3], log);
                    result = new CommandResult(0, null, parser.getText());
                    if ( mode == 0 ) {
                        return result;
                    }
                }
                logger.info(messages[1], log);
                return result;
            }
            // Each read waits at most 500 ms; a null or empty result counts as a timeout and ends
            // reading.
            byte[] tempBuffer = channel.waitForBytes(500);
            if ( ( tempBuffer != null ) && ( tempBuffer.length > 0 ) ) {
                // Logs the chunk's length followed by its hex dump.
                logger.debug(messages[0] + tempBuffer.length + messages[2] + ByteUtils.toHexString(tempBuffer), log);
                parser.feed(tempBuffer);
                if ( mode == 0 ) {
                    readNext = false;
                    continue;
                }
            }
            timedOut = true;
            readNext = false;
        }
    }

    public DataResponse() {
        super();
    }

    static {
        // Each message is built by XORing every character with one of five keys chosen by index
        // modulo 5, then interned.
        String[] encoded = { "", "", "", "", "" };
        String[] decoded = new String[ encoded.length ];
        for ( int n = 0; n < encoded.length; n++ ) {
            char[] charArray = encoded[ n ].toCharArray();
            int stringLength = charArray.length;
            int index = 0;
            while ( index < stringLength ) {
                int xorKey;
                switch ( index % 5 ) {
                    case 0: {
                        xorKey = 64;
                        break;
                    }
                    case 1: {
                        xorKey = 115;
                        break;
                    }
                    case 2: {
                        xorKey = 68;
                        break;
                    }
                    case 3: {
                        xorKey = 21;
                        break;
                    }
                    default: {
                        xorKey = 13;
                        break;
                    }
                }
                charArray[ index ] = (char)(charArray[ index ] ^ xorKey);
                index++;
            }
            decoded[ n ] = new String(charArray).intern();
        }
        messages = decoded;
        // Assigned here even though declared below; the declaration has no initialiser, so this
        // value is kept.
        logger = LoggerFactory.getLogger();
    }

    private static Logger logger;
}
