/*
 * Fetches a SECS transaction id and its signature for one device. The static requestTransactionId
 * creates a requester holding the client key and DeviceIdentity and passes it to
 * ResponseValidator.format. createRequest copies the identity's client id, timestamp and device id
 * into the request, and parseResponse stores a matching response in a field. requestTransactionId
 * then reads that field, turns an authorization failure into SecsAuthException, and otherwise
 * wraps the id and signature in a SecsMessage.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transactionid;

import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetSECSTransactionIdRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetSECSTransactionIdResponse;
import com.sonyericsson.cs.ma3.secs.SecsAuthException;
import com.sonyericsson.cs.ma3.secs.SecsMessage;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.ResponseValidator;
import com.sonyericsson.cs.ma3.serviceclient.core.request.AbstractServiceRequest;

/**
 * SecsTransactionIdRequester requests a new SECS transaction id and its signature.
 */
public class SecsTransactionIdRequester extends AbstractServiceRequest {

  private final String clientKey;
  private final DeviceIdentity deviceIdentity;

  /**
   * Set only by parseResponse when the server answers with the expected response type.
   */
  private GetSECSTransactionIdResponse response;

  /**
   * Decoded once at class load and used as the SecsAuthException message.
   */
  private static final String authFailedMessage = decode("");

  SecsTransactionIdRequester(final String clientKey, final DeviceIdentity deviceIdentity) {
    this.clientKey = clientKey;
    this.deviceIdentity = deviceIdentity;
  }

  // Decodes an XOR-encoded string constant.
  private static String decode(final String encoded) {
    final char[] chars = encoded.toCharArray();
    // Each character is XORed with a key picked by its index modulo five.
    for (int i = 0; i < chars.length; i++) {
      final int key;
      switch (i % 5) {
        case 0:
          key = 92;
          break;
        case 1:
          key = 61;
          break;
        case 2:
          key = 28;
          break;
        case 3:
          key = 34;
          break;
        default:
          key = 98;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  @Override
  public ClientRequest createRequest() {
    return new GetSECSTransactionIdRequest(clientKey, deviceIdentity.getClientId(),
        deviceIdentity.getTimestamp(), deviceIdentity.getDeviceId());
  }

  @Override
  public String parseResponse(final ServerResponse serverResponse) {
    // A null return marks success; any other response type goes to the inherited error handling
    // and leaves the field unset.
    if (serverResponse instanceof GetSECSTransactionIdResponse) {
      this.response = (GetSECSTransactionIdResponse) serverResponse;
      return null;
    } else {
      return handleErrorResponse(serverResponse);
    }
  }

  GetSECSTransactionIdResponse getResponse() {
    return response;
  }

  /**
   * Request transaction id and transaction signature
   *
   * @param clientKey Client key
   * @param deviceIdentity Device information
   *
   * @return New secs message
   *
   * @throws BackendException if the request could not be completed
   * @throws SecsAuthException if the authorization failed
   */
  public static SecsMessage requestTransactionId(final String clientKey, DeviceIdentity deviceIdentity)
      throws BackendException, SecsAuthException {
    final SecsTransactionIdRequester requester = new SecsTransactionIdRequester(clientKey, deviceIdentity);
    new ResponseValidator().format(requester);
    // Holds whatever parseResponse stored while format ran.
    GetSECSTransactionIdResponse response = requester.getResponse();

    // The failure flag is checked first, so no message is built from a response whose
    // authorization failed.
    if (response.getAuthorizationFailed()) {
      throw new SecsAuthException(authFailedMessage, null);
    }

    final String transactionId = response.getTransactionId();
    final byte[] transactionIdSign = response.getTransactionIdSign();

    return new SecsMessage(transactionId, transactionIdSign);
  }
}
