/*
 * Runs a ten-step activation exchange between a backend and a dongle on the device's active
 * channel. getResult opens a SECS session and handshakes with the dongle. Each step then builds a
 * CscaMethodOperation from the previous reply and the session id, and lets ResponseValidator
 * format it. exchangeStep passes the resulting packet to the SECS session or to the dongle. The
 * status code of each step decides whether the loop advances, finishes early, restarts or fails,
 * and caught exceptions become ServiceRuntimeException results. However the loop ends, the finally
 * block ends progress, closes the session and sends the escape byte.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.activation;

import com.sonyericsson.cs.device.servicelogic.a.ResultProvider;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.tess.api.ServiceRuntimeException;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma3.common.csca.CscaException;
import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.secs.SecsAuthException;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.ResponseValidator;
import com.sonyericsson.cs.ma3.serviceclient.core.request.CscaMethodOperation;
import com.sonyericsson.cs.ma3.serviceclient.core.service.config.ServiceConfig;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

import java.io.IOException;

public class DongleActivationService
  implements ResultProvider
{
  /**
   * Shared with DongleChannel through getLogger, so both classes log to one logger.
   */
  private static LoggerInterface logger;
  /**
   * A single byte 27 that DongleChannel.sendEscape writes; getEscapeBytes hands out this same
   * array.
   */
  private static final byte[] escapeBytes;
  /**
   * Read once at the start of getResult, handshake and readResponse, where it changes which branch
   * is taken.
   */
  public static boolean bypassLoop;
  public static boolean flag;
  private final ProgressMonitor progressMonitor;
  private final ServiceConfig session;
  private static final String[] strings;

  // String table, XOR-decoded once when the class is loaded
  static
  {
    strings = new String[] {
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode("")
    };
    logger = LoggingHandler.createLogger();
    escapeBytes = new byte[] { 27 };
  }
  
  /**
   * Each getResult call begins and finishes a task on the progress monitor, and reads the device
   * channel and session context from the session.
   */
  public DongleActivationService(ServiceConfig paramServiceConfig, ProgressMonitor paramProgressMonitor)
  {
    this.session = paramServiceConfig;
    this.progressMonitor = paramProgressMonitor;
  }

  /**
   * Character i is XORed with one of five keys chosen by i % 5; for example, character 7 gives 7 %
   * 5 = 2 and uses key 96. The result is interned, so equal strings share one instance.
   */
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++)
    {
      int j;
      switch (i % 5)
      {
      case 0:
        j = 117;
        break;
      case 1:
        j = 36;
        break;
      case 2:
        j = 96;
        break;
      case 3:
        j = 26;
        break;
      default:
        j = 84;
      }
      arrayOfChar[i] = ((char)(arrayOfChar[i] ^ j));
    }
    return new String(arrayOfChar).intern();
  }
  
  // Steps 5 and 7 are answered by the SECS session, all other steps are relayed through the dongle
  private byte[] exchangeStep(DongleChannel paramDongleChannel, SecsSessionApi paramSecsSessionApi, byte[] paramArrayOfByte, int paramInt)
    throws IOException, CscaException, SecsAuthException, BackendException
  {
    // The reply returned here becomes the previous reply fed into the next step's
    // CscaMethodOperation; step 5 ignores the packet it is given.
    switch (paramInt)
    {
    case 5:
      getLogger().debug(strings[13]);
      return paramSecsSessionApi.buildRequest();
    case 7:
      getLogger().debug(strings[12]);
      return paramSecsSessionApi.send(paramArrayOfByte);
    default:
      getLogger().debug(strings[14]);
      if (paramDongleChannel.send(paramArrayOfByte)) {
        return paramDongleChannel.readResponse();
      }
      // Happens when the dongle write reports false, which getResult rejects unless the next step
      // is 1 or 10.
      return null;
    }
  }
  
  /**
   * paramInt is the pause in milliseconds before each exchange whose status is 0. The method
   * returns SUCCESSFUL after step 10 or when status 2 is reported.
   */
  public ServiceResult getResult(int paramInt)
    throws ServiceRuntimeException
  {
    boolean bool1 = bypassLoop;
    // A total of -1 starts an open-ended task; worked(1000) is called only on full success.
    this.progressMonitor.beginTask(strings[7], -1, false);
    GenericCommunicationChannel localGenericCommunicationChannel = this.session.getDevice().getActiveCommunicationChannel();
    SecsSessionApi localSecsSessionApi = null;
    DongleChannel localDongleChannel = new DongleChannel(this, localGenericCommunicationChannel);
    try
    {
      // The session is opened before the handshake, so an authentication failure stops the run
      // before any dongle traffic.
      localSecsSessionApi = new SecsSessionHandler(this.session);
      localSecsSessionApi.open();
      localDongleChannel.handshake();
      // i is the step number (1 to 10), arrayOfByte the previous reply, l the session id (starting
      // at -1) and j the number of restarts, which is kept across restarts.
      int i = 1;
      getLogger().info(strings[6]);
      byte[] arrayOfByte = null;
      long l = -1L;
      int j = 0;
      for (;;)
      {
        // i reaches 11 only after step 10 has been exchanged.
        if (i > 10)
        {
          this.progressMonitor.worked(1000);
          return ServiceResult.SUCCESSFUL;
        }
        getLogger().debug(strings[9] + i);
        CscaMethodOperation localCscaMethodOperation = new CscaMethodOperation(i, arrayOfByte, l);
        new ResponseValidator().format(localCscaMethodOperation);
        byte[] arrayOfByte1 = localCscaMethodOperation.getServerPacket();
        getLogger().trace(strings[0] + i + strings[8] + arrayOfByte1.length + strings[2] + ByteUtils.toString(arrayOfByte1));
        int k = localCscaMethodOperation.getErrorCode();
        boolean bool3 = false;
        if (k == 0)
        {
          try
          {
            // An interrupt only cuts the pause short; the step still runs.
            Thread.sleep(paramInt);
          }
          catch (InterruptedException localInterruptedException) {}
          arrayOfByte = exchangeStep(localDongleChannel, localSecsSessionApi, arrayOfByte1, i);
          i++;
          // A status is counted as handled only while bypassLoop was false at entry.
          bool3 = !bool1;
        }
        else
        {
          // status 2: the server reports that no activation is needed
          if (k == 2) {
            return new ServiceResult(ServiceResultType.SUCCESSFUL, CoreMessages.SERVICE_INFOMESSAGE_CSCA_NOT_NEEDED, null);
          }
          // status 1: the current step is sent again and the sequence restarts from the first step
          if (k == 1)
          {
            // Step 100 matches neither 5 nor 7, so the packet goes to the dongle and its reply is
            // dropped.
            exchangeStep(localDongleChannel, localSecsSessionApi, arrayOfByte1, 100);
            j++;
            // For example, the first status 1 resets i to 1, and the second status 1 in the same
            // call throws here.
            if (j >= 2)
            {
              String str1 = strings[5];
              getLogger().error(ErrorCodes2.EC_03_113, str1);
              throw new ServiceRuntimeException(ServiceResultType.BACKEND_COMMUNICATION_FAILED, str1, null);
            }
            i = 1;
            arrayOfByte = null;
            bool3 = !bool1;
          }
        }
        // Reached for any status other than 0, 1 or 2, and for every status when bypassLoop was
        // set.
        if (!bool3)
        {
          getLogger().error(ErrorCodes2.EC_01_002, strings[1] + k, (Throwable) null);
          throw new ServiceRuntimeException(ServiceResultType.BACKEND_COMMUNICATION_FAILED, strings[10] + k, null);
        }
        // The server's session id is carried into the next operation.
        l = localCscaMethodOperation.getSessionId();
        // A null reply is allowed only when the next step is 1 (after a restart) or 10; for
        // example, a null reply at step 9 passes because i is now 10.
        if ((arrayOfByte == null) && (i != 10) && (i != 1))
        {
          String str2 = strings[4];
          getLogger().error(ErrorCodes2.EC_01_003, str2);
          throw new ServiceRuntimeException(ServiceResultType.DEVICE_COMMUNICATION_FAILED, str2, null);
        }
      }
    }
    catch (SecsAuthException localSecsAuthException)
    {
      // The result is also stored in the session context before throwing.
      this.session.getSessionContext().setServiceResult(new ServiceResult(ServiceResultType.USER_NOT_ALLOWED_TO_USE_ACTIVATION_DONGLE));
      throw new ServiceRuntimeException(ServiceResultType.USER_NOT_ALLOWED_TO_USE_ACTIVATION_DONGLE, localSecsAuthException.getMessage(), localSecsAuthException);
    }
    catch (BackendException localBackendException)
    {
      throw new ServiceRuntimeException(ServiceResultType.BACKEND_COMMUNICATION_FAILED, localBackendException.getErrorMessage(), localBackendException);
    }
    catch (CscaException localCscaException)
    {
      getLogger().error(ErrorCodes2.EC_01_016, strings[3], localCscaException);
      throw new ServiceRuntimeException(ServiceResultType.BACKEND_COMMUNICATION_FAILED, null, localCscaException);
    }
    catch (IOException localIOException)
    {
      getLogger().error(ErrorCodes2.EC_01_018, strings[11], localIOException);
      throw new ServiceRuntimeException(ServiceResultType.DEVICE_COMMUNICATION_FAILED, null, localIOException);
    }
    finally
    {
      this.progressMonitor.done();
      if (localSecsSessionApi != null) {
        localSecsSessionApi.close();
      }
      try
      {
        // Errors from the escape are ignored, so they never replace the result or exception of the
        // loop.
        DongleChannel.escape(localDongleChannel);
      }
      catch (IOException localIOException1) {}
    }
  }

  static LoggerInterface getLogger()
  {
    return logger;
  }

  static byte[] getEscapeBytes()
  {
    return escapeBytes;
  }
}
