/*
 * Downloads a file made of one or more partitions over HTTP into one local file, retrying failed
 * attempts under a RequestRateLimiter. download() repeats attemptDownload(), which picks a resume
 * state and opens the destination through a checksumming stream. For each partition it then
 * connects through openConnection(), transfers the body and checks both the running byte count and
 * that partition's checksum. Failures surface as IOException, and buildDownloadError() together
 * with MarkerDetector decides whether the partial file is deleted. The retry policy's request
 * count is state shared by every method here: it feeds the attempt totals that are logged and
 * reported, and it tells attemptDownload() whether it is on its first attempt.
 */
package com.sonyericsson.cs.ma.fc.domain.download2;

import com.sonyericsson.cs.generic.filedownload.AbstractFileDownloader;
import com.sonyericsson.cs.generic.filedownload.DownloadInfo;
import com.sonyericsson.cs.generic.filedownload.DownloadPartition;
import com.sonyericsson.cs.generic.http.HttpResponseUtils;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.domain.error.ErrorCodes;
import com.sonyericsson.cs.network.ConnectionFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.zip.CheckedOutputStream;
import java.util.zip.Checksum;

class HttpFileDownloader extends AbstractFileDownloader
{
   // Encoded message texts, decoded once when the class is loaded
   private static final String[] STRINGS = {
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode("")
   };

   private static final LoggerInterface logger = LoggingHandler.createLogger();

   /**
    * Kept for the life of this downloader, and nothing here resets its request count, so a second
    * download() call on the same instance carries on from the earlier count.
    */
   private final RequestRateLimiter retryPolicy;

   /**
    * When false, the state comes from createInitialState() instead of a resolver that inspects
    * aDestFile.
    */
   private final boolean resumeEnabled;

   private final DownloadStatsReporter statsReporter;

   HttpFileDownloader(DownloadInfo downloadInfo,
         boolean resumableDownload,
         File destFile,
         ProgressMonitor bytesToProgress,
         RequestRateLimiter retryPolicy,
         DownloadStatsReporter statsReporter)
   {
      super(downloadInfo, destFile, bytesToProgress, null);

      this.retryPolicy = retryPolicy;
      this.statsReporter = statsReporter;
      this.resumeEnabled = resumableDownload;
   }

   /**
    * XORs each character with one of five fixed values chosen by its index modulo 5 (index 7 uses
    * the case 2 value), then interns the result so equal texts share one instance.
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
               key = 19;
               break;
            case 1:
               key = 48;
               break;
            case 2:
               key = 51;
               break;
            case 3:
               key = 68;
               break;
            default:
               key = 118;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   /**
    * Opens and connects the URL through the shared ConnectionFactory. For HTTP connections it
    * fails on any status other than 200 or 206, so callers only ever get a connection whose body
    * can be read.
    */
   URLConnection openConnection(final URL url, final long from) throws IOException
   {
      URLConnection urlConnection = ConnectionFactory.getInstance().openConnection(url);
      final StringBuilder traceMsg = new StringBuilder(100);
      traceMsg.append(STRINGS[7] + url.toString());

      // Only a positive offset adds the extra request property and trace text, so a partition
      // fetched from its start sends neither.
      if (from > 0)
      {
         final String offset = Long.toString(from);
         urlConnection.setRequestProperty(
               STRINGS[8], STRINGS[3] + offset + "");
         traceMsg.append(STRINGS[9]).append(offset);
      }

      logger.info(traceMsg.toString());
      // connect() must come before the response code and content type are read. Those getters
      // depend on the exchange having taken place.
      urlConnection.connect();

      if (urlConnection instanceof HttpURLConnection)
      {
         HttpURLConnection httpConnection = (HttpURLConnection)urlConnection;
         String contentType = httpConnection.getContentType();
         int responseCode = httpConnection.getResponseCode();

         if (!isSuccessCode(responseCode))
         {
            String message = STRINGS[6] + responseCode + STRINGS[4]
                  + headersToString(httpConnection);
            logger.error(ErrorCodes.EC_B9_001, message);

            // Only 4xx and 5xx replies have their error body read and logged. Other failing codes,
            // such as 3xx, throw without that extra log line.
            if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST
                  && responseCode < 600)
            {
               logger.info(STRINGS[0] + HttpResponseUtils.readErrorResponse(httpConnection));
            }
            throw new IOException(STRINGS[1] + responseCode);
         }
         else if (!STRINGS[5].equals(contentType))
         {
            logger.info(STRINGS[10] + contentType
                  + STRINGS[2] + headersToString(httpConnection));
         }
      }

      return urlConnection;
   }

   /**
    * Builds a one-line dump of the response headers for log messages. For a header sent several
    * times, getHeaderField returns only its last value.
    */
   static String headersToString(HttpURLConnection connection)
   {
      StringBuilder ret = new StringBuilder(STRINGS[22]);

      for (String field: connection.getHeaderFields().keySet())
      {
         String value = connection.getHeaderField(field);
         ret.append(field).append("").append(value).append(" ");
      }
      return ret.toString();
   }

   static boolean isSuccessCode(int code)
   {
      boolean result;
      switch (code)
      {
         // 206 counts as success next to 200, so replies to a request that carries an offset pass
         // the check.
         case HttpURLConnection.HTTP_OK:
         case HttpURLConnection.HTTP_PARTIAL:
            result = true;
            break;

         default:
            result = false;
            break;
      }
      return result;
   }

   /**
    * Polls in 300 ms steps, calling checkCancellation() at each step so a cancel can cut the
    * backoff short. The loop ends at the first check after the deadline, so the real wait rounds
    * up to the next step. An interrupt is ignored, so only cancellation or the deadline ends the
    * wait.
    */
   private void waitWithCancellation(long delay)
   {
      long endTime = System.currentTimeMillis() + delay;

      while (System.currentTimeMillis() <= endTime)
      {
         checkCancellation();

         try
         {
            Thread.sleep(300);
         }
         catch (InterruptedException e)
         {
            // Continue with backoff waiting
         }
      }
   }

   /**
    * Retries attemptDownload() until it succeeds or the rate limiter refuses a retry. Each refused
    * or granted tryAcquire() raises the request count. Example: the first attempt fails and the
    * retry is granted (count 1), then the second attempt succeeds, so 1 + 1 = 2 attempts are
    * reported.
    */
   @Override
   public void download() throws IOException
   {
      IOException caughtException = null;
      long startTime = System.currentTimeMillis();
      boolean isAllowedAttempt = true;

      do
      {
         checkCancellation();

         try
         {
            attemptDownload();
            long duration = System.currentTimeMillis() - startTime;
            logger.info(createDownloadLogEntry(true, duration, retryPolicy.getRequestCount() + 1, aDownloadInfo.toString()));

            statsReporter.reportDownload(aTransferedBytes, duration, retryPolicy.getRequestCount() + 1);
            return;
         }
         catch (IOException e)
         {
            caughtException = e;
         }

         // The assignment is deliberate: the loop repeats only while a retry is granted. The
         // backoff wait grows with the request count, as getBackoffDelay() describes.
         if (isAllowedAttempt = retryPolicy.tryAcquire())
         {
            waitWithCancellation(retryPolicy.getBackoffDelay());

            logger.error(ErrorCodes.EC_B9_008, STRINGS[20] + aDownloadInfo.toString() + STRINGS[21]
                  + caughtException.getMessage(), caughtException);
         }
      }
      while (isAllowedAttempt);

      long duration = System.currentTimeMillis() - startTime;
      // No +1 here, because the refused tryAcquire() also raised the count. Example: attempt one
      // fails and a retry is granted (count 1), attempt two fails and the retry is refused (count
      // 2), so 2 attempts are logged.
      logger.info(createDownloadLogEntry(false, duration, retryPolicy.getRequestCount(), aDownloadInfo.toString()));

      // The last attempt's exception is chained as the cause, so the final failure's origin is
      // kept.
      throw new IOException(STRINGS[18] + aDownloadInfo.toString() + STRINGS[19], caughtException);
   }

   void attemptDownload() throws IOException
   {
      InputStream inStream = null;
      OutputStream destOutStream = null;
      Checksum checksum;
      DownloadStateResolver stateResolver = new DownloadStateResolver(aDownloadInfo, aDestFile);
      DownloadState state;

      if (resumeEnabled)
      {
         state = stateResolver.resolve();
      }
      else
      {
         state = DownloadStateResolver.createInitialState();
      }

      // A fresh, non-resumed download must not append to stale bytes, so an existing file is
      // removed first. If that delete fails, the attempt fails before any connection is opened.
      if (!state.isResumed() && localFileExists() && !aDestFile.delete())
      {
         throw new IOException(STRINGS[11] + aDestFile.getAbsolutePath() + STRINGS[15]);
      }

      logger.debug(STRINGS[14] + aDownloadInfo.getDescription() + STRINGS[12] + state);
      // Seeds the running byte count with what is already on disk. The check after each partition
      // expects this count to equal the total size of all partitions handled so far.
      aReadNumberOfBytes = state.getPartialBytes() + state.getCompletedBytes();
      // Progress is advanced by the bytes already on disk only while no retry has been granted, so
      // later attempts do not add them again.
      if (retryPolicy.getRequestCount() == 0 && aReadNumberOfBytes > 0)
      {
         aBytesToProgress.advance(aReadNumberOfBytes);
      }

      checksum = state.getChecksum();
      destOutStream = openOutputStream(state, checksum);

      List<DownloadPartition> partitions = aDownloadInfo.getPartitions();
      long readBytesFromComplete = state.getCompletedBytes();
      long bytesToSkipFromPartial = state.getPartialBytes();
      String mimetype = null;

      try
      {
         // Resumes at the state's start partition. Only that first partition is requested from an
         // offset, namely its partial bytes, and every later partition is requested from 0.
         for (int fromPart = state.getStartPartition(); fromPart < partitions.size(); fromPart++)
         {
            DownloadPartition segmentPartition = partitions.get(fromPart);

            URLConnection conn = openConnection(segmentPartition.getUrl(), bytesToSkipFromPartial);
            mimetype = conn.getContentType();
            inStream = conn.getInputStream();

            transfer(inStream, destOutStream);
            inStream.close();

            readBytesFromComplete += segmentPartition.getSize();

            // Example: with 1000 completed bytes and 300 partial bytes in a 500-byte partition,
            // the count starts at 1300 and the request starts at offset 300. If the transfer adds
            // the remaining 200 bytes, the count reaches 1500, which equals 1000 + 500.
            if (aReadNumberOfBytes != readBytesFromComplete)
            {
               StreamUtils.closeOutputStream(destOutStream);
               throw buildDownloadError(readBytesFromComplete, mimetype);
            }

            long checkValue = checksum.getValue();

            // A mismatch fails the attempt only when checksum checking is enabled. In that case
            // the stream is closed before the file is deleted.
            if (checkValue != segmentPartition.getChecksum() && aDownloadInfo.isChecksumCheckEnabled())
            {
               String errorDescription = STRINGS[16] + aDownloadInfo.getFileName()
                     + STRINGS[13] + checkValue
                     + STRINGS[17] + aDestFile.getPath();
               logger.error(ErrorCodes.EC_B9_002, errorDescription);
               StreamUtils.closeOutputStream(destOutStream);
               deleteDestFile();
               throw new IOException(errorDescription);
            }

            // Resetting the checksum after each partition makes the next comparison cover only the
            // next partition's bytes.
            checksum.reset();

            bytesToSkipFromPartial = 0;
         }
      }
      finally
      {
         // Closing the streams in finally also covers exceptions thrown by openConnection() or
         // transfer(). Closing a stream that was already closed above is harmless here.
         StreamUtils.closeInputStream(inStream);
         StreamUtils.closeOutputStream(destOutStream);
      }
   }

   OutputStream openOutputStream(DownloadState state, Checksum checksum) throws IOException
   {
      OutputStream destOutStream;
      try
      {
         // The file is opened in append mode exactly when the state is resumed, so a fresh
         // download truncates the file. Every byte written then passes through the shared
         // checksum.
         FileOutputStream localFile = new FileOutputStream(aDestFile, state.isResumed());
         destOutStream = new CheckedOutputStream(localFile, checksum);
      }
      catch (IOException e)
      {
         String errorMessage = STRINGS[26] + aDestFile.getPath() + "" + e.getMessage();
         logger.error(ErrorCodes.EC_B9_001, errorMessage, e);

         // The file is deleted when opening it fails, and the error is rethrown with the path
         // added to the message.
         deleteDestFile();

         throw new IOException(errorMessage, e);
      }
      return destOutStream;
   }

   /**
    * Failure to delete is only logged and never thrown, so callers continue with the error they
    * are already building.
    */
   void deleteDestFile()
   {
      boolean deleted = aDestFile.delete();
      if (!deleted)
      {
         logger.error(ErrorCodes.EC_B9_003, STRINGS[28] + aDestFile.getPath());
      }
      else
      {
         logger.debug(STRINGS[27] + aDestFile.getName());
      }
   }

   /**
    * Chooses the error for a byte-count mismatch and whether the partial file survives.
    */
   IOException buildDownloadError(long readBytesFromComplete, String mimetype)
   {
      IOException result;

      // The file is probed for the marker only when the content type was unexpected and more than
      // 5 bytes were counted. A marked file is logged and deleted.
      if (!STRINGS[5].equals(mimetype) && aReadNumberOfBytes > 5)
      {
         try
         {
            if (MarkerDetector.isMarkedFile(aDestFile))
            {
               logger.error(ErrorCodes.EC_B9_004, STRINGS[24]
                     + MarkerDetector.readFileHeader(aDestFile));
               deleteDestFile();
            }
         }
         catch (IOException ioe)
         {
            // If probing the file itself fails, that I/O error is returned in place of the
            // size-mismatch error.
            return ioe;
         }
      }

      String errorMessage;
      // Receiving more bytes than the partitions declare deletes the file. Receiving fewer keeps
      // it on disk.
      if (aReadNumberOfBytes > readBytesFromComplete)
      {
         errorMessage = STRINGS[25] + readBytesFromComplete + STRINGS[13] + aReadNumberOfBytes;
         logger.error(ErrorCodes.EC_B9_005, errorMessage);
         deleteDestFile();
      }
      else
      {
         errorMessage = STRINGS[23] + readBytesFromComplete + STRINGS[13] + aReadNumberOfBytes;
         logger.error(ErrorCodes.EC_B9_006, errorMessage);
      }
      result = new IOException(errorMessage);

      return result;
   }

   @Override
   public void onFinished()
   {
      // Statistics are reported in download() after a successful attempt.
   }

   @Override
   public String toString()
   {
      return toString(STRINGS[29]);
   }
}
