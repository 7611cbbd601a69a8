/*
 * Turns a run of Message frames parsed from the source into one plain byte stream, serving each
 * frame's payload in order. readFrame is the single place that parses frames: it records the frame
 * type as the sequence number, derives a mode of 0, 1 or 2, and answers each frame whose
 * isEncrypted() is true with an empty Message written to the sink. The first frame is parsed
 * lazily through ensureOpen, so getSequenceNumber, getMode and read all trigger it. Once a frame
 * with isEncrypted() false has been served, the next readFrame sets eof, and read then returns -1;
 * close drains the frames still pending and resets the source.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.transfer2;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ChainedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FrameInputStream extends InputStream
{
   /**
    * Messages built by decode at class load; index 0 is the close debug line, indexes 1 and 2 form
    * the read error.
    */
   private static final String[] strings;
   private static Logger         log;

   static
   {
      strings = new String[] {
         decode( "" ),
         decode( "" ),
         decode( "" )
      };
      log = LoggerFactory.getLogger();
   }

   /**
    * XORs each char with a key repeating every five positions (0x41, 0x41, 0x4B, 0x5F, 0x4D) and
    * interns the result.
    */
   private static String decode( final String param )
   {
      final char[] chars = param.toCharArray();
      for( int c = 0; c < chars.length; c++ )
      {
         chars[c] = (char)(chars[c] ^ ( c % 5 == 0 ? 0x41 : ( c % 5 == 1 ? 0x41 : ( c % 5 == 2 ? 0x4B : ( c % 5 == 3 ? 0x5F : 0x4D ) ) ) ));
      }
      return new String(chars).intern();
   }
   /**
    * Type of the latest parsed frame; also the type given to the empty reply sent for it.
    */
   private int                sequenceNumber;
   private OutputStream       sink;
   private InputStream        source;
   private long               limit;
   private Message            frame;
   /**
    * Payload of the current frame; bufferPos is the next byte to serve, and bufferPos ==
    * buffer.length means the payload is used up.
    */
   private byte[]             buffer;
   private int                bufferPos;
   /**
    * 0 for compressed frames when PropertyCodec.enabled is false, otherwise 2 for request frames
    * and 1 for the rest.
    */
   private int                mode;
   /**
    * opened is set by the first readFrame; eof is set once the last frame has been passed and is
    * never cleared.
    */
   private boolean            opened;
   private boolean            eof;
   private LogContext         logContext;

   /**
    * Creates an input stream using a given delegate stream to read from. The output stream is used for sending auxiliary
    * data only.
    * @param inputStream An InputStream source.
    * @param outputStream An OutputStream sink.
    * @param repetitionLimit Limit passed on when parsing frames.
    * @param logContext Logging context for the log event.
    */
   public FrameInputStream( InputStream inputStream, OutputStream outputStream, long repetitionLimit, LogContext logContext )
   {
      this.source = inputStream;
      this.sink = outputStream;
      this.limit = repetitionLimit;
      this.opened = false;
      this.eof = false;
      this.logContext = logContext;
   }

   public int getSequenceNumber() throws StatusException, IOWrapperException, FlaggedException
   {
      // Parses the first frame if needed, so the value reflects that frame rather than the default
      // 0.
      if( !opened )
      {
         ensureOpen();
      }
      return sequenceNumber;
   }

   public int getMode() throws StatusException, IOWrapperException, FlaggedException
   {
      if( !opened )
      {
         ensureOpen();
      }
      return mode;
   }

   /***
    * Ensures that the first frame has been read.
    */
   private void ensureOpen() throws StatusException, IOWrapperException, FlaggedException
   {
      if( !opened )
      {
         readFrame();
      }
   }

   @Override
   public int read() throws IOException
   {
      byte[] scratch = new byte[1];
      // Masks to 0–255 so a 0xFF byte returns 255 and cannot be mistaken for the -1 end marker.
      return read( scratch, 0, 1 ) != -1 ? scratch[0] & 0xFF : -1;
   }

   @Override
   public int read( byte[] data, int off, int len ) throws IOException
   {
      try
      {
         if( !opened )
         {
            ensureOpen();
         }
         // A new frame is parsed only when none is held or the current payload is used up, so a
         // call never mixes bytes from two frames.
         if( frame == null || bufferPos == buffer.length )
         {
            readFrame();
         }
      }
      catch (FlaggedException e) {
         // The checked protocol exceptions are rethrown wrapped in ChainedException.
         throw new ChainedException(e);
      } catch (IOWrapperException e) {
         throw new ChainedException(e);
      } catch (StatusException e) {
         throw new ChainedException(e);
      }
      // Checked after readFrame, because that call is what sets eof when the last frame has been
      // passed.
      if( eof )
      {
         return -1;
      }
      if( frame != null )
      {
         // Copies at most what is left of the current payload: with 10 bytes left, len 4 copies 4
         // and advances bufferPos by 4, while len 16 copies and returns only 10; a frame with an
         // empty payload makes this return 0.
         if( ( buffer.length - bufferPos ) > len )
         {
            System.arraycopy( buffer, bufferPos, data, off, len );
            bufferPos += len;
            return len;
         }
         else
         {
            int taken = buffer.length - bufferPos;
            System.arraycopy( buffer, bufferPos, data, off, taken );
            bufferPos = buffer.length;
            return taken;
         }
      }
      else
      {
         // A missing frame without eof is logged and reported as an IOException.
         final String errMsg = strings[1];
         log.error(ErrorCode.EC_F2_09D, new StringBuilder( strings[2] ).append( errMsg ).toString(), logContext );
         throw new IOException( errMsg );
      }
   }

   @Override
   public int read( byte[] data ) throws IOException
   {
      return read( data, 0, data.length );
   }

   @Override
   public void close() throws IOException
   {
      boolean darkMagic = PropertyCodec.enabled;
      boolean markable;
      try
      {
         try
         {
            // Consume the frames still pending in the current sequence.
            boolean pending = darkMagic;
            // When PropertyCodec.enabled is false, frames are read while the current one has
            // isEncrypted() true, stopping at the first without it or once frame is null after
            // eof; when enabled, exactly one frame is read first and the loop stops after it.
            while( true )
            {
               if( pending )
               {
                  readFrame();
                  log.debug( strings[0], logContext );
               }
               if( frame == null )
               {
                  markable = source.markSupported();
                  break;
               }
               boolean more = frame.isEncrypted();
               if( darkMagic )
               {
                  markable = more;
                  break;
               }
               if( !more )
               {
                  markable = source.markSupported();
                  break;
               }
               pending = true;
            }
         }
         catch (FlaggedException e) {
            throw new ChainedException(e);
         } catch (IOWrapperException e) {
            throw new ChainedException(e);
         } catch (StatusException e) {
            throw new ChainedException(e);
         }
      }
      catch( Throwable t )
      {
         if (source.markSupported()) {
            source.mark(4096);
         }
         source.reset();
         throw t;
      }
      if (markable) {
         source.mark(4096);
      }
      source.reset();
   }

   /**
    * Read frame from source stream.
    * @throws FlaggedException
    * @throws IOWrapperException
    * @throws StatusException
    */
   private void readFrame() throws FlaggedException, IOWrapperException, StatusException
   {
      boolean darkMagic = PropertyCodec.enabled;
      // Once eof is set this does nothing, so further reads keep returning -1.
      if( !eof )
      {
         opened = true;
         bufferPos = 0;
         // A held frame with isEncrypted() false was the last one: frame and buffer are dropped
         // and eof is set, and parsing stops here unless PropertyCodec.enabled is set.
         if( frame != null )
         {
            boolean encrypted = frame.isEncrypted();
            if( !encrypted )
            {
               frame = null;
               buffer = null;
               eof = true;
               if( darkMagic )
               {
               }
               else
               {
                  return;
               }
            }
         }
         try
         {
            frame = Message.parse( source, limit, logContext );
            this.sequenceNumber = frame.getType();
            if( frame.isCompressed() )
            {
               mode = 0;
               if( darkMagic )
               {
                  mode = frame.isRequest() ? 2 : 1;
               }
            }
            else
            {
               mode = frame.isRequest() ? 2 : 1;
            }
            buffer = frame.getPayload();
            bufferPos = 0;
            // A frame announcing more data is answered with an empty Message of the same type; the
            // second constructor argument is true unless mode is 0.
            if( frame.isEncrypted() )
            {
               Message ack = new Message( this.sequenceNumber, false, mode == 0 ? false
                                                                                : true, false, new byte[0] );
               try
               {
                  sink.write( ack.toBytes() );
               }
               catch( IOException e )
               {
                  throw new IOWrapperException( e );
               }
            }
         }
         catch( IOException e )
         {
            // IOExceptions from parsing or writing the reply leave as IOWrapperException.
            throw new IOWrapperException( e );
         }
      }
   }
}
