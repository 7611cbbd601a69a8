/*
 * Records device sessions as signed entries in a local event log file and later passes that file
 * to an uploader. logSession checks the enabled preference and whether the session is ready, then
 * builds a LogEntry of session, store, service and device fields. signEntry signs that entry
 * through the caller's SigningWriter with a private key read from a class path resource, and
 * appendToFile then writes it in plain form to the file named by the log path preference.
 * uploadPending uploads that same file with the shared date format and retention period. Every
 * setting comes from a LogSettings key read through a PreferenceSettingsReader.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.diagnostics2;

import com.sonyericsson.cs.config.preferences.PreferenceSettingsReader;
import com.sonyericsson.cs.config.preferences.SettingsReader;
import com.sonyericsson.cs.eventlog.format.LogEntry;
import com.sonyericsson.cs.eventlog.format.PlainLogWriter;
import com.sonyericsson.cs.eventlog.format.SignedLogWriter;
import com.sonyericsson.cs.generic.bytes.ByteArrayBuilder;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.logging.upload.LogUploadException;
import com.sonyericsson.cs.logging.upload.LogUploader;
import com.sonyericsson.cs.ma.domain.service.ServiceInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSession;
import com.sonyericsson.cs.ma3.serviceclient.core.diagnostics.upload.EventLogFile;
import com.sonyericsson.cs.ma3.serviceclient.core.diagnostics.upload.EventLogUploadHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.permissions.SessionStore;
import com.sonyericsson.cs.ma3.serviceclient.core.runtime.flow.FlowFlags;
import com.sonyericsson.cs.output.api.EntryWriter;
import com.sonyericsson.cs.output.api.SigningWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventLogWriter {

  /** Decoded string constants. */
  private static final String[] strings = {
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars(""))
  };
  private static final LoggerInterface logger = LoggingHandler.createLogger(decode(toChars(""))); //$NON-NLS-1$

  /**
   * The entry timestamps, the upload handler and each EventLogFile share this one format, so all
   * of them write and read dates the same way.
   */
  private final SimpleDateFormat dateFormat = new SimpleDateFormat(strings[18]); //$NON-NLS-1$
  /**
   * Built once in the constructor with the retention period read at that moment. Later preference
   * changes do not reach it, whereas uploadPending reads a fresh value for each EventLogFile.
   */
  private final EventLogUploadHandler recordWriter;
  private SettingsReader settings = new PreferenceSettingsReader();

  public EventLogWriter() {
    int counter = LogSettings.sessionCounter2;
    // This works because field initializers, including settings, run before the constructor body.
    this.recordWriter = new EventLogUploadHandler(dateFormat, getRetentionPeriod());
    // When the shared LogSettings counter is nonzero, this flips the global FlowFlags.toggled.
    // uploadPending reads that flag to decide whether to increment the counter.
    if(counter != 0) {
      FlowFlags.toggled = !FlowFlags.toggled;
    }
  }

  private int getRetentionPeriod() {
    return settings.getInt(LogSettings.retentionSetting);
  }

  boolean isEnabled() {
    return settings.getBoolean(LogSettings.enabledSetting);
  }

  public void logSession(final DeviceSession sessionInfo, final SignedLogWriter auditLogger) {
    // When logging is disabled or the session is not ready, nothing is written; only an info
    // message is logged.
    if(isEnabled() && sessionInfo.isReady()) {
      LogEntry entry = new LogEntry();
      long timeStamp = sessionInfo.getTimestamp();
      String date = dateFormat.format(new Date(timeStamp));
      entry.put(strings[5], date); //$NON-NLS-1$
      entry.put(strings[1], sessionInfo.getSessionId()); //$NON-NLS-1$
      entry.put(strings[0], sessionInfo.getSessionKey()); //$NON-NLS-1$
      entry.put(strings[9], Integer.toString(sessionInfo.getRetryCount())); //$NON-NLS-1$
      // The store id comes from the SessionStore singleton, not from the session.
      String serviceStore = SessionStore.getInstance().getStoreId();
      entry.put(strings[7], serviceStore); //$NON-NLS-1$
      ServiceInfo selectedService = sessionInfo.getSelectedService();
      // The service id and version keys are added only when a service is selected; otherwise they
      // are left out of the entry.
      if(selectedService != null) {
        entry.put(strings[2], Long.toString(selectedService.getServiceId())); //$NON-NLS-1$
        entry.put(strings[8], Long.toString(selectedService.getVersionId())); //$NON-NLS-1$
      }
      entry.put(strings[6], sessionInfo.getDeviceName()); //$NON-NLS-1$
      logger.debug(strings[3]);
      // Signing runs before the append. A signing failure is only logged, so the entry is still
      // appended.
      signEntry(entry, auditLogger);
      appendToFile(entry);
    }
    else {
      logger.info(strings[4]);
    }
  }

  /**
   * Appends the entry to the local event log file, creating the file if needed.
   */
  private void appendToFile(LogEntry entry) {
    EntryWriter entryWriter = new PlainLogWriter();
    try {
      String logFilePath = getLogFilePath();
      File file = new File(logFilePath);
      // Missing parent directories and the file itself are created here. The results of mkdirs and
      // createNewFile are ignored, so a failure shows up as an IOException when the stream is
      // opened.
      if(!file.exists()) {
        File parentFolder = file.getParentFile();
        if(parentFolder != null) {
          parentFolder.mkdirs();
        }
        file.createNewFile();
      }
      // Opening with append set to true keeps earlier entries and adds this one at the end.
      FileOutputStream fOut = new FileOutputStream(file, true);
      entryWriter.write(entry, fOut);
      logger.debug(strings[19]);
    }
    catch(IOException e) {
      logger.info(strings[20] + e.getMessage()); //$NON-NLS-1$
    }
  }

  /**
   * Signs the entry with the private key bundled as a class path resource.
   */
  private void signEntry(LogEntry entry, SigningWriter signer) {
    int counter = LogSettings.sessionCounter2;
    try {
      // The algorithm and provider names come from strings. If either is unknown, the checked
      // exceptions caught below are raised.
      Signature signature = Signature.getInstance(strings[14], strings[12]);
      // getResourceAsStream returns null when the resource is absent. The first read then throws a
      // NullPointerException, which none of the catch clauses handle.
      InputStream keyResource =
          this.getClass().getClassLoader().getResourceAsStream(strings[16]); //$NON-NLS-1$
      ByteArrayBuilder byteArray = new ByteArrayBuilder();
      int nextByte = -1;
      byte[] privateKeyData;
      // Reading only finishes while the counter is zero.
      do {
        // Copies the stream one byte at a time into the builder until read returns -1.
        do {
          nextByte = keyResource.read();
          if(nextByte == -1) {
            break;
          }
          byteArray.append((byte) nextByte);
        }
        while(true);
        privateKeyData = byteArray.toByteArray();
        keyResource.read(privateKeyData);
      }
      while(counter != 0);
      keyResource.close();
      // The collected bytes are parsed as a PKCS#8 key. Malformed data raises
      // InvalidKeySpecException, which is logged with strings[11].
      PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(privateKeyData);
      KeyFactory keyFactory = KeyFactory.getInstance(strings[15], strings[12]); //$NON-NLS-1$
      PrivateKey privateKey = keyFactory.generatePrivate(spec);
      signature.initSign(privateKey);
      signer.write(entry, signature);
      logger.debug(strings[10]);
    }
    catch(SignatureException e) {
      logger.info(strings[13] + e.getMessage()); //$NON-NLS-1$
    }
    catch(NoSuchAlgorithmException e) {
      logger.info(strings[13] + e.getMessage()); //$NON-NLS-1$
    }
    catch(NoSuchProviderException e) {
      logger.info(strings[13] + e.getMessage()); //$NON-NLS-1$
    }
    catch(InvalidKeyException e) {
      logger.info(strings[13] + e.getMessage()); //$NON-NLS-1$
    }
    catch(InvalidKeySpecException e) {
      logger.info(strings[11] + e.getMessage()); //$NON-NLS-1$
    }
    catch(IOException e) {
      logger.info(strings[17] + e.getMessage()); //$NON-NLS-1$
    }
  }

  @SuppressWarnings({ "rawtypes", "unchecked" })
  public void uploadPending() throws IOException, LogUploadException {
    // The counter is captured before the upload. If the upload throws, the counter update below is
    // skipped.
    int counter = LogSettings.sessionCounter2;
    String logFilePath = getLogFilePath();
    File logFile = new File(logFilePath);
    // When no log file exists, nothing is uploaded and no exception is raised.
    if(logFile.exists()) {
      LogUploader uploader = new LogUploader(recordWriter);
      EventLogFile file = new EventLogFile(logFile, dateFormat, getRetentionPeriod());
      List files = new ArrayList();
      files.add(file);
      uploader.upload(files);
    }
    // The shared counter advances only while FlowFlags.toggled is set.
    if(FlowFlags.toggled) {
      counter++;
      LogSettings.sessionCounter2 = counter;
    }
  }

  /**
   * If the preference is unset, its default is the logDirectory from LogSettings.
   */
  private String getLogFilePath() {
    return settings.getString(LogSettings.logPathSetting);
  }

  private static char[] toChars(String text) {
    char[] chars = text.toCharArray();
    // Only input of exactly one character gets an extra XOR with 0x2e before decode; other lengths
    // pass through unchanged.
    if(chars.length != 0 && chars.length < 2) {
      chars[0] ^= 0x2e;
    }
    return chars;
  }

  /**
   * XORs each char in place with a key chosen by position modulo five, then interns the result.
   * For example, index 0 uses 112 and index 6 uses 94, because 6 % 5 is 1.
   */
  private static String decode(char[] chars) {
    for(int i = 0; i < chars.length; i++) {
      int key;
      switch(i % 5) {
        case 0:
          key = 112;
          break;
        case 1:
          key = 94;
          break;
        case 2:
          key = 82;
          break;
        case 3:
          key = 67;
          break;
        default:
          key = 46;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

}
