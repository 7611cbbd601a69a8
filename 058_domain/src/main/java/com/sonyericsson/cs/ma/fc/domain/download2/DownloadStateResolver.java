package com.sonyericsson.cs.ma.fc.domain.download2;

import com.sonyericsson.cs.generic.filedownload.DownloadInfo;
import com.sonyericsson.cs.generic.filedownload.DownloadPartition;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Adler32;
import java.util.zip.Checksum;

/**
 * Works out from the part of the file already on disk where an interrupted download resumes.
 */
class DownloadStateResolver
{
   private final DownloadInfo downloadInfo;

   private final File destFile;

   DownloadStateResolver(DownloadInfo downloadInfo, File destFile)
   {
      this.downloadInfo = downloadInfo;
      this.destFile = destFile;
   }

   /**
    * @return a state that starts from scratch.
    */
   static DownloadState createInitialState()
   {
      return new DownloadState(0, 0, 0, new Adler32());
   }

   /**
    * The whole partitions in the file are kept; the checksum of the start partition is computed
    * over its bytes already in the file. A file longer than the download, or one that cannot be
    * read, starts from scratch.
    *
    * @return the state to download from.
    */
   DownloadState resolve()
   {
      long length = destFile.isFile() ? destFile.length() : 0;
      long completed = 0;
      int partition = 0;
      for (DownloadPartition part : downloadInfo.getPartitions())
      {
         if (completed + part.getSize() > length)
         {
            break;
         }
         completed += part.getSize();
         partition++;
      }
      long partial = length - completed;
      if (partition == downloadInfo.getPartitions().size() && partial > 0)
      {
         return createInitialState();
      }
      Checksum checksum = new Adler32();
      try
      {
         InputStream in = new FileInputStream(destFile);
         try
         {
            long skipped = 0;
            while (skipped < completed)
            {
               skipped += in.skip(completed - skipped);
            }
            byte[] buffer = new byte[8192];
            long left = partial;
            while (left > 0)
            {
               int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
               if (read < 0)
               {
                  return createInitialState();
               }
               checksum.update(buffer, 0, read);
               left -= read;
            }
         }
         finally
         {
            in.close();
         }
      }
      catch (IOException e)
      {
         return createInitialState();
      }
      return new DownloadState(partition, completed, partial, checksum);
   }
}
