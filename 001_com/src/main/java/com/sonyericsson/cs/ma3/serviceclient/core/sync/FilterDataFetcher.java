/*
 * Runs a background thread that asks the server for filter data and, on an accepted reply, stores
 * the returned categories in the file cache and records the current time in the client settings.
 * The thread sends a FilterDataCommand through ServerRequestSender, logs the elapsed time, and
 * lets the command check the response; caching happens only when that check returns null. Client,
 * serialization and communication failures are caught and logged with their own ids, so run throws
 * none of them. Log texts and cache keys come from a table filled once in the static initializer.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.sync;

import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFilterDataResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilterCategory;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.FileCache;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ServerRequestSender;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.exception.CommunicationException3;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.FilterDataCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientSettings;

import java.io.NotSerializableException;

/**
 * Callers build instances through the package-visible two-argument constructor, because the
 * one-argument constructor is private.
 */
class FilterDataFetcher extends Thread {
   final StartTask owner;
   private static final String[] strings;

   static {
      // Seven entries; run reads every index from 0 through 6.
      String[] decoded = new String[7];
      for (int index = 0; index < decoded.length; index++) {
         decoded[index] = decode("");
      }
      strings = decoded;
   }

   private FilterDataFetcher(StartTask owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      FilterDataCommand command = new FilterDataCommand();

      try {
         // Taken just before the send, so the logged difference is the request's duration in
         // milliseconds.
         long startTime = System.currentTimeMillis();
         ServerResponse response = ServerRequestSender.sendRequest(command, null);
         StartTask.getLogger().logDebug(strings[2] + (System.currentTimeMillis() - startTime) + strings[3]);
         // A non-null result from handleResponse skips caching without any log line.
         if (command.handleResponse(response) == null) {
            ServerResponse filterResponse = response;
            // With a zero flag, a response of another type ends the run quietly; with a nonzero
            // flag the type check is skipped and the cast below is made directly.
            if (ControlFlags.flag == 0) {
               if (!(filterResponse instanceof GetFilterDataResponse)) {
                  return;
               }

               filterResponse = response;
            }

            DataFilterCategory[] categories = ((GetFilterDataResponse)filterResponse).aCategories;
            // The categories are stored first, and the timestamp is written only if that put
            // returns normally.
            FileCache.getInstance().put(strings[5], categories);
            ClientSettings.getInstance().putValue(strings[4], Long.toString(System.currentTimeMillis()));
         }
      } catch (ClientException3 clientError) {
         StartTask.getLogger().logDebug(IdConstants.FILTER_DATA_CLIENT_ERROR, strings[1], clientError);
      } catch (NotSerializableException serializationError) {
         StartTask.getLogger().logDebug(IdConstants.FILTER_DATA_SERIALIZATION_ERROR, strings[6], serializationError);
      } catch (CommunicationException3 communicationError) {
         StartTask.getLogger().logDebug(IdConstants.FILTER_DATA_COMMUNICATION_ERROR, strings[0], communicationError);
      }
   }

   /**
    * The tag argument is not used; construction is handed to the private constructor.
    */
   FilterDataFetcher(StartTask owner, ConstructorTag tag) {
      this(owner);
   }

   // Decodes a string by XOR with a repeating five-value key.
   private static String decode(String text) {
      char[] chars = text.toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int mask;
         // For example, index 6 gives 6 % 5 = 1 and so mask 3; from the sixth character on, the
         // key starts over.
         switch (index % 5) {
            case 0:
               mask = 70;
               break;
            case 1:
               mask = 3;
               break;
            case 2:
               mask = 16;
               break;
            case 3:
               mask = 80;
               break;
            default:
               mask = 35;
               break;
         }
         chars[index] = (char)(chars[index] ^ mask);
      }
      // intern returns the canonical instance for equal text.
      return new String(chars).intern();
   }
}
