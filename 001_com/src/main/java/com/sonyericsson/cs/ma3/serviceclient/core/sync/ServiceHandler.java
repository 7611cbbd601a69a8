/*
 * Handles a request by checking whether the client manager's communication state reports a
 * connection and, if it does, running one connect-then-disconnect cycle on the ConnectionState
 * singleton with the caller's progress listener. Any exception from that cycle is wrapped in a
 * BaseServiceException that carries a formatted message. When there is no connection, the method
 * only logs a debug line and returns normally.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.sync;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.core.CommunicationState;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.errors.BaseServiceException;
import com.sonyericsson.cs.ma3.serviceclient.core.install.ConnectionState;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

public class ServiceHandler implements RequestHandler {
   private static final String[] strings;
   private static Logger2 logger;

   static {
      String[] decoded = new String[3];
      for (int index = 0; index < decoded.length; index++) {
         decoded[index] = decode("");
      }
      strings = decoded;
      logger = Log.getDefaultLogger();
   }

   @Override
   public void execute(ProgressListener listener) throws BaseServiceException {
      CommunicationState handle = ServiceClientManager.getInstance().getCommunication();
      // All the work sits inside this check, so with a nonzero flag execute does nothing and
      // returns.
      if (ControlFlags.flag == 0) {
         if (handle.isConnected()) {
            try {
               ConnectionState state = ConnectionState.getInstance();
               state.connect(true, false, listener);
               // Runs only if connect returned without throwing, so a failed connect is reported
               // without a disconnect call.
               state.disconnect();
               return;
            } catch (Exception error) {
               // strings[2] serves both as the detail of the formatted message and as the
               // exception's second argument, and the original error is kept as the cause.
               throw new BaseServiceException(FormattedMessage.withDetail(strings[1], strings[2]), strings[2], error);
            }
         }

         // Reached only when there is no connection, because the connected path either returns or
         // throws.
         logger.logDebug(strings[0]);
      }
   }

   // Decodes a string by XOR with a repeating five-value key.
   private static String decode(String text) {
      char[] chars = text.toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int mask;
         // For example, index 7 gives 7 % 5 = 2 and so mask 92.
         switch (index % 5) {
            case 0:
               mask = 125;
               break;
            case 1:
               mask = 112;
               break;
            case 2:
               mask = 92;
               break;
            case 3:
               mask = 23;
               break;
            default:
               mask = 88;
               break;
         }
         chars[index] = (char)(chars[index] ^ mask);
      }
      return new String(chars).intern();
   }
}
