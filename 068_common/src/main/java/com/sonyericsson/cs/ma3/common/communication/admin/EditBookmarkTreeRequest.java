package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataBookmark;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Request for editing existing bookmark tree properties
 *
 */
public class EditBookmarkTreeRequest extends ClientRequest{


	private static final long serialVersionUID = 1L;
	
	/**
	 * Data Bookmark object with edited properties
	 */
	private DataBookmark aBookmark;

	/**
	 * 
	 * @param aBookmark A data bookmark tree object with edited properties
	 */
	public EditBookmarkTreeRequest(DataBookmark aBookmark) {
		
		this.aBookmark = aBookmark;
		
		// Routes the request to AdminDbServlet. The literal is a valid relative URI, so the null
		// return after the catch is not reached.
		aServerContext = new ServerContext() {
			
			@Override
			public URI getResourcePath() {
				try {
					return new URI("AdminDbServlet");
				}
				catch (URISyntaxException lE) {
				}
				return null;
			}
		};
		
	}

	/**
	 * Get Bookmark tree
	 * 
	 * @return Data Bookmark tree
	 */
	public DataBookmark getBookmark() {
		
		return aBookmark;
	}

	@Override
	public String getProcedureName() {
		
		// Carries the PROCEDURE_ prefix, so anything matching on it must use this exact string.
		return "PROCEDURE_ADMIN_EDIT_BOOKMARK_TREE";
	}
}
