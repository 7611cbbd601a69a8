/*
 * Stand-in for org.omsiforum.implementationframework.common.BackEndSessionParameters of the OMSI
 * implementation framework (not served by any registry): the parameters the host hands in when a session
 * is opened. Called members only: the session's sender and language.
 */
package org.omsiforum.implementationframework.common;

import org.omsiforum.implementationframework.OmsiSender;

public class BackEndSessionParameters {

	private final OmsiSender sender;

	private final String language;

	public BackEndSessionParameters(OmsiSender sender) {
		this(sender, null);
	}

	public BackEndSessionParameters(OmsiSender sender, String language) {
		this.sender = sender;
		this.language = language;
	}

	/** @return the sender that reports to the host for this session */
	public OmsiSender getSender() {
		return sender;
	}

	/**
	 * @return the language code the host asked the session to use, or null
	 */
	public String getLanguage() {
		return language;
	}
}
