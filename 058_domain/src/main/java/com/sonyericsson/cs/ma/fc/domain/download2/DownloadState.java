package com.sonyericsson.cs.ma.fc.domain.download2;

import java.util.zip.Checksum;

/**
 * Where a download starts: the partition to start with, the bytes of the earlier partitions that
 * are already in the file, the bytes of the start partition that are, and the checksum of those.
 */
class DownloadState
{
   private final int startPartition;

   private final long completedBytes;

   private final long partialBytes;

   private final Checksum checksum;

   DownloadState(int startPartition, long completedBytes, long partialBytes, Checksum checksum)
   {
      this.startPartition = startPartition;
      this.completedBytes = completedBytes;
      this.partialBytes = partialBytes;
      this.checksum = checksum;
   }

   boolean isResumed()
   {
      return completedBytes + partialBytes > 0;
   }

   int getStartPartition()
   {
      return startPartition;
   }

   long getCompletedBytes()
   {
      return completedBytes;
   }

   long getPartialBytes()
   {
      return partialBytes;
   }

   Checksum getChecksum()
   {
      return checksum;
   }

   @Override
   public String toString()
   {
      return "partition " + startPartition + ", completed " + completedBytes + ", partial " + partialBytes;
   }
}
