/*
 * Serves a cached file from a plain local file, the replacement FileCache uses after setFile. Name
 * and length are read from the file when the object is built, and openStream opens a fresh
 * buffered stream with progress reporting on each call.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.filecache2;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.stream.ProgressInputStream;
import com.sonyericsson.cs.ma.fc.domain.file.source.FileSourceType;
import com.sonyericsson.cs.ma3.serviceclient.core.zip.FileSource;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

class FileContent extends FileSource {
   private final File file;
   private static final String[] strings;

   // Decodes the XOR-obfuscated string constants.
   static {
      final String[] encoded = new String[] {"", ""};
      for (int n = 0; n < encoded.length; n++) {
         final char[] chars = encoded[n].toCharArray();
         for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
               case 0:
                  mask = 56;
                  break;
               case 1:
                  mask = 89;
                  break;
               case 2:
                  mask = 93;
                  break;
               case 3:
                  mask = 126;
                  break;
               default:
                  mask = 20;
                  break;
            }
            chars[i] = (char) (chars[i] ^ mask);
         }
         encoded[n] = new String(chars).intern();
      }
      strings = encoded;
   }

   FileContent(File file, long id, FileSourceType type, Map<String, String> properties) {
      // File.length() returns 0 for a missing file, and the recorded length is the file's length
      // at construction, not when it is read.
      super(id, type, file.getName(), file.length(), properties);
      this.file = file;
   }

   @Override
   public String toString() {
      return (new StringBuilder(strings[1])).append(this.file).append(strings[0]).append(this.getFileType()).append("").toString();
   }

   @Override
   public InputStream openStream(ProgressMonitor monitor) throws IOException {
      // Throws FileNotFoundException if the file is missing or cannot be opened. Unlike the blob
      // path, no decryption or decompression applies, and the caller must close the stream.
      FileInputStream readFrom = new FileInputStream(this.file);
      BufferedInputStream buffered = new BufferedInputStream(readFrom);
      return new ProgressInputStream(buffered, monitor);
   }

   /**
    * Local files carry no version, so callers of getVersion must accept null.
    */
   public String getVersion() {
      return null;
   }
}
