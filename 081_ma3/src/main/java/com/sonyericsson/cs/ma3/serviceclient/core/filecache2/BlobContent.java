/*
 * Represents a cached file whose bytes are kept in the local blob store, encrypted and compressed.
 * Construction only records metadata, the expected stored size and the device session.
 * openStream() first checks that the stored blob file has exactly that size. If it does,
 * openStream() returns a stream that decrypts with RC4, decompresses with GZIP and reports
 * progress. On a size mismatch it logs an error, changes the session's retry count and fails with
 * an IOException.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.filecache2;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.stream.ProgressInputStream;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.domain.blob.BlobFile;
import com.sonyericsson.cs.ma.fc.domain.blob.ContentInfo;
import com.sonyericsson.cs.ma.fc.domain.file.source.FileSourceType;
import com.sonyericsson.cs.ma.fc.localdb.BlobStore;
import com.sonyericsson.cs.ma.fc.localdb.blob.LocalBlobRepository;
import com.velnenor.cs.generic.encoding.RC4DecryptingInputStream;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionContext;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.zip.FileSource;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;

class BlobContent extends FileSource {
   private static final LoggerInterface logger = LoggingHandler.createLogger();
   private final ContentInfo contentInfo;
    /**
     * Expected size in bytes of the stored blob; FileCache passes the store's blob size here, and
     * openStream compares it with the file on disk.
     */
    private final long contentLength;
   private final DeviceSessionContext session;
   /**
    * Holds the version name, which getVersion and toString report.
    */
   private final String version;
   private final String blobId;
   private static final String[] strings;

   // Decodes the XOR-obfuscated string constants.
   static {
      final String[] encoded = new String[] {"", ""};
      for (int n = 0; n < encoded.length; n++) {
         final char[] chars = encoded[n].toCharArray();
         for (int i = 0; i < chars.length; i++) {
            final int mask;
            // Masks repeat every five characters: indexes 0, 5 and 10 use 71, indexes 1 and 6 use
            // 77, and so on.
            switch (i % 5) {
               case 0:
                  mask = 71;
                  break;
               case 1:
                  mask = 77;
                  break;
               case 2:
                  mask = 80;
                  break;
               case 3:
                  mask = 51;
                  break;
               default:
                  mask = 67;
                  break;
            }
            chars[i] = (char) (chars[i] ^ mask);
         }
         encoded[n] = new String(chars).intern();
      }
      strings = encoded;
   }

   BlobContent(long id, long length, String name, long version, String versionName, FileSourceType type, String blobId, Map<String, String> properties, ContentInfo content, long contentLength, DeviceSessionContext session) {
      super(id, type, name, length, properties);
      this.version = versionName;
      this.blobId = blobId;
      this.contentInfo = content;
      this.contentLength = contentLength;
      // The session is kept so that a failed size check can change its retry count.
      this.session = session;
   }

   public String getVersion() {
      return this.version;
   }

   @Override
   public String toString() {
      return (new StringBuilder(String.valueOf(this.getFileName())))
              .append("")
              .append(this.version)
              .append("")
              .toString();
   }

   @Override
   public InputStream openStream(ProgressMonitor monitor)
           throws IOException {
      // Reads FileCache.flag once on entry; if ScriptCommand.flipFlag is set, the flag is left as
      // the opposite of this value once the stream is built.
      boolean flip = FileCache.flag;
      LocalBlobRepository localBlobManager = BlobStore.getRepository();
      // The size check reads the file located by contentInfo, while the stream below is opened
      // separately by blobId.
      File blobFile = localBlobManager.getFile(this.contentInfo);
      BlobFile storedBlob = new BlobFile(blobFile);
      // Any difference rejects the blob before a byte is read, for example 1,048,576 bytes
      // expected against 1,040,000 stored.
      if(storedBlob.getSize() != this.contentLength) {
         String msg = (new StringBuilder(strings[1])).append(this.getFileName()).append(strings[0]).toString();
         logger.error(ErrorCodes.EC_A3_05A, msg);
         // The retry count is set to -2 before throwing, so the session owner can see it after
         // catching the IOException.
         this.session.setRetryCount(-2);
         throw new IOException(msg);
      } else {
         BufferedInputStream blobAsStream = localBlobManager.getBlobAsStream(this.blobId);
         // Wrapping order matters: decryption must see the raw stored bytes and decompression the
         // decrypted ones. GZIPInputStream reads its header in the constructor, so the decrypting
         // stream is already read during openStream.
         RC4DecryptingInputStream decrypting = new RC4DecryptingInputStream(blobAsStream);
         GZIPInputStream gzipInputStream = new GZIPInputStream(decrypting);
         // Progress counts decompressed bytes, not stored ones. The caller owns the returned
         // stream and must close it.
         ProgressInputStream progressStream = new ProgressInputStream(gzipInputStream, monitor);
         if(ScriptCommand.flipFlag) {
            FileCache.flag = !flip;
         }

         return progressStream;
      }
   }
}
