/*
 * Implements the SECS session contract on top of an SECSService obtained through a bundle service
 * lookup. The constructor derives a DeviceIdentity from the service configuration. open() takes a
 * class-wide lock and creates the session. buildRequest() and send() each fetch a fresh
 * transaction id and signature for the session key before transmitting. close() releases the lock
 * and the session. Calls must run as open, then any requests, then close, all on one thread,
 * because the ReentrantLock is shared by every instance.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.activation;

import com.sonyericsson.cs.ma3.api.comm.CommunicationException;
import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.secs.SECSService;
import com.sonyericsson.cs.ma3.secs.SecsAuthException;
import com.sonyericsson.cs.ma3.secs.SecsMessage;
import com.sonyericsson.cs.ma3.secs.SecsSessionInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.service.config.ServiceConfig;
import com.sonyericsson.cs.ma3.serviceclient.core.transactionid.DeviceIdentity;
import com.sonyericsson.cs.ma3.serviceclient.core.transactionid.SecsTransactionIdRequester;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.service.ServiceLookup;
import com.sonyericsson.cs.service.BundleServiceLookup;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class SecsSessionHandler implements SecsSessionApi {
   private final DeviceIdentity sessionConfig;
   private SecsSessionInfo session;
   // Held from open() until close().
   private static final Lock lock = new ReentrantLock();
   /**
    * Five text constants filled by the static block. Entries 0 and 4 are logged by open and close,
    * 1 names the bundle for the lookup, 2 is the missing-identity error and 3 is passed to
    * transmit.
    */
   private static final String[] strings;

   // Decodes the XOR-obfuscated string constants.
   static {
      final String[] encoded = new String[] {"", "", "", "", ""};
      for (int n = 0; n < encoded.length; n++) {
         final char[] chars = encoded[n].toCharArray();
         for (int i = 0; i < chars.length; i++) {
            final int mask;
            // The mask cycles through five values by character index modulo 5, so index 7 takes
            // the case 2 mask, 101.
            switch (i % 5) {
               case 0:
                  mask = 77;
                  break;
               case 1:
                  mask = 87;
                  break;
               case 2:
                  mask = 101;
                  break;
               case 3:
                  mask = 109;
                  break;
               default:
                  mask = 93;
                  break;
            }
            chars[i] = (char) (chars[i] ^ mask);
         }
         encoded[n] = new String(chars).intern();
      }
      strings = encoded;
   }

   @Override
   public void open() throws BackendException {
      // The lock is static, so only one handler in the process holds a session at a time; open()
      // on another thread blocks until the holder calls close().
      lock.lock();
      DongleActivationService.getLogger().debug(strings[0]);

      SECSService service = (SECSService)((ServiceLookup)(new BundleServiceLookup(strings[1]))).getService(SECSService.class);
      this.session = service.createSession();
   }

   SecsSessionHandler(ServiceConfig config) {
      this.sessionConfig = DeviceIdentity.fromDeviceInfo(config);
   }

   @Override
   public byte[] buildRequest() throws BackendException, CommunicationException, SecsAuthException {
      // With no device identity the call fails with an auth error before the session is used.
      if(this.sessionConfig == null) {
         throw new SecsAuthException(strings[2], null);
      } else {
         // open() must come first: session is null before it and after close(), and calling
         // getSessionKey on null throws NullPointerException.
         SecsMessage request = SecsTransactionIdRequester.requestTransactionId(this.session.getSessionKey(), this.sessionConfig);
         return this.session.transmit(strings[3], request.getTransactionId(), request.getSignature());
      }
   }

   @Override
   public byte[] send(byte[] request) throws BackendException, CommunicationException, SecsAuthException {
      // The flag is captured before the send so that, when ScriptCommand.flipFlag is set, the
      // shared flag ends as the opposite of its value on entry.
      boolean flip = DongleActivationService.flag;
      if(this.sessionConfig == null) {
         throw new SecsAuthException(strings[2], null);
      }
      SecsMessage message = SecsTransactionIdRequester.requestTransactionId(this.session.getSessionKey(), this.sessionConfig);
      byte[] response = this.session.send(request, message.getTransactionId(), message.getSignature());
      if(ScriptCommand.flipFlag) {
         DongleActivationService.flag = !flip;
      }

      return response;
   }

   @Override
   public void close() {
      // Unlocking comes first, so close() on a thread that does not hold the lock throws
      // IllegalMonitorStateException and leaves the session open.
      lock.unlock();
      DongleActivationService.getLogger().debug(strings[4]);

      if(this.session != null) {
         this.session.close();
         this.session = null;
      }

   }
}
