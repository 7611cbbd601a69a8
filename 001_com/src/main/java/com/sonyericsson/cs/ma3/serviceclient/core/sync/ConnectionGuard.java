/*
 * Checks that the client is authenticated before a request goes on, and throws a
 * BaseServiceException when it is not. When Flags.instance is zero, a valid cached token or a
 * connection mode setting equal to SER[1] (case ignored) ends the method at once. Otherwise it
 * enables connection fallback and the session, then asks ClientAuthManager whether authentication
 * succeeded. When Flags.instance is non-zero, only the cached-token check decides. A passing check
 * that does not return early ends by making sure product info is cached through
 * ProductInfoFetcher.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.sync;

import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ClientAuthManager;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ConnectionManager;
import com.sonyericsson.cs.ma3.serviceclient.core.config.SettingsFile;
import com.sonyericsson.cs.ma3.serviceclient.core.errors.BaseServiceException;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

public class ConnectionGuard
    implements RequestHandler {
    @Override
    public void execute(final ProgressListener callback)
        throws BaseServiceException {

        final int flag = Flags.instance;
        /*
         * Ensure authenticated
         */
        final String connMode = SettingsFile.getProperty(SER[2]);

        boolean tokenCached = ClientAuthManager.isCacheValid();
        if (flag == 0) {
            if (tokenCached) {
                return;
            }
            // A matching mode counts as authenticated, and the return just below then skips the
            // product info step.
            tokenCached = SER[1].equalsIgnoreCase(connMode);
        }
        if (flag == 0) {
            if (tokenCached) {
                return;
            }
            // Fallback and the session are switched on before isAuthenticated is called, so that
            // check runs with both enabled.
            ConnectionManager.getInstance().setFallbackEnabled(true);
            ServiceClientManager.getSession().setEnabled(true);
            tokenCached = ClientAuthManager.isAuthenticated();
        }
        // tokenCached is false here only when isAuthenticated failed, or when Flags.instance is
        // non-zero and the cache is not valid.
        if (!tokenCached) {
            throw new BaseServiceException(FormattedMessage
                .detailOnly(SER[3]), SER[0], null);
        }
        new ProductInfoFetcher().getCachedInfo();
    }

    /**
     * Entries are used by index: 2 is the settings key read for the mode, 1 is the mode compared
     * against, and 0 and 3 build the exception.
     */
    private static final String[] SER;

    static {
        // string table, each entry XOR-decoded with a five-character key
        final String[] encoded = { "", "", "", "" };
        final char[] key = { 107, 69, 34, 59, 44 };
        final String[] s = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            final char[] charArray = encoded[n].toCharArray();
            for (int k = 0; k < charArray.length; k++) {
                charArray[k] ^= key[k % key.length];
            }
            s[n] = new String(charArray).intern();
        }
        SER = s;
    }
}
