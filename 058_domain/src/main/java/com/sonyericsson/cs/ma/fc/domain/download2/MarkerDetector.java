/*
 * Reads up to the first 500 bytes of a downloaded file as text and reports whether that text
 * contains a fixed marker string. HttpFileDownloader calls isMarkedFile() when a response's
 * content type was unexpected, and uses readFileHeader() to log what the file begins with.
 */
package com.sonyericsson.cs.ma.fc.domain.download2;

import com.sonyericsson.cs.generic.stream.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class MarkerDetector
{
   // Encoded text, decoded once when the class is loaded
   private static final String SEARCHED_TEXT = decode("");

   /**
    * Uses the same position-keyed XOR scheme as HttpFileDownloader, but with its own five values.
    */
   private static String decode(String encoded)
   {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int key;
         switch (i % 5)
         {
            case 0:
               key = 111;
               break;
            case 1:
               key = 121;
               break;
            case 2:
               key = 31;
               break;
            case 3:
               key = 13;
               break;
            default:
               key = 76;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   static boolean isMarkedFile(File destFile) throws IOException
   {
      return containsMarker(readFileHeader(destFile));
   }

   static String readFileHeader(File destFile) throws IOException
   {
      byte[] probeBytes = new byte[500];
      FileInputStream fis = new FileInputStream(destFile);
      try
      {
         // A single read() may return fewer than 500 bytes, and only the bytes actually read are
         // decoded, using the platform default charset.
         int readNumberOfBytes = fis.read(probeBytes);
         return new String(probeBytes, 0, readNumberOfBytes);
      }
      finally
      {
         StreamUtils.closeInputStream(fis);
      }
   }

   static boolean containsMarker(String stringData)
   {
      // The header is trimmed and lowercased before the search, so the marker is found anywhere in
      // that text, regardless of the header's letter case.
      if (stringData.trim().toLowerCase().indexOf(SEARCHED_TEXT) > -1)
      {
         return true;
      }

      return false;
   }
}
