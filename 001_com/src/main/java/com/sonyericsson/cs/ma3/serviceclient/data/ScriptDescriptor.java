/*
 * Presents one script through a single set of getters, whether it came as a full DataScript with a
 * slot number or as a DataScriptListInfo summary. The fromListInfo flag, fixed by the constructor
 * used, picks which wrapped object each getter reads, and the other reference stays null. Getters
 * for values that only one source carries throw RuntimeException for the other, so callers check
 * isFromListInfo first. The domain key is built once at construction.
 */
package com.sonyericsson.cs.ma3.serviceclient.data;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;

public class ScriptDescriptor {
	private boolean fromListInfo = false;
	private DataScript script = null;
	private DataScriptListInfo listInfo = null;
	/**
	 * Stored only by the DataScript constructor and returned by getSlot and getSourceType; a
	 * list-info descriptor keeps 0.
	 */
	private int slot;
	private DataScriptDomainId domainId = null;
	
	/**
	 * Writes into the wrapped object itself, so any other holder of the same DataScript or
	 * DataScriptListInfo sees the new identifiers.
	 */
	public void setIdentifiers(DataIdentifier[] aIdentifiers) {
		if (!fromListInfo) 
			script.aIdentifiers = aIdentifiers;
		else 
			listInfo.aIdentifiers = aIdentifiers;
	}
	
	public boolean isFromListInfo() {
		return fromListInfo;
	}

	public DataScript getScript() {
		return script;
	}

	public DataScriptListInfo getListInfo() {
		return listInfo;
	}
	
	private static final String strings[];
	/**
	 * Joins id, name and client description with strings[0]. All three exist in both sources, so
	 * this works for either kind of descriptor.
	 */
	public String toString() {
		return getScriptId() + strings[0] + getScriptName() + strings[0] + getClientDescription();
	}
	
	public ScriptDescriptor(DataScript script, int slot) {
		this.script = script;
		this.slot = slot;
		// A null script fails here with NullPointerException. The key copies the ids now, so later
		// changes to script.aScriptId or aDomainId don't reach getDomainKey.
		domainId = new DataScriptDomainId(script.aScriptId, script.aDomainId);
	}
	public ScriptDescriptor(DataScriptListInfo datalistInfo) {
		fromListInfo = true;
		this.listInfo = datalistInfo;
		// List-info descriptors carry the security pass inside a DataScriptDomainSecure, which
		// this assignment requires to be a DataScriptDomainId.
		domainId = new DataScriptDomainSecure(listInfo.aScriptId, listInfo.aDomainId, listInfo.aSecurityPass);
	}
	
	public int getSlot() {
		return slot;
	}
	
	public String getClientDescription() {
		if (!fromListInfo) 
			return script.aClientDescription;
		else 
			return listInfo.aClientDescription;
	}
	
	public long getDomainId() {
		if (!fromListInfo) 
			return script.aDomainId;
		else 
			return listInfo.aDomainId;
	}
	
	public String getDomainName() {
		if (!fromListInfo) 
			return script.aDomainName;
		else 
			return listInfo.aDomainName;
	}
	
	public String getExecutionExpression() {
		if (!fromListInfo) 
			return script.aExcecutionExpression;
		else 
			return listInfo.aExcecutionExpression;
	}
	
	public DataIdentifier[] getIdentifiers() {
		if (!fromListInfo) 
			return script.aIdentifiers;
		else 
			return listInfo.aIdentifiers;
	}
	
	public boolean isTestScript() {
		if (!fromListInfo) 
			return script.aIsTestScript;
		else 
			return listInfo.aIsTestScript;
	}
	
	/**
	 * Only a DataScript source answers; list-info descriptors throw.
	 */
	public long getMinAppVersion() {
		if (!fromListInfo) 
			return script.aMinAppVersion;
		else 
			throw new RuntimeException(strings[4]);
	}
	
	public boolean isOnlineOnly() {
		if (!fromListInfo) 
			return script.aOnlineOnly;
		else 
			return listInfo.aOnlineOnly;
	}
	
	public long getProductFormulaId() {
		if (!fromListInfo) 
			return script.aProductFormulaId;
		else 
			throw new RuntimeException(strings[2]);
	}
	
	public long getScriptId() {
		if (!fromListInfo) 
			return script.aScriptId;
		else 
			return listInfo.aScriptId;
	}
	
	public long getScriptLastUpdated() {
		if (!fromListInfo) 
			return script.aScriptLastUpdated;
		else 
			throw new RuntimeException(strings[9]);
	}
	
	/**
	 * Returns the constructor's slot rather than a field of the script; list-info descriptors
	 * throw.
	 */
	public int getSourceType() {
		if (!fromListInfo) 
			return slot;
		else 
			throw new RuntimeException(strings[1]);
	}
	
	public String getScriptName() {
		if (!fromListInfo) 
			return script.aScriptName;
		else 
			return listInfo.aScriptName;	
	}
	
	public DataScriptRow[] getScriptRows() {
		if (!fromListInfo) 
			return script.aScriptRows;
		else 
			throw new RuntimeException(strings[8]);
	}
	
	/**
	 * Reversed case: only list-info descriptors have a security pass, so DataScript descriptors
	 * throw.
	 */
	public long getSecurityPass() {
		if (!fromListInfo) 
			throw new RuntimeException(strings[5]);
		else 
			return listInfo.aSecurityPass;
	}
	
	public boolean isSendFeedback() {
		if (!fromListInfo) 
			return script.aSendFeedback;
		else 
			throw new RuntimeException(strings[3]);
	}
	
	public long getServiceId() {
		if (!fromListInfo) 
			throw new RuntimeException(strings[6]);
		else 
			return listInfo.aServiceId;
	}
	
	public String getServiceName() {
		if (!fromListInfo) 
			return script.aServiceName;
		else 
			return listInfo.aServiceName;
	}
	
	public long getVersionNumber() {
		if (!fromListInfo) 
			return script.aVersionNumber;
		else 
			throw new RuntimeException(strings[7]);
	}
	
	public DataScriptDomainId getDomainKey() { return domainId; }
	
	/**
	 * Both sources answer, but from differently named fields: aServiceCreatedDate versus
	 * aCreatedDate.
	 */
	public long getCreatedDate() {
		if (!fromListInfo) 
			return script.aServiceCreatedDate;
		else 
			return listInfo.aCreatedDate;
	}
	
	public long getLastModifiedDate() {
		if (!fromListInfo) 
			return script.aServiceLastModifiedDate;
		else 
			return listInfo.aLastModifiedDate;
	}
	
	static {
		// Fills all ten messages used by toString and the throwing getters, XORing each character
		// with one of five keys chosen by its position modulo 5. The static block runs at class
		// load, before any getter can read the table.
		strings = new String[10];
		for (int j = 0; j < strings.length; j++) {
			String s = "";
			int i=0;
			char[] x;
			for (x = s.toCharArray(), i = 0; i < x.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 0x1f;
					break;
				case 1:
					key = 0x1f;
					break;
				case 2:
					key = 0x2a;
					break;
				case 3:
					key = 0x39;
					break;
				default:
					key = 0x3b;
					break;
				}
				x[i] = (char) (x[i] ^ key);
			}
			strings[j] = new String(x).intern();
		}
	}
}
