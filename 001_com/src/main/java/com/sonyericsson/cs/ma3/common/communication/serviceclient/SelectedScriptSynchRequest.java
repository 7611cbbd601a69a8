package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;

public class SelectedScriptSynchRequest extends ClientRequest {

	private static final long serialVersionUID = 1L;
	
	// XOR key for the encoded procedure name
	private static final int[] STRING_KEY = {28, 31, 98, 47, 100};

	private DataScriptDomainId[] aScriptsToSynch;
	private DataIdentifier[] aIdentfiers;
	private static final String procedureName = decode("");
	
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ STRING_KEY[i % 5]);
		}
		return new String(chars).intern();
	}
	
    /**
     * Creates a new SelectedScriptSynchRequest object.
     *
     * @param aScriptsToSynch
     * @param aIdentfiers
     */
    public SelectedScriptSynchRequest(DataScriptDomainId[] aScriptsToSynch,
    		DataIdentifier[] aIdentfiers) {
    	this.aScriptsToSynch=aScriptsToSynch;
        this.aIdentfiers = aIdentfiers;
    }

    /**
     * Creates a new SelectedScriptSynchRequest object.
     *
     * @param aScriptsToSynch
     */
    public SelectedScriptSynchRequest(DataScriptDomainId[] aScriptsToSynch) {
    	this.aScriptsToSynch=aScriptsToSynch;
    	aIdentfiers = null;
    }
    /**
     * Returns Identfiers
     * 
     * @return Returns the Identfiers.
     */
    public DataIdentifier[] getIdentfiers() {
        return aIdentfiers;
    }

    /**
     * Returns ScriptsToSynch
     * 
     * @return Returns the ScriptsToSynch.
     */
    public DataScriptDomainId[] getScriptsToSynch() {
        return aScriptsToSynch;
    }
    
	@Override
	public String getProcedureName() {
		return procedureName;
	}
}
