package com.sonyericsson.cs.ma3.serviceclient.connection;

import com.sonyericsson.cs.ma3.serviceclient.data.PasswordParams;

import org.omsiforum.implementationframework.common.ProxySettings;

/**
 * Proxy state holder. Proxy settings, credentials and their state are accessed through this class.
 */
public class ProxyState {

    private static PasswordParams credentials;
    private static boolean ready = false;
    // set when credentials were offered and not yet taken
    private static boolean offered = false;
    // credentials for the proxy server
    private static PasswordParams proxyCredentials = new PasswordParams(null, null);
    // the TCP port to connect to proxy
    private static String proxyPort = "";
    // the address to connect to proxy
    private static String proxyAddress = "";
    // lock for credentials field
    private static Object credentialsLock = new Object();
    // lock signalling that the credentials handover may proceed
    private static Object readyLock = new Object();

    /**
     * Wait until credentials are offered and return them.
     *
     * @return Offered credentials, may be null.
     */
    public static PasswordParams takeCredentials() {
        synchronized (readyLock) {
            readyLock.notify();
        }

        synchronized (credentialsLock) {
            try {
                while (!offered) {
                    credentialsLock.wait();
                }
                offered = false;
            } catch (InterruptedException e) {
            }
            return credentials;
        }
    }

    /**
     * Offer the credentials object with username and password to a waiting thread.
     *
     * @param passwordParams
     *            To be set.
     */
    public static void offerCredentials(final PasswordParams passwordParams) {
        synchronized (credentialsLock) {
            credentials = passwordParams;
            offered = true;
            credentialsLock.notify();
        }

        synchronized (readyLock) {
            try {
                readyLock.wait();
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Get the username of the offered credentials.
     *
     * @return Username.
     */
    public static String getProxyUsername() {
        return credentials.name;
    }

    /**
     * Get the password of the offered credentials.
     *
     * @return Password.
     */
    public static char[] getProxyPassword() {
        return credentials.password;
    }

    /**
     * Set the proxy settings.
     *
     * @param proxySettings
     *            for the proxy.
     */
    public static void setProxySettings(final ProxySettings proxySettings) {
        proxyCredentials = new PasswordParams(proxySettings.getUsername(), proxySettings.getPassword().toCharArray());
        proxyPort = proxySettings.getPort();
        proxyAddress = proxySettings.getAddress();
    }

    /**
     * Set the ready flag and wake a thread waiting for the credentials handover.
     *
     * @param isReady
     *            true if credentials can be provided.
     */
    public static void setReady(final boolean isReady) {
        ready = isReady;
        synchronized (readyLock) {
            readyLock.notify();
        }
    }

    /**
     * Get the address to proxy.
     *
     * @return Address.
     */
    public static String getProxyAddress() {
        return proxyAddress;
    }

    /**
     * Get the proxy credentials.
     *
     * @return PasswordParams for the proxy.
     */
    public static PasswordParams getProxyCredentials() {
        return proxyCredentials;
    }

    /**
     * Get the port to proxy.
     *
     * @return Port.
     */
    public static String getProxyPort() {
        return proxyPort;
    }

    /**
     * Compare the username from the proxy settings with the stored username and tell if they are equal.
     *
     * @param newProxySettings
     *            Proxy settings to compare.
     * @return true if they match, otherwise false.
     */
    public static boolean usernameMatches(final ProxySettings newProxySettings) {
        int compare = proxyCredentials.name.compareTo(newProxySettings.getUsername());

        return compare == 0;
    }

    /**
     * Check if the credentials are ready to be sent through this class.
     *
     * @return true if ready.
     */
    public static synchronized boolean isReady() {
        return ready;
    }
}
