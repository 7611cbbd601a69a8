/*
 * Keeps one script entry of the server's script availability answer with its identifiers and an
 * index, set once by the constructor and only read back by the getters.
 */
package com.sonyericsson.cs.ma3.serviceclient.data;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;

/**
 * A script offered for a device, as the server's script availability answer gives it.
 */
public class ScriptListData {
	private final DataScriptListInfo scriptListInfo;
	private final DataIdentifier[] identifiers;
	private final int index;

	public ScriptListData(DataScriptListInfo scriptListInfo, DataIdentifier[] identifiers, int index) {
		this.scriptListInfo = scriptListInfo;
		this.identifiers = identifiers;
		this.index = index;
	}

	public DataScriptListInfo getScriptListInfo() {
		return scriptListInfo;
	}

	/**
	 * Hands out the array given to the constructor itself, not a copy.
	 */
	public DataIdentifier[] getIdentifiers() {
		return identifiers;
	}

	public int getIndex() {
		return index;
	}
}
