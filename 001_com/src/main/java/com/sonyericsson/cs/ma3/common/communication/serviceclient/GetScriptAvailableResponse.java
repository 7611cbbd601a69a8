package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;

/**
 * The server's answer to GetScriptAvailableRequest: whether a main script is available for the device's
 * identifiers (the response code), that script, the identifiers of its revision and the server's debug text.
 */
public class GetScriptAvailableResponse extends ServerResponse_ServiceClient
{
	private static final long serialVersionUID = 1L;

	private int aResponseCode;
	private DataScriptListInfo aMainScript;
	private String aDebugInfo;
	private DataIdentifier[] aRevisionIdentifiers;

	public GetScriptAvailableResponse(int aResponseCode, DataScriptListInfo aMainScript, String aDebugInfo,
			DataIdentifier[] aRevisionIdentifiers)
	{
		this.aResponseCode = aResponseCode;
		this.aMainScript = aMainScript;
		this.aDebugInfo = aDebugInfo;
		this.aRevisionIdentifiers = aRevisionIdentifiers;
	}

	public int getResponseCode()
	{
		return aResponseCode;
	}

	public DataScriptListInfo getMainScript()
	{
		return aMainScript;
	}

	public String getDebugInfo()
	{
		return aDebugInfo;
	}

	public DataIdentifier[] getRevisionIdentifiers()
	{
		return aRevisionIdentifiers;
	}
}
