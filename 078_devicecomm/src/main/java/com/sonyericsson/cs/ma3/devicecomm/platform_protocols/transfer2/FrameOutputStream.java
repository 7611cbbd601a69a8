/*
 * Splits written bytes into Message frames with payloads of 4096 bytes, sent to the sink. write
 * appends to buffer and writeFullBlocks sends each full block that still has bytes after it,
 * keeping the rest; close then sends whatever remains as the final frame with hasMore false. After
 * every frame sent with hasMore true, a reply frame is parsed from the source, and it must not be
 * a request and must carry this stream's sequence number as its type. The methods that touch
 * buffer are synchronized, and the two other write overloads copy into a fresh array and go
 * through write(byte[]).
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.transfer2;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ChainedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.ClosedChannelException;

public class FrameOutputStream extends OutputStream
{
   private static final String[] strings;
   private static Logger         log;

   static
   {
      strings = new String[] {
         decode( "" ),
         decode( "" ),
         decode( "" ),
         decode( "" ),
         decode( "" )
      };
      log = LoggerFactory.getLogger();
   }

   /**
    * XORs each char with a key repeating every five positions (0x02, 0x23, 0x56, 0x30, 0x23) and
    * interns the result.
    */
   private static String decode( final String param )
   {
      final char[] chars = param.toCharArray();
      for( int c = 0; c < chars.length; c++ )
      {
         chars[c] = (char)(chars[c] ^ ( c % 5 == 0 ? 0x2 : ( c % 5 == 1 ? 0x23 : ( c % 5 == 2 ? 0x56 : ( c % 5 == 3 ? 0x30 : 0x23 ) ) ) ));
      }
      return new String(chars).intern();
   }
   private OutputStream sink;
   private InputStream  source;
   /**
    * Type stamped on every outgoing frame and required on every reply.
    */
   private int          sequence;
   /**
    * Mode 2 sets the second Message constructor argument and mode 0 sets the third.
    */
   private int          flags;
   private long         timeout;
   private boolean      closed = false;
   /**
    * Bytes written but not yet sent as a frame; starts empty.
    */
   private byte[]       buffer = new byte[0];
   private LogContext   logContext;

   public FrameOutputStream( OutputStream outputStream, InputStream inputStream, int number, int mode, long timeout, LogContext logContext )
   {
      this.sink = outputStream;
      this.source = inputStream;
      this.sequence = number;
      flags = mode;
      this.timeout = timeout;
      this.logContext = logContext;
   }

   /**
    * Terminate the output stream by sending the remaining buffered data as the last frame.
    */
   @Override
   public synchronized void close() throws IOException
   {
      // A second close is a no-op, but closed is set only after the final frame goes out, so a
      // failed close can be retried; an empty buffer still sends a final frame with an empty
      // payload.
      if( closed )
      {
         return;
      }
      try
      {
         writeFrame( buffer, false );
         closed = true;
      }
      catch (IOWrapperException e) {
         throw new ChainedException(e);
      } catch (FlaggedException e) {
         throw new ChainedException(e);
      } catch (CodedException e) {
         throw new ChainedException(e);
      }
   }

   /**
    * Buffers the data and sends every leading frame of 4096 bytes that is followed by more data.
    */
   @Override
   public synchronized void write( byte[] data ) throws IOException
   {
      checkNotClosed();
      // The whole pending buffer is copied on each write, so the cost grows with the unsent tail.
      byte[] temp = new byte[buffer.length + data.length];
      System.arraycopy( buffer, 0, temp, 0, buffer.length );
      System.arraycopy( data, 0, temp, buffer.length, data.length );
      buffer = temp;
      try
      {
         writeFullBlocks();
      }
      catch (IOWrapperException e) {
         throw new ChainedException(e);
      } catch (FlaggedException e) {
         throw new ChainedException(e);
      } catch (CodedException e) {
         throw new ChainedException(e);
      }
   }

   @Override
   public void write( int data ) throws IOException
   {
      write( new byte[] {
         (byte)data
      } );
   }

   @Override
   public void write( byte[] data, int off, int len ) throws IOException
   {
      // Copies the slice so only off..off+len reaches the buffer.
      byte[] buf = new byte[len];
      System.arraycopy( data, off, buf, 0, len );
      write( buf );
   }

   /**
    * Write as many full frames as possible. Works on a buffer of all the data written so far minus any frames
    * written before already.
    * @throws CodedException
    * @throws FlaggedException
    * @throws IOWrapperException
    */
   private synchronized void writeFullBlocks() throws IOWrapperException, FlaggedException, CodedException
   {
      boolean darkMagic = PropertyCodec.enabled;
      // A buffer of 4096 bytes or fewer is kept whole, since a block is sent only when at least
      // one byte follows it.
      if( buffer.length > 4096 )
      {
         int off = 0;
         // With PropertyCodec.enabled false, a 9000-byte buffer sends bytes 0–4095 and 4096–8191
         // and keeps the 808-byte tail; exactly 8192 bytes sends one block and keeps 4096.
         boolean check = !darkMagic;
         while( true )
         {
            byte[] frameData;
            if( check )
            {
               if( buffer.length > ( off + 4096 ) )
               {
                  check = false;
                  continue;
               }
               frameData = new byte[buffer.length - off];
               System.arraycopy( buffer, off, frameData, 0, buffer.length - off );
               if( !darkMagic )
               {
                  // Keep the unsent tail for the next write or close.
                  buffer = frameData;
                  return;
               }
            }
            else
            {
               frameData = new byte[4096];
               System.arraycopy( buffer, off, frameData, 0, 4096 );
            }
            this.writeFrame( frameData, true );
            off += 4096;
            check = true;
         }
      }
   }

   /**
    * Throws ClosedChannelException if stream is closed, otherwise returns silently.
    * @exception ClosedChannelException
    */
   private void checkNotClosed() throws ClosedChannelException
   {
      // Logs and throws ClosedChannelException once close has completed.
      if( closed )
      {
         log.error(ErrorCode.EC_F2_122, strings[4], logContext );
         throw new ClosedChannelException();
      }
   }

   /**
    * Writes a frame with given frame data and the request mode of this stream.
    * @param data Data to send.
    * @param hasMore Whether more frames follow; if set, a reply frame is read and checked.
    * @throws CodedException
    * @throws FlaggedException
    * @throws IOWrapperException
    */
   private synchronized void writeFrame( byte[] data, boolean hasMore ) throws IOWrapperException, FlaggedException, CodedException
   {
      Message frame = new Message( sequence, flags == 2 ? true
                                                      : false, flags == 0 ? true
                                                                         : false, hasMore, data );
      try
      {
         sink.write( frame.toBytes() );
      }
      catch( IOException e )
      {
         throw new IOWrapperException( e );
      }
      // A frame with hasMore set must be acknowledged before the next one is sent, so writes block
      // on the source up to timeout.
      if( hasMore )
      {
         try
         {
            Message reply = Message.parse( source, timeout, logContext );
            // A request as the reply raises CodedException, which propagates as is; a type
            // mismatch raises StatusException, caught below and rewrapped as IOWrapperException.
            if( reply.isRequest() )
            {
               final String errMsg = strings[3];
               log.error(ErrorCode.EC_F2_0CD, new StringBuilder( strings[1] ).append( errMsg ).toString(), logContext );
               throw new CodedException( errMsg );
            }
            else if( reply.getType() != sequence )
            {
               final String errMsg = strings[0];
               log.error(ErrorCode.EC_F2_0CE, new StringBuilder( strings[2] ).append( errMsg ).toString(), logContext );
               throw new StatusException( errMsg );
            }
         }
         catch( IOException e )
         {
            throw new IOWrapperException( e );
         }
         catch (StatusException e)
         {
            throw new IOWrapperException(e);
         }
      }
   }
}
