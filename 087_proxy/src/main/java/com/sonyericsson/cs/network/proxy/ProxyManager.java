package com.sonyericsson.cs.network.proxy;

import java.net.Proxy;
import java.net.URL;
import java.util.List;

/**
 * Manages the proxies used for the primary (http) and the secondary (https) protocol, in direct, automatic or
 * manual mode, and the credentials given to proxies that ask for authentication.
 */
public interface ProxyManager {

    /**
     * Starts the manager: registers the sources used in automatic mode and applies the stored settings.
     *
     * @param proxySources the sources that find proxies in automatic mode
     * @param urlsToUse one URL per protocol, used to look up the automatic proxies
     */
    void start(ProxySource[] proxySources, URL... urlsToUse);

    /**
     * @return the current credentials provider, or {@code null} if none is set
     */
    CredentialsProvider getCredentialsProvider();

    /**
     * @param credentialsProvider the provider asked when a proxy requires authentication
     */
    void setCredentialsProvider(CredentialsProvider credentialsProvider);

    /**
     * @param mode the protocol that shall connect without proxy
     */
    void setDirectMode(String mode);

    /**
     * @param mode the protocol that shall use the automatically found proxies
     */
    void setAutoMode(String mode);

    /**
     * Looks up the automatic proxies again and uses them for the protocol.
     *
     * @param mode the protocol
     */
    void enableAutoMode(String mode);

    /**
     * @param mode the protocol
     * @param proxies the proxies given by hand
     */
    void setManualProxies(String mode, List<Proxy> proxies);

    /**
     * @param mode the configuration mode
     * @param protocol http or https
     * @return the proxies the mode holds for the protocol
     */
    List<Proxy> getProxies(ProxyConfigMode mode, String protocol);

    /**
     * @param protocol http or https
     * @return the mode in use for the protocol, or {@code null} for another protocol
     */
    ProxyConfigMode getMode(String protocol);

    /**
     * Writes the settings to their backing store.
     *
     * @return true if the settings were written
     */
    boolean flush();

    /**
     * @return the provider that looks up the automatic proxies
     */
    ProxyProvider getProxyProvider();
}
