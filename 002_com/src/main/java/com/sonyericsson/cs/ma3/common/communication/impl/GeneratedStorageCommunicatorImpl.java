/*
 * Loads typed objects from a generated storage rooted at a base path, by joining that path with a
 * resource location into a URL and running a UrlCall on it with the shared Objectifier and the
 * expected class. The constructor normalizes the base path once: a path that does not parse as a
 * URL becomes a file URI, and a trailing slash is ensured. Each of the three getters runs the same
 * steps (build the URL, create the call, run it) and wraps any failure of the call in
 * GeneratedStorageCommunicationException naming the type and URL. The proxy setters change
 * JVM-wide system properties, so they affect every HTTP connection in the process, not just this
 * instance.
 */
package com.sonyericsson.cs.ma3.common.communication.impl;

import com.sonyericsson.cs.ma3.common.communication.GeneratedStorageCommunicationException;
import com.sonyericsson.cs.ma3.common.communication.GeneratedStorageCommunicator;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.UrlCall;
import com.sonyericsson.cs.ma3.common.data.ng.ATCommandSet;
import com.sonyericsson.cs.ma3.common.data.ng.Binarifiable;
import com.sonyericsson.cs.ma3.common.data.ng.ResourceLocation;
import com.sonyericsson.cs.ma3.common.data.ng.ServiceSearchHistory;
import com.sonyericsson.cs.ma3.common.data.ng.us.ScriptSearchInfoList;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GeneratedStorageCommunicatorImpl implements GeneratedStorageCommunicator {
	private static final Logger aLogger = LoggerFactory.getLogger(GeneratedStorageCommunicatorImpl.class);

	private String aBasePath;

	private final Objectifier aObjectifier;

	private String aProxyHost;

	private String aProxyPort;

	public GeneratedStorageCommunicatorImpl(final String pBasePath, final Objectifier pObjectifier) {
		aBasePath = pBasePath;
		// The protocol check runs before the slash check because File.toURI rewrites the path and
		// may drop or add the slash; for example "data/gs" becomes an absolute file URI ending in
		// "/".
		verifyStartsWithSomeProtocol();
		verifyEndsWithSlash();
		aLogger.debug("Generated storage base path was set to [{}].", aBasePath);

		aObjectifier = pObjectifier;
	}

	private void verifyStartsWithSomeProtocol() {
		try {
			// Only the parse result matters; any exception, such as MalformedURLException for a
			// missing protocol, triggers the file fallback.
			new URL(aBasePath);
		} catch (Exception e) {
			aLogger.info("Base path [{}] has no protocol specified. Assume file protocol.", aBasePath);
			aBasePath = new File(aBasePath).toURI().toString();
		}
	}

	private void verifyEndsWithSlash() {
		if (!aBasePath.endsWith("/")) {
			aBasePath = aBasePath + "/";
		}
	}

	@Override
	public ScriptSearchInfoList getScriptSearchInfoList(final ResourceLocation pSynonymDataKey)
		throws GeneratedStorageCommunicationException {
		// The URL is built outside the try, so its own exception propagates unwrapped and url is
		// never null in the catch below.
		URL url = createURL(pSynonymDataKey);
		UrlCall<ScriptSearchInfoList> urlCall = createUrlCall(url, ScriptSearchInfoList.class);
		try {
			ScriptSearchInfoList scriptSearchInfo = urlCall.call();
			return scriptSearchInfo;
		} catch (Exception e) {
			StringBuilder message = new StringBuilder();
			message.append("Failed to get ");
			message.append(ScriptSearchInfoList.class.getSimpleName());
			message.append(" from generated storage on url: ");
			message.append(url.toExternalForm());
			throw new GeneratedStorageCommunicationException(message.toString(), e);
		}
	}

	@Override
	public ATCommandSet getATCommandSet(final ResourceLocation pLocation) throws GeneratedStorageCommunicationException {
		URL url = createURL(pLocation);
		UrlCall<ATCommandSet> urlCall = createUrlCall(url, ATCommandSet.class);
		try {
			ATCommandSet atCommandSet = urlCall.call();
			return atCommandSet;
		} catch (Exception e) {
			StringBuilder message = new StringBuilder();
			message.append("Failed to get ");
			message.append(ATCommandSet.class.getSimpleName());
			message.append(" from generated storage on url: ");
			message.append(url.toExternalForm());
			throw new GeneratedStorageCommunicationException(message.toString(), e);
		}
	}

	private <T extends Binarifiable> UrlCall<T> createUrlCall(final URL pUrl, final Class<T> pExpectedType) {
		// A new UrlCall is made per request; the expected class lets call() return the requested
		// type.
		return new UrlCall<T>(pUrl, aObjectifier, pExpectedType, true);
	}

	private URL createURL(final ResourceLocation pResourceLocation) throws GeneratedStorageCommunicationException {
		try {
			// The location is appended as is, with no encoding.
			return new URL(aBasePath + pResourceLocation.getLocation());
		} catch (MalformedURLException e) {
			StringBuilder sb = new StringBuilder();
			sb.append("Could not create URL object for location ");
			sb.append(pResourceLocation.getLocationWithRoot(aBasePath));
			sb.append(".");
			throw new GeneratedStorageCommunicationException(sb.toString(), e);
		}
	}

	/**
	 * Set <i>http.proxyHost</i> system property.
	 *
	 * @param pProxyHost
	 *            http.proxyHost system property
	 */
	public void setProxyHost(final String pProxyHost) {
		// The field only records the last value; System.setProperty throws NullPointerException
		// for a null value.
		aProxyHost = pProxyHost;
		aLogger.debug("Setting http.proxyHost to [{}].", aProxyHost);
		System.setProperty("http.proxyHost", aProxyHost);
	}

	/**
	 * Set <i>http.proxyPort</i> system property.
	 *
	 * @param pProxyPort
	 *            http.proxyPort system property
	 */
	public void setProxyPort(final String pProxyPort) {
		aProxyPort = pProxyPort;
		aLogger.debug("Setting http.proxyPort to [{}].", aProxyPort);
		System.setProperty("http.proxyPort", aProxyPort);
	}

	@Override
	public String getBasePath() {
		// Returns the normalized path, with a protocol and a trailing slash.
		return aBasePath;
	}

	@Override
	public Objectifier getObjectifier() {
		return aObjectifier;
	}

	@Override
	public ServiceSearchHistory getServiceSearchHistory(final ResourceLocation pLocation)
		throws GeneratedStorageCommunicationException {
		URL url = createURL(pLocation);
		UrlCall<ServiceSearchHistory> urlCall = createUrlCall(url, ServiceSearchHistory.class);
		try {
			ServiceSearchHistory history = urlCall.call();
			return history;
		} catch (Exception e) {
			StringBuilder message = new StringBuilder();
			message.append("Failed to get ");
			message.append(ServiceSearchHistory.class.getSimpleName());
			message.append(" from generated storage on url: ");
			message.append(url.toExternalForm());
			throw new GeneratedStorageCommunicationException(message.toString(), e);
		}
	}

}
