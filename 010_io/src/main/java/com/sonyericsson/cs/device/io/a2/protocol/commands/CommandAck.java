/*
 * An acknowledgement command that has no payload and is identified by typeId 0x03. parse accepts
 * only an array of exactly that one byte and returns a fresh instance. Any other input logs a
 * warning and throws RemoteErrorException.
 */
package com.sonyericsson.cs.device.io.a2.protocol.commands;

import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

class CommandAck extends AbstractCommand {
    private final static LoggerInterface logger = LoggingHandler.createLogger();

    public CommandAck() {
        super( typeId );
    }

    @Override
    byte[] getPayload() {
        return new byte[0];
    }

    /**
     * Length is checked before content, so an empty array fails before bytes[0] is read. For
     * example, {0x03} succeeds, {0x03, 0x00} fails on length and {0x05} fails on type.
     */
    protected static CommandAck parse( byte[] bytes ) throws RemoteErrorException {
        if ( bytes.length != 1 ) {
            String msg = strings[2] + bytes.length + strings[3];
            // strings[0] prefixes only the logged text; the thrown message omits it.
            logger.warn( ErrorCodes.EC_F7_05A, strings[0] + msg );
            throw new RemoteErrorException( msg );
        }
        if ( bytes[0] != typeId ) {
            String msg = strings[1] + bytes[0] + "";
            logger.warn( ErrorCodes.EC_F7_059, strings[0] + msg );
            throw new RemoteErrorException( msg );
        }
        return new CommandAck();
    }

    @Override
    public String toString() {
        return strings[4];
    }

    // Strings are stored XOR-masked
    private static String decode( String encoded ) {
        // The key cycles over the character index with period five, so applying decode twice
        // restores the input.
        char[] chars = encoded.toCharArray();
        for ( int i = 0; i < chars.length; i++ ) {
            int key;
            switch ( i % 5 ) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[i] = (char)( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }

    /**
     * These are decoded once, at class initialization.
     */
    private static final String[] strings = new String[] { decode( "" ), decode( "" ), decode( "" ), decode( "" ),
                    decode( "" ) };

    protected static final byte typeId = 0x03;
}
