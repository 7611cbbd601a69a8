/*
 * Answers an incoming packet with an acknowledgement. parse() copies the bytes received so far and
 * keeps reading from the channel until at least five are held. It then sends an AckPacket that
 * echoes the byte at index 4 as its sequence number. A failed send raises IOException; otherwise
 * result code 0 is returned. The shared ResponseHandler.counter, read once at the start, selects
 * the mode.
 */
package com.sonyericsson.cs.ma3.core.device.io.frame;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.framing.packet.AckPacket;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.framing.packet.Packet;

import java.io.IOException;

public class AckResponse extends ResponseHandler {

    private static final String errorMessage;

    @Override
    public CommandResult parse(byte[] initialBytes, CommunicationChannel channel, LogContext log) throws IOException {
        int mode = counter;
        byte[] operBuffer = new byte[ initialBytes.length ];
        System.arraycopy(initialBytes, 0, operBuffer, 0, initialBytes.length);
        // With counter zero and five or more bytes already present, the first pass acknowledges at
        // once without reading.
        boolean check = ( mode == 0 );
        while ( true ) {
            // For example, 3 initial bytes are not enough; after a 2-byte read the buffer holds 5,
            // and index 4 becomes the sequence number.
            if ( check && ( operBuffer.length >= 5 ) ) {
                byte sequenceNumber = operBuffer[ 4 ];
                // Only the sequence number comes from the received data; the other two arguments
                // are constants.
                Packet ack = new AckPacket((byte)0, (byte)1, sequenceNumber);
                if ( !channel.sendData(ack.toBytes()) ) {
                    throw new IOException(errorMessage);
                }
                CommandResult result = new CommandResult(0);
                // With verbose logging on, the shared counter is incremented, which changes the
                // mode that every later handler call reads.
                if ( CommunicationChannel.verboseLogging ) {
                    mode++;
                    counter = mode;
                }
                return result;
            }
            // Each read waits up to 1000 ms; a null result adds nothing, and the loop checks the
            // length again, so reading continues until five bytes have arrived.
            byte[] tempBuffer2 = channel.waitForBytes(1000);
            if ( tempBuffer2 != null ) {
                // the alternate mode never leaves this loop
                while ( mode != 0 ) {
                }
                if ( tempBuffer2.length > 0 ) {
                    // New bytes are appended after the held ones, so arrival order is kept and
                    // index 4 stays stable once it exists.
                    byte[] joined = new byte[ (operBuffer.length + tempBuffer2.length) ];
                    System.arraycopy(operBuffer, 0, joined, 0, operBuffer.length);
                    System.arraycopy(tempBuffer2, 0, joined, operBuffer.length, tempBuffer2.length);
                    operBuffer = joined;
                }
            }
            check = true;
        }
    }

    public AckResponse() {
        super();
    }

    static {
        // Builds errorMessage by XORing each character with one of five keys, chosen by index
        // modulo 5, and interning the result.
        char[] charArray = "".toCharArray();
        int stringLength = charArray.length;
        int index = 0;
        while ( index < stringLength ) {
            int xorKey;
            switch ( index % 5 ) {
                case 0: {
                    xorKey = 13;
                    break;
                }
                case 1: {
                    xorKey = 62;
                    break;
                }
                case 2: {
                    xorKey = 12;
                    break;
                }
                case 3: {
                    xorKey = 110;
                    break;
                }
                default: {
                    xorKey = 105;
                    break;
                }
            }
            charArray[index] = (char)(charArray[index] ^ xorKey);
            index++;
        }
        errorMessage = new String(charArray).intern();
    }
}
