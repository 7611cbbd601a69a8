package com.sonyericsson.cs.network.proxy;

import java.net.Proxy;
import java.net.URL;
import java.util.List;

/**
 * This interface describes a source for proxies. The main purpose is to be a
 * generic way to query for a proxy for a specific URL based on some type of
 * external configuration.
 */
public interface ProxySource {

	/**
	 * Identifies this source internally.
	 * 
	 * @return the name of this proxy source
	 */
	String getName();
	
	/**
	 * Perform a lookup for the specific url. The resulting proxy list depends on the contents
	 * of each specific configuration. The list can both be empty, indicating that
	 * there are no matching proxies as well as contain a Proxy.NO_PROXY,  indicating 
	 * that a match exists, but that no proxy should be used.
	 * 
	 * @param url the url to lookup
	 * @return the list of proxies registered for the specified source.
	 */
	List<Proxy> findProxies(URL url);
}
