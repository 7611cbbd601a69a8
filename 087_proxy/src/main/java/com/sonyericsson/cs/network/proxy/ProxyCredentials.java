package com.sonyericsson.cs.network.proxy;

/**
 * Provides means for retrieving a username and a password for proxy authentication.
 */
public interface ProxyCredentials {

	/**
	 * The username used for proxy authentication.
	 * 
	 * @return The set user name.
	 */
	String getUsername();
	
	/**
	 * Retrieves the password used for proxy authentication.
	 * 
	 * @return the password characters.
	 */
	char[] getPassword();
	
	/**
	 * Retrieves the information if the credentials are not considered initialized. Empty credentials
	 * are not used for proxy authentication.
	 *
	 * @return true if the credentials are empty, false otherwise. 
	 */
	boolean isEmpty();
}
