package com.sonyericsson.cs.ma.fc.domain.download2;

/**
 * Receives the figures of each finished download.
 */
interface DownloadStatsReporter
{
   /**
    * @param bytes the bytes transferred.
    * @param durationMillis how long the download took.
    * @param requests how many attempts it needed.
    */
   void reportDownload(long bytes, long durationMillis, int requests);
}
