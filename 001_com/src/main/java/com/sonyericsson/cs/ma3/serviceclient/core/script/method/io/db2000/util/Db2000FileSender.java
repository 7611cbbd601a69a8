/*
 * Implements FileStore against a device by turning each operation into a numbered command. The
 * command code and a byte payload go into a fresh ThreeByteMessage, which is transmitted over the
 * shared DeviceConnection2; the integer result is then read back from the configured port. exists
 * sends the encoded name, delete sends the name plus a four-byte flag block, and write streams the
 * data in 2048-byte pieces, opening the transfer with a header of name, flags and total size ahead
 * of the first piece. Result 0 counts as success, other codes are logged and raised as
 * ReadException, and transport failures become FormatException. Db2000Flags.opaqueFlag, read at
 * the start of each public method and of buildFlags, switches them onto different branches.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.util;

import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.FileStore;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.ThreeByteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class Db2000FileSender implements FileStore {

    /**
     * Assigned in the static initializer after strings is built; log calls pass session as their
     * tag source, apart from the delete failure message.
     */
    private static final Logger2 logger;

    /**
     * Also handed to every ThreeByteMessage and to receiveFrame.
     */
    private TagProvider session;

    private DeviceConnection2 device;

    /**
     * Port passed to receiveFrame when reading each command's reply.
     */
    private int port;

    /**
     * Client and server ids are stamped into every outgoing ThreeByteMessage.
     */
    private int clientId;

    private int serverId;

    /**
     * Retries and chunkSize are forwarded unchanged to transmit; chunkSize is independent of the
     * 2048-byte read buffer in write.
     */
    private int retries;

    private int chunkSize;

    /**
     * Stores the arguments without checks; chunckSize ends up in chunkSize.
     */
    public Db2000FileSender( TagProvider session,
                             int clientId,
                             int serverId,
                             int retries,
                             int chunckSize,
                             int port,
                             DeviceConnection2 device ) {
        super();
        this.session = session;
        this.clientId = clientId;
        this.serverId = serverId;
        this.device = device;
        this.retries = retries;
        this.chunkSize = chunckSize;
        this.port = port;
    }

    @Override
    public boolean exists( String key ) throws FormatException,
                                       ReadException {
        boolean opaque = Db2000Flags.opaqueFlag;
        // 85: read action, 2: file does not exist, 0: success
        int res = sendCommand( 85, toBytes( key ) );
        // With the flag clear, 2 means absent, 0 means present and any other code throws.
        if ( !opaque && ( res == 2 ) ) {
            return false;
        }

        if ( !opaque && ( res != 0 ) ) {
            logger.logVerbose( IdConstants.EXISTS_FAILED, strings[0] + res, this.session );
            throw new ReadException( strings[1] + res );
        }
        // With the flag clear, reaching here means res was 0, so the result is true. With it set,
        // the answer is the low bit of the result, e.g. 3 gives true and 2 gives false, and no
        // code is treated as an error.
        return !opaque || ( res & 1 ) != 0;
    }

    @Override
    public void delete( String key ) throws ReadException,
                                    FormatException {
        byte[] nameBytes = toBytes( key );
        logger.logDebug( strings[12] + key + strings[11], this.session );
        logger.logDebug( strings[13] + key, this.session );

        // Payload is the zero-terminated name followed by the flags; with the flag clear,
        // buildFlags(true, true, true) yields {7,0,0,0}.
        byte[] payload = ByteUtils.concat( nameBytes,
                                            buildFlags( true,
                                                        true,
                                                        true ) );
        // 86: delete action
        int i = sendCommand( 86, payload );
        // Only a 0 result with the flag clear returns normally; every other path, including every
        // call with the flag set, ends in ReadException.
        if ( !Db2000Flags.opaqueFlag ) {
            if ( i == 0 ) {
                return;
            }
            logger.logVerbose( IdConstants.DELETE_FAILED, strings[0] + i );
        }
        throw new ReadException( strings[1] + i );
    }

    /**
     * Packs the options into the first of four bytes, leaving the rest zero: 4 for useCrc16, 2 for
     * useCrc32, 1 for useCompression. With the flag set, both middle steps are skipped, so
     * useCrc16 alone decides the 1 bit and (true, false, false) gives {1,0,0,0}.
     */
    private static byte[] buildFlags( boolean useCrc16,
                                      boolean useCrc32,
                                      boolean useCompression ) {
        boolean opaque = Db2000Flags.opaqueFlag;

        byte[] crcFlags = new byte[]{ (byte) 0x00, 0x00, 0x00, 0x00 };
        int flag = 0;
        boolean bit = useCrc16;
        if ( !opaque ) {
            if ( bit ) {
                flag += 4;
            }
            bit = useCrc32;
        }
        if ( !opaque ) {
            if ( bit ) {
                flag += 2;
            }
            bit = useCompression;
        }
        if ( bit ) {
            flag += 1;
        }
        crcFlags[ 0 ] = (byte) flag;

        return crcFlags;
    }

    @Override
    public void write( String name,
                       int size,
                       InputStream data ) throws StreamException,
                                          ReadException,
                                          FormatException {
        boolean opaque = Db2000Flags.opaqueFlag;

        logger.logDebug( strings[6] + name, this.session );

        int res = -1;
        boolean writeFile = true;

        // One 2048-byte buffer is reused for every read; the first read happens outside the loop
        // so its IOException maps to its own log id.
        final byte[] buf = new byte[2048];
        int read = -1;

        try {
            read = data.read( buf );
        }
        catch ( IOException e ) {
            logger.logVerbose( IdConstants.WRITE_READ_FAILED, strings[3] + e.getMessage(), e, this.session );
            throw new StreamException( e );
        }

        try {
            // Stops at end of stream (-1); a stream that is empty from the start sends no command
            // at all, not even the header.
            for ( ; read >= 0; read = data.read( buf ) ) {

                byte[] dst = null;
                if ( opaque ) {
                    dst = new byte[read];
                    System.arraycopy( buf,
                                      0,
                                      dst,
                                      0,
                                      read );
                }
                else if ( !opaque && ( read < buf.length ) ) {
                    dst = new byte[read];
                    System.arraycopy( buf,
                                      0,
                                      dst,
                                      0,
                                      read );
                }
                else {
                    dst = buf;
                }

                if ( !opaque ) {
                    // First chunk: the name is probed with command 85, whose result is only
                    // logged, then the transfer opens with command 87 carrying the name, flags
                    // {7,0,0,0}, the size as four bytes and the chunk data.
                    if ( writeFile ) {
                        writeFile = false;
                        byte[] fileName = toBytes( name );
                        int fs = sendCommand( 85, fileName );

                        logger.logDebug( strings[2] + fs, this.session );

                        // size is the caller's declared total and is not checked against the bytes
                        // actually read.
                        byte[] fses = ByteUtils.intToBytes( size,
                                                            4,
                                                            true );
                        byte[] fwd = ByteUtils.concat( fileName,
                                                        buildFlags( true,
                                                                    true,
                                                                    true ) );
                        fwd = ByteUtils.concat( fwd,
                                                 fses );
                        fwd = ByteUtils.concat( fwd,
                                                 dst );
                        // 87: write data
                        int r = sendCommand( 87, fwd );

                        if ( !opaque && ( r != 0 ) ) {
                            logger.logVerbose( IdConstants.WRITE_START_FAILED, strings[8] + name + strings[7] + r, this.session );
                            throw new ReadException( strings[0] + r );
                        }

                        // Skips the plain send below so the first chunk is not transmitted twice.
                        if ( !opaque ) {
                            continue;
                        }
                    }

                    // Later chunks go out as bare command 87 payloads; e.g. reads of 2048, 2048
                    // and 904 bytes produce the header message plus two plain ones.
                    res = sendCommand( 87, dst );

                    if ( !opaque && ( res != 0 ) ) {
                        logger.logVerbose( IdConstants.WRITE_CHUNK_FAILED, strings[5] + name + strings[7] + res, this.session );
                        throw new ReadException( strings[0] + res );
                    }
                }
                else {
                    // with the flag set only the first chunk is read and nothing is sent
                    return;
                }
            }
        }
        catch ( IOException e ) {
            logger.logVerbose( IdConstants.WRITE_NEXT_READ_FAILED, strings[4] + e.getMessage(), e, this.session );
            throw new StreamException( e );
        }
    }

    /**
     * Encodes the name with the charset named by strings[15] and appends two zero bytes as a
     * terminator; an unsupported charset surfaces as an unchecked RuntimeException.
     */
    private static byte[] toBytes( String name ) {

        byte[] underscore = new byte[]{ (byte) 0x00, (byte) 0x00 };
        byte[] nameBytes;
        try {
            nameBytes = name.getBytes( strings[15] );
        }
        catch ( UnsupportedEncodingException e ) {
            throw new RuntimeException( strings[14] );
        }
        return ByteUtils.concat( nameBytes, underscore );
    }

    /**
     * One request/reply round trip on a new ThreeByteMessage: dispatch the command and data,
     * transmit with the configured retries and chunk size, receive the reply frame on port, then
     * return getResult. The platform ReadException, a different class from the storage
     * ReadException thrown elsewhere, is logged with the command code and rethrown as
     * FormatException.
     */
    private int sendCommand( int cmd,
                             byte[] data ) throws FormatException {

        int res = -1;

        try {
            ThreeByteMessage toSend = new ThreeByteMessage( this.clientId, this.serverId, this.session );
            toSend.dispatch( cmd, data, false, 1, 1 );

            toSend.transmit( toSend.toBytes(),
                         this.device,
                         true,
                         this.retries,
                         this.chunkSize );
            toSend.receiveFrame( this.device,
                            this.port,
                            this.session );

            res = toSend.getResult();

        }
        catch ( com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.ReadException e ) {
            logger.logError( strings[10] + cmd + strings[9] + e, this.session );
            throw new FormatException( e.toString() );
        }
        return res;
    }

    /**
     * Message texts for logs and exceptions, indexed by position and built once in the static
     * initializer.
     */
    private static final String[] strings;

    static {
        String[] encoded = new String[]{ "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[16];
        for ( int index = 0; index < encoded.length; index++ ) {
            char[] chars = encoded[index].toCharArray();
            int i = 0;
            // Each entry is rebuilt character by character, with the transform chosen by the index
            // modulo 5, and the result is interned before it is stored.
            do {
                chars[i] ^= ( i % 5 ) == 2 ?
                                            'z' :
                                            ( ( i % 5 ) == 4 ?
                                                              14 :
                                                              ( ( i % 5 ) == 3 ?
                                                                                'f' :
                                                                                ( ( i % 5 ) == 0 ?
                                                                                                  'J' :
                                                                                                  'a' ) ) );
                i++;
            } while ( i < chars.length );
            decoded[index] = new String( chars ).intern();
        }
        strings = decoded;

        // Set after strings so the logger and the message table are both ready before any instance
        // method runs.
        logger = Log.getDefaultLogger();
    }

}
