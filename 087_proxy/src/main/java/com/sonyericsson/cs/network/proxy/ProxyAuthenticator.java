package com.sonyericsson.cs.network.proxy;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * The authenticator used by the proxy manager. It supplies the credentials of the manager's credentials provider
 * to proxies alone, not to the servers behind them, and gives up after five attempts.
 */
class ProxyAuthenticator extends Authenticator {
    final ProxySelectorManager owner;

    /**
     * Creates a new authenticator instance.
     * @param proxySelectorManager is the instance of the proxy manager that created this.
     */
    ProxyAuthenticator(ProxySelectorManager proxySelectorManager) {
        owner = proxySelectorManager;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        if (getRequestorType() != RequestorType.PROXY) {
            return null;
        }
        owner.setAuthAttempts(owner.getAuthAttempts() + 1);

        //If we are outside limits, abort
        if (owner.getCredentialsProvider() == null || owner.getAuthAttempts() > 5) {
            return null;
        } else {
            ProxyCredentials credentials = owner.getCredentialsProvider().getCredentials();
            if (credentials == null || credentials.isEmpty()) {
                return null;
            }
            return new PasswordAuthentication(credentials.getUsername(), credentials.getPassword());
        }
    }
}
