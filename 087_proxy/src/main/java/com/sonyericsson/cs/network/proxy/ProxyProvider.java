package com.sonyericsson.cs.network.proxy;

import java.net.Proxy;
import java.net.URL;
import java.util.List;

/**
 * Creates proxies based on a selection of registered {@link ProxySource}. Implementations of this
 * provider implements what prioritization is used among the sources as well as how the sources are called.
 */
public interface ProxyProvider {
	
	/**
	 * Register additional proxy sources that shall be used for fetching proxies.
	 * @param sources the sources to register
	 */
	void registerSources(ProxySource... sources);
	
	/**
	 * Fetches proxies for the given URL
	 * @param url the url to fetch proxies for
	 * @return the proxies found for the url
	 */
	List<Proxy> getProxies(URL url);
}
