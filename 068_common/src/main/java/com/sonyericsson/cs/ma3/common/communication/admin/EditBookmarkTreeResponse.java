/*
 * Acknowledges a bookmark tree edit. It carries no data, so only its type tells the client that
 * the edit finished.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * Response for editing Bookmark tree.
 *
 */
public class EditBookmarkTreeResponse extends ServerResponse{
	

	private static final long serialVersionUID = 1L;

	public EditBookmarkTreeResponse() {
		
	}
	
}
