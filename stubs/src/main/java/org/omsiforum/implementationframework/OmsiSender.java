/*
 * Stand-in for org.omsiforum.implementationframework.OmsiSender of the OMSI implementation framework
 * (not served by any registry): the channel through which a back-end module reports to the OMSI host.
 * The host implements it for each session and hands it in with the session parameters; called members only.
 */
package org.omsiforum.implementationframework;

import org.omsiforum.implementationframework.common.DeviceConnection;

public interface OmsiSender {

	/**
	 * @return the id of the OMSI session this sender reports for
	 */
	String getSessionID();

	/**
	 * Report that a phone was connected in the given session.
	 *
	 * @param sessionId the OMSI session id
	 * @param connection the phone's connection
	 */
	void phoneConnected(String sessionId, DeviceConnection connection);

	/**
	 * Answer a user's command.
	 *
	 * @param userId the user
	 * @param code the result code
	 * @param message the result text
	 */
	void sendResult(String userId, int code, String message);

	/**
	 * Report the status of a user's command.
	 *
	 * @param userId the user
	 * @param code the status code
	 * @param message the status text
	 */
	void sendStatus(String userId, int code, String message);

	/**
	 * Report the progress of a user's command.
	 *
	 * @param userId the user
	 * @param step the step of the operation
	 * @param message the progress text
	 * @param progress the progress of the step
	 * @param totalProgress the progress of the whole operation
	 */
	void sendProgress(String userId, int step, String message, int progress, int totalProgress);

	/**
	 * Report that a user's phone update has ended.
	 *
	 * @param userId the user
	 */
	void updatePhoneResult(String userId);

	/**
	 * Report that the module shut down at a user's command.
	 *
	 * @param userId the user
	 */
	void shutDownModuleResult(String userId);
}
