package com.sonyericsson.cs.device.io.a2.protocol.commands;

import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.a2.protocol.base.DataFrame;
import com.sonyericsson.cs.device.io.a2.protocol.base.Frame;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * Low-level sending and receiving bytes to and from a protocol-specific channel.
 */
 public class CommandChannel {
    private final static LoggerInterface logger = LoggingHandler.createLogger();
    private byte deviceId;
    private GenericCommunicationChannel channel;

    protected CommandChannel( GenericCommunicationChannel channel, byte deviceId ) {
        this.channel = channel;
        this.deviceId = deviceId;
    }

    /**
     * Sends a command to the remote device
     *
     * @param commandBytes     bytes to be exchanged
     * @param oldDeviceId      device id passed on to the frame
     * @param subCommand       the sub command to be used
     * @param sequenceAndFlags sequence and flags
     * @throws IOException if command could not be sent
     */
    public synchronized void send( byte[] commandBytes, byte oldDeviceId, byte subCommand, byte sequenceAndFlags )
                    throws IOException {
        Frame frame;
        // -5 is the kind used by BaseCommand
        if ( subCommand == -5 ) {
            frame = new PayloadFrame( commandBytes );
            if ( !BaseCommand.flagOverride ) {
                write( frame );
                return;
            }
        }
        frame = new DataFrame( commandBytes, getDeviceId(), oldDeviceId, subCommand, sequenceAndFlags );
        write( frame );
    }

    /**
     * Sends a command to the remote device
     *
     * @param oldDeviceId      device id passed on to the frame
     * @param sequenceAndFlags sequence and flags
     * @throws IOException if command could not be sent
     */
    public synchronized void sendCommand( byte oldDeviceId, byte sequenceAndFlags ) throws IOException {
        write( new HeaderFrame( getDeviceId(), oldDeviceId, sequenceAndFlags ) );
    }

    private synchronized void write( Frame frame ) throws IOException {
        if ( logger.isTraceEnabled() ) logger.trace( strings[0] + frame.toString() );
        channel.writeBytes( frame.toBytes() );
    }

    private byte getDeviceId() {
        return deviceId;
    }

    public Frame receive( long timeout ) throws IOException {
        channel.setReadTimeout( timeout );
        readResponseBytes( channel );
        Frame frame = FrameReader.readFrame( channel );
        if ( logger.isTraceEnabled() ) logger.trace( strings[1] + frame.toString() );
        return frame;
    }

    /**
     * Reads off all undecodable bytes until a protocol marker is encountered. Usually, the protocol marker immediately follows after called, but in
     * case unknown bytes are sent it will find the next protocol marker.
     *
     * @param channel the channel connected to the physical device
     * @throws IOException if reading fails
     */
    private static void readResponseBytes( GenericCommunicationChannel channel ) throws IOException {
        boolean override = BaseCommand.flagOverride;
        int numBytesRead = 0;
        StringBuilder stringBuilder = new StringBuilder();
        while ( true ) {
            byte buf = channel.readBytes( 1 )[0];
            numBytesRead++;
            // 0xAA is the protocol marker
            if ( buf == (byte)0xAA ) break;
            if ( override ) {
                // with flagOverride set this spins unless this is the hundredth byte
                while ( numBytesRead != 100 ) {
                }
                continue;
            }
            if ( numBytesRead < 100 ) stringBuilder.append( Integer.toHexString( buf & 0xff ) + " " );
            else if ( numBytesRead == 100 ) stringBuilder.append( strings[2] );
        }
        if ( numBytesRead != 1 ) {
            String msg = strings[4] + ( numBytesRead - 1 ) + strings[3] + stringBuilder.toString();
            logger.warn( ErrorCodes.EC_F7_008, msg );
        }
    }

    // Strings are stored XOR-masked
    private static String decode( String encoded ) {
        char[] chars = encoded.toCharArray();
        for ( int i = 0; i < chars.length; i++ ) {
            int key;
            switch ( i % 5 ) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[i] = (char)( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }

    private static final String[] strings = new String[] { decode( "" ), decode( "" ), decode( "" ), decode( "" ),
                    decode( "" ) };
}
