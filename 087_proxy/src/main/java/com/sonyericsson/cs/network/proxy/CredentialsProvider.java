package com.sonyericsson.cs.network.proxy;

/**
 * An implementation of this interface is responsible for gathering credentials for proxy
 * authentication.
 */
public interface CredentialsProvider {
	
	/**
	 * Returns the {@link ProxyCredentials} to be provided to the proxy authenticator.
	 * 
	 * @return the credentials, or {@code null} if none are available.
	 */
	ProxyCredentials getCredentials();
}
