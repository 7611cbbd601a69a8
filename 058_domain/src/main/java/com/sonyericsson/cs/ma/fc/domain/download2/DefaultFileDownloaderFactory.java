package com.sonyericsson.cs.ma.fc.domain.download2;

import com.sonyericsson.cs.generic.filedownload.DownloadInfo;
import com.sonyericsson.cs.generic.filedownload.FileDownloader;
import com.sonyericsson.cs.generic.filedownload.FileDownloaderFactory;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.File;

/**
 * Creates the HTTP downloaders: at most 5 attempts a minute, with a back-off of one second more
 * per attempt; the figures of each download are logged.
 */
public class DefaultFileDownloaderFactory implements FileDownloaderFactory
{
   private static final LoggerInterface logger = LoggingHandler.createLogger();

   private final boolean resumableDownload;

   /**
    * @param resumableDownload whether a download goes on from the part of the file on disk.
    */
   public DefaultFileDownloaderFactory(boolean resumableDownload)
   {
      this.resumableDownload = resumableDownload;
   }

   @Override
   public FileDownloader createFileDownloader(DownloadInfo info, File destFile, ProgressMonitor progressMonitor)
   {
      return new HttpFileDownloader(info, resumableDownload, destFile, progressMonitor,
            new RequestRateLimiter(5, 60000L, 1000L), new DownloadStatsReporter()
            {
               @Override
               public void reportDownload(long bytes, long durationMillis, int requests)
               {
                  logger.info(bytes + " bytes in " + durationMillis + " ms, " + requests + " request(s)");
               }
            });
   }
}
