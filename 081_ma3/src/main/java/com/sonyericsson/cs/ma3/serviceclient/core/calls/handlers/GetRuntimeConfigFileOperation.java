/*
 * Downloads the runtime configuration file in a requested format and checks it against the MAC
 * sent with it. createRequest asks for the format given to the constructor. handleResponse first
 * compares the format in the reply with the requested one, and on a mismatch logs it and returns
 * an error text without storing the file. Otherwise it stores the file and version, computes a MAC
 * over the file with Crypt.createMAC, and returns an error text unless it equals the received MAC.
 * Callers read isFormatMismatch, getVersion and getConfigFile after handleResponse.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers;

import com.sonyericsson.cs.generic.array.ArrayUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetRuntimeConfigFileRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetRuntimeConfigFileResponse;
import com.sonyericsson.cs.ma3.common.security.Crypt;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

public class GetRuntimeConfigFileOperation extends AbstractServiceHandler {

    private byte[] configFile = null;
    /**
     * -1 marks that no version has been stored; it stays -1 after a format mismatch or an error
     * reply.
     */
    private long version = -1L;
    private int format;
    /**
     * Set on every reply of the expected type, so it reflects only the latest one.
     */
    private boolean formatMismatch;

    private static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Texts by index: 0 and 2 build the mismatch log line, 4 is the mismatch error, 1 is logged
     * when the MAC check throws, and 3 is the MAC failure log and error.
     */
    private static final String[] messages;

    // XOR-decode the stored message texts
    static {
        String[] encodedTexts = { "", "", "", "", "" };
        String[] messageTexts = new String[encodedTexts.length];

        for (int messageIndex = 0; messageIndex < encodedTexts.length; messageIndex++) {
            char[] message = encodedTexts[messageIndex].toCharArray();
            for (int charIndex = 0; charIndex < message.length; charIndex++) {
                int mask;
                switch (charIndex % 5) {
                    case 0:
                        mask = 25;
                        break;

                    case 1:
                        mask = 56;
                        break;

                    case 2:
                        mask = 53;
                        break;

                    case 3:
                        mask = 81;
                        break;

                    default:
                        mask = 114;
                        break;
                }
                message[charIndex] = (char) (message[charIndex] ^ mask);
            }
            messageTexts[messageIndex] = new String(message).intern();
        }

        messages = messageTexts;
    }

    public GetRuntimeConfigFileOperation(int format) {
        this.format = format;
        this.formatMismatch = false;
    }

    @Override
    public ClientRequest createRequest() {
        GetRuntimeConfigFileRequest request = new GetRuntimeConfigFileRequest();
        int requestedFormat = this.format;

        request.setFormat(requestedFormat);

        return request;
    }

    @Override
    public String handleResponse(ServerResponse serverResponse) {
        String errorMessage = null;

        if ((serverResponse instanceof GetRuntimeConfigFileResponse)) {
            GetRuntimeConfigFileResponse response = (GetRuntimeConfigFileResponse) serverResponse;
            int responseFormat = response.getFormat();
            // Only an exact format match continues to the MAC check; for example requesting 2 and
            // receiving 3 sets the flag and takes the error path.
            this.formatMismatch = (responseFormat != this.format);
            if (this.formatMismatch) {
                StringBuilder builder = new StringBuilder(messages[0]);
                // With responseFormat 3 the log line is messages[0], then "3", then messages[2].
                String text = builder.append(responseFormat).append(messages[2]).toString();
                logger.info(text);

                errorMessage = messages[4];
            } else {
                // The file and version are stored before the MAC check, so the getters return them
                // even when this method reports a MAC failure.
                this.configFile = response.getConfigFile();
                byte[] MAC = response.getMAC();
                this.version = response.getVersion();
                // Starts at a nonzero value so that if createMAC or the comparison throws, the
                // finally block still treats the file as not matching.
                int comparison = 1;
                try {
                    byte[] calculatedMAC = Crypt.createMAC(this.configFile);

                    // Zero means the received and computed MACs are equal; any other value takes
                    // the failure path.
                    comparison = ArrayUtils.compareByteArrays(MAC, calculatedMAC);
                } catch (Exception e) {
                    logger.error(ErrorCodes.EC_A3_00B, messages[1]);
                } finally {
                    // Because this runs in finally, an exception from the MAC step also ends here
                    // and returns messages[3]; the return inside finally takes the place of the
                    // normal return.
                    if (comparison != 0) {
                        logger.error(ErrorCodes.EC_A3_011, messages[3]);
                        errorMessage = messages[3];
                        return errorMessage;
                    }
                }
            }
        } else {
            errorMessage = super.handleErrorResponse(serverResponse);
        }

        // Null after a format match with equal MACs.
        return errorMessage;
    }

    public boolean isFormatMismatch() {
        return this.formatMismatch;
    }

    public long getVersion() {
        return this.version;
    }

    public byte[] getConfigFile() {
        return this.configFile;
    }
}
