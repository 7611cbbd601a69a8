/*
 * Answers Java's authentication callbacks, but only for proxies, using the name and password from
 * the current session account's password parameters. If those parameters are missing or the retry
 * count exceeds five, it sets the count to zero and returns null.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.net;

import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.data.PasswordParams;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

final class ProxyAuthenticator extends Authenticator
{
    final AuthSettings settings;

    ProxyAuthenticator(AuthSettings as)
    {
        super();
        this.settings = as;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication()
    {
        // Returns null for non-proxy requests so that the platform supplies no credentials for
        // them.
        if (getRequestorType() != RequestorType.PROXY)
        {
            return null;
        }
        boolean tm = AuthSettings.testMode;
        AuthSettings.resetRetries();
        int retries = AuthSettings.getRetries();
        if (!tm)
        {
            // Credentials are returned only while the count read after resetRetries is five or
            // less.
            if (retries <= 5)
            {
                PasswordParams pS = ServiceClientManager.getSession().getAccount().getPasswordParams();
                if (pS != null)
                {
                    return new PasswordAuthentication(pS.name, pS.password);
                }
                AuthSettings.setRetries(0);
            }
            else
            {
                AuthSettings.setRetries(0);
            }
        }
        return null;
    }
}
