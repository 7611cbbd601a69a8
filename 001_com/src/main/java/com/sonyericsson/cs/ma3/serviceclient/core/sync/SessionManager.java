/*
 * Manages the login session with the server. execute starts a PIN login task; verifySession sends
 * a verification request and saves the returned card; logout clears cached schema data and stored
 * settings and then removes two cache files; storeAutoLogin registers an encrypted account id with
 * the server. verifySession returns normally only when the response check yields null and the card
 * is saved, and with a zero flag every other outcome ends in a ServerRequestException.
 * clearSession deletes the cache files before it verifies again. Messages, file names and keys
 * come from fields and a nineteen-entry table set once in the static initializer.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.sync;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.StoreAutoLoginResponse;
import com.sonyericsson.cs.ma3.common.security.ByteArrayKey;
import com.sonyericsson.cs.ma3.common.security.Crypt;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.SchemaManager;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ServerRequestSender;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.exception.CommunicationException3;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.StoreAutoLogin;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.VerifySessionRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.config.PreferenceStore;
import com.sonyericsson.cs.ma3.serviceclient.core.errors.ServerRequestException;
import com.sonyericsson.cs.ma3.serviceclient.core.errors.ServiceErrorException;
import com.sonyericsson.cs.ma3.serviceclient.core.smartcard.CardStore;
import com.sonyericsson.cs.ma3.serviceclient.core.sync.auth.PinLoginTask;

import java.io.File;

public class SessionManager implements RequestHandler {
   private static Logger2 logger;
   public static final String loginFailedMessage;
   public static final String sessionKeyName;
   public static final String notLoggedInMessage;
   public static final String cookieName;
   public static final String serverErrorMessage;
   public static final String cacheDirName;
   public static final String invalidResponseMessage;
   public static final String EMPTY = "";
   public static final String userHome;
   public static final String unexpectedErrorMessage;
   public static final String cachePath;
   public static String propertyKey;
   private static final String[] strings;

   static {
      cacheDirName = decode(prepare(""));
      sessionKeyName = decode(prepare(""));
      notLoggedInMessage = decode(prepare(""));
      invalidResponseMessage = decode(prepare(""));
      unexpectedErrorMessage = decode(prepare(""));
      cookieName = decode(prepare(""));
      serverErrorMessage = decode(prepare(""));
      loginFailedMessage = decode(prepare(""));

      String[] decoded = new String[19];
      for (int index = 0; index < decoded.length; index++) {
         decoded[index] = decode(prepare(""));
      }
      strings = decoded;
      logger = Log.getDefaultLogger();

      String homeProperty = decode(prepare(""));
      // An empty property name gives an empty string instead of a call to System.getProperty,
      // which rejects empty keys with IllegalArgumentException; replaceAll reads its pattern as a
      // regular expression and puts a space in place of each match.
      userHome = (homeProperty.length() == 0 ? "" : System.getProperty(homeProperty)).replaceAll(decode(prepare("")), " ");
      // Built from userHome, so userHome must be set before this line.
      cachePath = userHome + File.separator + decode(prepare(""));
      propertyKey = decode(prepare(""));
   }

   @Override
   public void execute(ProgressListener progressListener) throws ServerRequestException {
      new PinLoginTask().execute();
   }

   public static void verifySession() throws ServerRequestException {
      // The flag is read once, so every check below sees the same value during a call.
      int flag = ControlFlags.flag;

      try {
         VerifySessionRequest request = new VerifySessionRequest(ClientSettings.getInstance().getSize());
         String result = request.handleResponse(ServerRequestSender.sendRequest(request, null));
         String expected = result;
         if (flag == 0) {
            if (expected == null) {
               // A reply that passes the check still fails when the card cannot be written to
               // disk.
               if (!CardStore.saveCardToDisk(request.getCard())) {
                  throw new ServerRequestException(notLoggedInMessage, strings[12]);
               }

               if (flag == 0) {
                  return;
               }
            }

            // With a zero flag, this point is reached only when the result is non-null; expected
            // is then set to a fixed value so the check below can tell the two failure messages
            // apart.
            logger.logDebug(IdConstants.VERIFY_SESSION_UNEXPECTED_RESULT, strings[6]);
            expected = strings[5];
         }

         // With a zero flag, a result equal to strings[5] gives invalidResponseMessage and any
         // other result gives loginFailedMessage; with a nonzero flag expected is the result
         // itself, so a non-null result always takes the invalid-response branch.
         if (expected.equals(result)) {
            throw new ServerRequestException(invalidResponseMessage, strings[7] + result);
         }

         throw new ServerRequestException(loginFailedMessage, strings[7] + result);
      } catch (ServiceErrorException serviceError) {
         logger.logDebug(IdConstants.VERIFY_SESSION_SERVICE_ERROR, strings[8], serviceError);
         throw new ServerRequestException(loginFailedMessage, strings[4]);
      } catch (CommunicationException3 communicationError) {
         logger.logDebug(IdConstants.VERIFY_SESSION_COMMUNICATION_ERROR, strings[9], communicationError);
         throw new ServerRequestException(loginFailedMessage, strings[3]);
      } catch (ClientException3 clientError) {
         logger.logDebug(IdConstants.VERIFY_SESSION_CLIENT_ERROR, strings[10], clientError);
         throw new ServerRequestException(serverErrorMessage, clientError.getMessage() + strings[11] + clientError.getErrorCode(), clientError);
      }
   }

   /**
    * The timestamp is read before clearStore runs, and the prefix is set to EMPTY before
    * deleteCacheFiles reads it, so the deleted files are the ones whose names have an empty
    * prefix.
    */
   public static void logout() {
      SchemaManager.clearCacheFor(ClientSettings.getInstance().getTimestamp());
      ClientSettings.getInstance().clearStore();
      ClientSettings.getInstance().setPrefix(EMPTY);
      logger.logDebug(strings[18]);
      deleteCacheFiles();
   }

   /**
    * The two files lie in the directory named by strings[14] and are named by the prefix followed
    * by strings[13] or strings[16]. With a zero flag, each file is deleted if it exists and its
    * path is logged; with a nonzero flag nothing is deleted and only the second file's path is
    * logged.
    */
   private static void deleteCacheFiles() {
      int flag = ControlFlags.flag;
      String prefix = ClientSettings.getInstance().getPrefix();

      try {
         File firstFile = new File(strings[14] + File.separator + prefix + strings[13]);
         File secondFile = new File(strings[14] + File.separator + prefix + strings[16]);
         File current = firstFile;
         if (flag == 0) {
            if (current != null) {
               current = firstFile;
               if (flag == 0) {
                  if (current.exists()) {
                     firstFile.delete();
                     logger.logDebug(strings[17] + firstFile.getAbsolutePath());
                  }

                  current = secondFile;
               }
            } else {
               current = secondFile;
            }
         }

         if (flag == 0) {
            if (current == null) {
               return;
            }

            current = secondFile;
         }

         boolean exists = current.exists();
         if (flag == 0) {
            if (!exists) {
               return;
            }

            secondFile.delete();
         }

         logger.logDebug(strings[17] + secondFile.getAbsolutePath());
      } catch (Exception error) {
         // Errors such as a SecurityException from exists or delete are logged and not rethrown,
         // so logout and clearSession carry on.
         logger.logDebug(IdConstants.DELETE_CACHE_FILES_ERROR, strings[15], error);
      }
   }

   public static void clearSession() throws ServerRequestException {
      // The files are removed before the server check, so they are already gone even when
      // verifySession throws.
      deleteCacheFiles();
      verifySession();
   }

   public static void storeAutoLogin(String value) {
      // Key creation and encryption run before the try block, so an exception from them reaches
      // the caller instead of being logged.
      String keyText = ByteUtils.randomString(33, strings[2]);
      ByteArrayKey key = new ByteArrayKey(ByteUtils.stringToBytes(keyText));
      byte[] encrypted = Crypt.encryptBytes(ByteUtils.stringToBytes(ClientSettings.getInstance().getAccountId()), key, null);

      try {
         StoreAutoLogin request = new StoreAutoLogin(ClientSettings.getInstance().getTimestamp(), encrypted, key);
         // If the sender returns a different response type, the resulting ClassCastException is
         // caught by the general handler below.
         StoreAutoLoginResponse response = (StoreAutoLoginResponse)ServerRequestSender.sendRequest(request, null);
         // The null check runs first, so getResult is read only for replies the request accepted;
         // the value is stored only when the server's result is 1.
         if (null == request.handleResponse(response) && response.getResult() == 1) {
            PreferenceStore.getInstance().putValue(strings[1], value);
         }
      } catch (ClientException3 clientError) {
         logger.logDebug(IdConstants.STORE_AUTO_LOGIN_CLIENT_ERROR, strings[0] + value, clientError);
      } catch (Exception error) {
         logger.logDebug(IdConstants.STORE_AUTO_LOGIN_ERROR, strings[0] + value, error);
      }
   }

   // First step of string decoding: a single character is additionally masked.
   private static char[] prepare(String text) {
      char[] chars = text.toCharArray();
      // Only one-character input gets this extra mask, so its single character ends up XORed with
      // 0x19 and then 5, which together equal 0x1C.
      if (chars.length == 1) {
         chars[0] ^= 0x19;
      }
      return chars;
   }

   // Second step of string decoding: XOR with a repeating five-value key.
   private static String decode(char[] chars) {
      // The array is changed in place, and because XOR cancels itself, applying the same masks
      // again restores the input.
      for (int index = 0; index < chars.length; index++) {
         int mask;
         switch (index % 5) {
            case 0:
               mask = 5;
               break;
            case 1:
               mask = 46;
               break;
            case 2:
               mask = 80;
               break;
            case 3:
               mask = 103;
               break;
            default:
               mask = 25;
               break;
         }
         chars[index] = (char)(chars[index] ^ mask);
      }
      return new String(chars).intern();
   }
}
