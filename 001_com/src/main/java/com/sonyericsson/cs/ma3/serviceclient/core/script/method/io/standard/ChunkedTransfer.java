/*
 * Sends an input stream to a device over a serial link as a sequence of framed chunks, then closes
 * the transfer with a checksum frame. The constructor and the setters fix the rate index, the
 * packet size and the ack mode. execute then sends a setup frame, switches the local port to the
 * matching rate and reads the input through decryption and gunzip. It frames each chunk of up to
 * CHUNK_SIZE bytes with its device offset and writes the frame in packets of packetSize bytes. A
 * progress listener is fed sent byte counts and negative elapsed times throughout.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.ScriptFrame;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Holds the state of one transfer; offset only grows inside execute and is never reset here.
 */
class ChunkedTransfer
{
   /**
    * 0x20000 is 131072 bytes, the largest payload per data frame; a totalSize of 300000 is sent as
    * chunks of 131072, 131072 and 37856.
    */
   public static final int CHUNK_SIZE = 0x20000;
   public static final int MAX_ATTEMPTS = 9;
    
   final SerialFileTransferMethod host;
   public String statusText = "";
   private InputStream source = null;
   public InputStream input = null;
   private DeviceConnection2 device = null;
   /**
    * Index 0..7 into the rate table of setBaudRate; it is sent in the setup frame and mapped back
    * to a rate in execute, and the default 0 means 9600.
    */
   private byte baudIndex = 0;
   private byte frameSize = 16;
   /**
    * Device address of the next chunk, advanced by each chunk's length after it is acknowledged
    * and cast to int when framed.
    */
   private long offset = 0;
   /**
    * When true, chunks are not acknowledged one by one; replies are drained after the loop
    * instead, and the final wait may grow to 300000 ms.
    */
   private boolean keepAlive = false;
   /**
    * The constructor replaces this default with the device block size.
    */
   private int packetSize = 2048;

   private long expectedMillis = 0;
   private long startTime = 0;
   private long elapsedMillis = 0;
   /**
    * Count of decompressed bytes to send; the chunk loop stops once payloadSize reaches it.
    */
   private int totalSize;

   private static final String[] strings;
   // string table, XOR-decoded when the class is loaded
   static {
      String[] decoded = new String[24];
      // Each of the 24 slots is XORed char by char with a key picked by position and then
      // interned, so equal results share one instance.
      for (int slot = 0; slot < decoded.length; slot++) {
         String raw = "";
         char[] chars = raw.toCharArray();
         int pos = 0;
         while (pos < chars.length) {
            int key;
            // The key repeats every five chars, so positions 0, 5 and 10 use the same key.
            switch (pos % 5) {
               case 0:
                  key = 0x44;
                  break;
               case 1:
                  key = 0x7A;
                  break;
               case 2:
                  key = 0x25;
                  break;
               case 3:
                  key = 0x27;
                  break;
               default:
                  key = 0x11;
                  break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
         }
         decoded[slot] = new String(chars).intern();
      }
      strings = decoded;
   }
    
   /**
    * The same stream is stored in both source and input. packetSize comes from the device here, so
    * a later setPacketSize call is the only way to change it.
    */
   public ChunkedTransfer(SerialFileTransferMethod host, InputStream input,
           long offset, DeviceConnection2 device, boolean keep, ScriptContext context, int total, TagProvider tags) throws Exception
   {
      this.host = host;
      this.keepAlive = keep;
      this.source = input;
      this.totalSize = total;
      this.input = source;
      this.offset = offset;
      this.device = device;
      this.context = context;
      this.packetSize = device.getBlockSize();
      SerialFileTransferMethod.getLogger().debug(strings[23] +
    		  		packetSize + strings[22], tags);
   }

   /**
    * Maps a supported rate to its index and returns true; any other rate, e.g. 14400, returns
    * false and leaves baudIndex unchanged.
    */
   public boolean setBaudRate(int baudRate)
   {
      switch (baudRate)
      {
         case   9600: baudIndex = 0; return true;
         case  19200: baudIndex = 1; return true;
         case  38400: baudIndex = 2; return true;
         case  57600: baudIndex = 3; return true;
         case 115200: baudIndex = 4; return true;
         case 230400: baudIndex = 5; return true;
         case 460800: baudIndex = 6; return true;
         case 921600: baudIndex = 7; return true;
      }
      return false;
   }

   private ScriptContext context;

   public void setPacketSize(int size)
   {
      packetSize = size;
   }
    
   public boolean shouldRetry(int attemptCount)
   {
      return false;
   }

   public boolean execute(TagProvider tags) throws Exception
   {
      // The listener is looked up for the context's device each time execute runs.
      ProgressListener progress = ServiceClientManager.getSession().forDevice(this.context.getDevice()).getProgressListener();

      SerialFileTransferMethod.getLogger().debug(strings[15], tags);
      long startWriteTime = 0;
      long endWriteTime;
      // Sums unsigned byte values onto a start of -1, so bytes 0xFF and 0x01 give -1 + 255 + 1 =
      // 255; the sum goes into the closing frame.
      int checksum = -1;
      CommandBuilder command = new CommandBuilder(host);
      boolean result;
      boolean gzipped = true;
      int payloadSize = 0;
      SerialFileTransferMethod.getLogger().debug(strings[19], tags);
      device.isOpen();
      long setupStart = System.currentTimeMillis();
      int encodedLength = 0;

      // The setup frame carries the rate index and frame size; the device must answer within 60000
      // ms before the local rate changes.
      ScriptFrame combined = command.buildCombined(baudIndex, frameSize, tags);
      byte[] array = combined.toBytes(tags);
      device.writeBytes(array);

      SerialFileTransferMethod.getLogger().debug(strings[1], tags);
      result = SerialFileTransferMethod.drainResponsesFor(host, device, 60000, tags);
      if (!result)
      {
         SerialFileTransferMethod.getLogger().debug(strings[17], tags);
         return false;
      }
      SerialFileTransferMethod.getLogger().debug(strings[10], tags);

      // switch the local side to the negotiated rate
      switch (baudIndex)
      {
         case 0:
            device.putInt(9600);
            break;
         case 1:
            device.putInt(19200);
            break;
         case 2:
            device.putInt(38400);
            break;
         case 3:
            device.putInt(57600);
            break;
         case 4:
            device.putInt(115200);
            break;
         case 5:
            device.putInt(230400);
            break;
         case 6:
            device.putInt(460800);
            break;
         case 7:
            device.putInt(921600);
            break;
         default:
            return false;
      }

      SerialFileTransferMethod.getLogger().debug(strings[20], tags);
      // This second wait runs after the local rate switch, so a reply here shows the link works at
      // the new rate.
      result = SerialFileTransferMethod.drainResponsesFor(host, device, 60000, tags);

      if (!result)
      {
         SerialFileTransferMethod.getLogger().debug(strings[5], tags);
         return false;
      }
      SerialFileTransferMethod.getLogger().debug(strings[18], tags);

      int blockSize = device.getBlockSize();
      SerialFileTransferMethod.getLogger().debug(strings[3] + blockSize, tags);
      int rawSize = 0;
      SerialFileTransferMethod.getLogger().debug(strings[8], tags);

      // the setup time does not count towards transfer progress
      progress.advance(-(System.currentTimeMillis()-setupStart));

      InputStream stream;
      if (gzipped)
      {
         // Input is decrypted first and gunzipped second, so totalSize and offset count
         // decompressed bytes.
         stream = new GZIPInputStream(SerialFileTransferMethod.getSecurityHandler(host).openDecrypting(input));
      }
      else
      {
         stream = new DecryptingInputStream(host, input);
      }


      while (payloadSize < totalSize)
      {
          startWriteTime = System.currentTimeMillis();
          // Remaining bytes, capped at CHUNK_SIZE.
          int readIndex = totalSize - payloadSize;
          if (readIndex >= CHUNK_SIZE)
             readIndex = CHUNK_SIZE;

          byte[] buffer = new byte[readIndex];

          // read until the chunk buffer is full
          int readTotal = 0;
          int readCount = readIndex;
          while (readTotal < readIndex)
          {
              // A read may return fewer bytes than asked, so the loop asks for the rest. A result
              // of 0 or -1 before the buffer fills throws, which makes a stream shorter than
              // totalSize fail the transfer.
              int blockRead = stream.read(buffer, readTotal, readCount);
              if (blockRead<=0)
                  throw new Exception(strings[16]);
              readTotal += blockRead;
              readCount = readIndex-readTotal;
              if (readTotal >= readIndex)
              {
                  rawSize += buffer.length;
                  break;
              }
          }

          readCount = readTotal;
          for (int i=0; i<readCount; i++)
             checksum += buffer[i] & 0xFF;

          ScriptFrame message = command.buildLongData((int)offset, buffer, tags);
          byte[] packageBlock = message.toBytes(tags);

          // Framed bytes are counted separately from the payload and only used in logging.
          encodedLength += packageBlock.length;

          // send the encoded chunk in device-sized packets
          int writeIndex = 0;
          while (writeIndex < packageBlock.length)
          {
             // A framed chunk of 5000 bytes with packetSize 2048 goes out as 2048, 2048 and 904
             // bytes.
             int size = Math.min(packetSize, packageBlock.length - writeIndex);
             byte[] transferBlock = new byte[size];
             System.arraycopy(packageBlock, writeIndex, transferBlock, 0, size);
             device.writeBytes(transferBlock);
             writeIndex += size;
             if (payloadSize<0 || payloadSize>totalSize)
             {
                SerialFileTransferMethod.getLogger().debug(strings[13], tags);
                SerialFileTransferMethod.getLogger().debug(strings[11] + rawSize, tags);
                SerialFileTransferMethod.getLogger().debug(strings[14] + payloadSize, tags);
             }
             SerialFileTransferMethod.getLogger().debug(strings[12] + encodedLength, tags);
          }

          payloadSize += buffer.length;
          device.writeString("");
          if (!keepAlive)
          {
             // Each chunk waits up to 60000 ms for an answer. offset has not advanced yet, so the
             // error names the failed chunk's address in hex.
             result = SerialFileTransferMethod.drainResponsesFor(host, device, 60000, tags);
             if (!result)
             {
                SerialFileTransferMethod.getLogger().error(IdConstants.CHUNK_NOT_ACKNOWLEDGED, strings[2] + Long.toHexString(offset), tags);
                return false;
             }
          }
          // Bytes are credited first, then the chunk's own elapsed time is taken back off.
          progress.advance(buffer.length);
          offset += buffer.length;
          progress.advance(-(System.currentTimeMillis()-startWriteTime));
      }

      endWriteTime = System.currentTimeMillis();

      SerialFileTransferMethod.getLogger().debug(strings[9] + payloadSize, tags);

      if (keepAlive)
      {
         // A short 2000 ms probe checks for queued answers. If one arrives, draining continues
         // with 60000 ms waits until a wait fails, and keepAlive is then cleared so the final wait
         // uses 60000 ms.
         if (SerialFileTransferMethod.drainResponsesFor(host, device, 2000, tags))
         {
            SerialFileTransferMethod.getLogger().debug(strings[4], tags);
            // keep draining until the device stops answering
            while (true)
            {
               if (!SerialFileTransferMethod.drainResponsesFor(host, device, 60000, tags))
               {
                  keepAlive = false;
                  break;
               }
               SerialFileTransferMethod.getLogger().debug(strings[7], tags);
            }
         }
         else
         {
            SerialFileTransferMethod.getLogger().debug(strings[6], tags);
         }
      }

      // The closing frame carries the byte sum of every chunk sent.
      ScriptFrame frame = command.buildShort(checksum, tags);
      array = frame.toBytes(tags);
      device.writeBytes(array);

      // The 300000 ms wait applies only when keepAlive is still set, i.e. when the 2000 ms probe
      // got no answer.
      int then = 60000;
      if (keepAlive)
         then = 300000;
      result = SerialFileTransferMethod.drainResponsesFor(host, device, then, tags);

      if (!result)
      {
         SerialFileTransferMethod.getLogger().error(IdConstants.TRANSFER_NOT_ACKNOWLEDGED, strings[21], tags);
         return false;
      }

      // Time spent waiting for the closing answer is credited back to the listener.
      progress.advance(System.currentTimeMillis() - endWriteTime);
      
      this.elapsedMillis = System.currentTimeMillis() - startTime;
      if (elapsedMillis < expectedMillis)
      {
         SerialFileTransferMethod.getLogger().debug(strings[0], tags);
         progress.advance(expectedMillis - elapsedMillis);
      }
      
      return true;
   }
}
