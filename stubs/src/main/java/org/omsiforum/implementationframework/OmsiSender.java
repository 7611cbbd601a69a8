/*
 * Stand-in for org.omsiforum.implementationframework.OmsiSender of the OMSI implementation framework
 * (not served by any registry): the channel through which a back-end module reports to the OMSI host.
 * The host implements it and hands it in with the session parameters; called members only.
 */
package org.omsiforum.implementationframework;

import org.omsiforum.implementationframework.common.DeviceConnection;

public interface OmsiSender {

	/**
	 * Report that a phone was connected in the given session.
	 *
	 * @param sessionId the OMSI session id
	 * @param connection the phone's connection
	 */
	void phoneConnected(String sessionId, DeviceConnection connection);
}
