/*
 * Resolves an info value kept in ClientSettings under SER[0] and asks the server for it only when
 * nothing is stored. execute and ConnectionGuard both go through getCachedInfo, which reads the
 * setting and, on a miss, stores the result of fetchInfo as the default and reads the setting
 * again. fetchInfo sends an InfoRequest and lets the same request parse the reply. The logger is
 * assigned in the static block after the string table is built.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.sync;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ServerRequestSender;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.InfoRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientSettings;

public class ProductInfoFetcher
    implements RequestHandler {

    /**
     * Set in the static initializer, so it exists before any instance method can log.
     */
    private static Logger2 logger2;

    @Override
    public void execute(final ProgressListener callback) {
        getCachedInfo();
    }

    /**
     * Returns the stored info value. If none is stored yet, it is requested and stored first.
     *
     * @return the resolved info value
     */
    public String getCachedInfo() {
        String info = ClientSettings.getInstance().getValue(SER[0]);

        // With Flags.instance non-zero, a missing value is returned as null and no request is
        // sent.
        if (Flags.instance == 0) {
            if (info == null) {
                ClientSettings.getInstance().setDefaultValue(fetchInfo());
                // The setting is read again instead of returning the fetched value, so the caller
                // gets whatever ClientSettings holds after setDefaultValue; a null fetch result is
                // still passed to setDefaultValue.
                info = ClientSettings.getInstance().getValue(SER[0]);
            }
        }
        return info;
    }

    protected String fetchInfo() {
        try {
            final InfoRequest infoReq = new InfoRequest();
            final String data = infoReq.handleResponse(ServerRequestSender.sendRequest(infoReq, null));
            // With Flags.instance non-zero, the parsed data is returned as it is, even when it is
            // null.
            if (Flags.instance != 0) {
                return data;
            }
            // A null parse result falls back to the request's own fallback info.
            if (data == null) {
                return infoReq.getFallbackInfo();
            }
            ProductInfoFetcher.logger2.logVerbose(IdConstants.LOG_INFO_RESPONSE, SER[2] + data);
            return null;
        }
        catch (Exception exception) {
            // Any exception from sending or parsing is logged with its message and the exception
            // itself, and yields null, which getCachedInfo then passes to setDefaultValue.
            ProductInfoFetcher.logger2.logVerbose(IdConstants.LOG_INFO_REQUEST_FAILED, SER[1] + exception.getMessage(), exception);
            return null;
        }

    }

    private static final String[] SER;

    static {
        // string table, each entry XOR-decoded with a five-character key
        final String[] encoded = { "", "", "" };
        final char[] key = { 122, 41, 77, 10, 2 };
        final String[] s = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            final char[] charArray = encoded[n].toCharArray();
            for (int k = 0; k < charArray.length; k++) {
                charArray[k] ^= key[k % key.length];
            }
            s[n] = new String(charArray).intern();
        }
        SER = s;
        ProductInfoFetcher.logger2 = Log.getDefaultLogger();
    }
}
