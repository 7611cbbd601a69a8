/*
 * Server reply holding the icons found by an icon search; the constructor keeps the given array by
 * reference, and getIcons returns that same array, or null.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataIcon;

public class SearchIconResponse extends ServerResponse {
	private static final long serialVersionUID = 1L;
	private DataIcon[] aDataIcons;
	public SearchIconResponse(DataIcon[] iconArray) {
		aDataIcons = iconArray;
	}
	public DataIcon[] getIcons() {
		return aDataIcons;
	}
}
