/*
 * Stand-in for org.omsiforum.implementationframework.omsieventhandler.event.UserInteractionResultEvent of
 * the OMSI implementation framework (not served by any registry): the answer of a user to an interaction
 * the back-end asked for. Called members only: its constructor.
 */
package org.omsiforum.implementationframework.omsieventhandler.event;

import java.util.EventObject;

public class UserInteractionResultEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final String userId;
	private final int interactionType;
	private final String interactionResult;

	public UserInteractionResultEvent(Object source, String userId, int interactionType,
			String interactionResult) {
		super(source);
		this.userId = userId;
		this.interactionType = interactionType;
		this.interactionResult = interactionResult;
	}
}
