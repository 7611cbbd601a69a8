/*
 * Stand-in for org.omsiforum.implementationframework.common.BackEndSessionParameters of the OMSI
 * implementation framework (not served by any registry): the parameters the host hands in when a session
 * is opened. Called members only: the session's sender.
 */
package org.omsiforum.implementationframework.common;

import org.omsiforum.implementationframework.OmsiSender;

public class BackEndSessionParameters {

	private final OmsiSender sender;

	public BackEndSessionParameters(OmsiSender sender) {
		this.sender = sender;
	}

	/** @return the sender that reports to the host for this session */
	public OmsiSender getSender() {
		return sender;
	}
}
