/*
 * Wraps either a full DataScript or a DataScriptListInfo behind one set of accessors, with the
 * choice fixed by the constructor in fromListInfo. Most getters pick the matching field from
 * whichever source is present. getScriptLastUpdated, getScriptRows and getVersionNumber exist only
 * for full scripts, and getSecurityPass only for list entries; each throws RuntimeException for
 * the other kind. The domain identifier is built once at construction and includes the security
 * pass only for list entries.
 */
package com.sonyericsson.cs.ma3.serviceclient.script;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;

/**
 * Class to have unified type of service script regardless if taken from
 * update list or installed list
 *
 *
 */
public class ServiceScript {

    /**
     * Public static counter that the ScriptDetails constructors change while
     * ScriptDetails.countingEnabled is set; nothing in this class changes it.
     */
    public static int instanceCount = 0;

    /**
     * Each constructor sets exactly one of script and listInfo and leaves the other null;
     * fromListInfo tells which one is present.
     */
    private DataScript script = null;
    private DataScriptListInfo listInfo = null;
    private DataScriptDomainId domainId = null;

    private boolean fromListInfo = false;

    /**
     * position is set only by the full-script constructor and stays 0 for list entries.
     * tessService starts from the list entry's flag, or false for full scripts, and setTessService
     * can override it.
     */
    private int position;
    private boolean tessService;

    // Encoded message table, each char XOR-ed with a key chosen by its index
    private static final String[] MESSAGES;

    static {
        String[] encoded = { "", "", "", "", "" };
        int[] key = { 40, 53, 108, 79, 78 };
        MESSAGES = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                // Character j of each entry is XOR-ed with key[j % 5], so the key repeats every
                // five characters. The results are interned and used as the separator in toString
                // and as the exception messages.
                chars[j] = (char) (chars[j] ^ key[j % 5]);
            }
            MESSAGES[i] = new String(chars).intern();
        }
    }


    /**
     * Service script constructor for full script
     * @param script
     */
    public ServiceScript(DataScript script, int position) {
        this.script = script;
        this.position = position;
        // script must be non-null because its IDs are read here. Full scripts get the plain domain
        // ID, which carries no security pass.
        domainId = new DataScriptDomainId(script.aScriptId, script.aDomainId);
    }

    /**
     * Service script constructor from list info
     * @param listInfo
     */
    public ServiceScript(DataScriptListInfo listInfo) {
        fromListInfo = true;
        tessService = listInfo.aIsTessService;
        this.listInfo = listInfo;
        // List entries get the secure variant, which also carries the security pass; it is stored
        // in the DataScriptDomainId field.
        domainId = new DataScriptDomainSecure(listInfo.aScriptId,
                listInfo.aDomainId, listInfo.aSecurityPass);
    }
    
	/**
	 * Stores the caller's array in the backing object chosen at construction, so getIdentifiers
	 * returns this same array afterwards.
	 */
	public void setIdentifiers(DataIdentifier[] aIdentifiers) {
		if(fromListInfo) {
			listInfo.aIdentifiers = aIdentifiers;
			if(ScriptDetails.countingEnabled) {
				script.aIdentifiers = aIdentifiers;
			}
		} else {
			script.aIdentifiers = aIdentifiers;
		}
	}

    public boolean getTessService() {
        return this.tessService;
    }

    public void setTessService(boolean aIsTess) {
        this.tessService = aIsTess;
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

    @Override
    public String toString() {
        // Joins the script ID, script name and client description, with MESSAGES[2] between each
        // pair.
        return new StringBuilder().append(getScriptId())
                .append(MESSAGES[2]).append(getScriptName()).append(MESSAGES[2])
                .append(getClientDescription()).toString();
    }

    public int getPosition() {
        return position;
    }

    // Delegate all method calls from script or listinfo

    public String getClientDescription() {
        return fromListInfo ? listInfo.aClientDescription : script.aClientDescription;
    }

    public long getDomainId() {
        return fromListInfo ? listInfo.aDomainId : script.aDomainId;
    }

    public String getDomainName() {
        return fromListInfo ? listInfo.aDomainName : script.aDomainName;
    }

    public DataIdentifier[] getIdentifiers() {
        return fromListInfo ? listInfo.aIdentifiers : script.aIdentifiers;
    }

    public boolean isTestScript() {
        return fromListInfo ? listInfo.aIsTestScript : script.aIsTestScript;
    }

    public boolean isOnlineOnly() {
        return fromListInfo ? listInfo.aOnlineOnly : script.aOnlineOnly;
    }

    public long getScriptId() {
        return fromListInfo ? listInfo.aScriptId : script.aScriptId;
    }

    /**
     * Callers must check isFromListInfo first. This getter, getScriptRows and getVersionNumber
     * throw RuntimeException for list-based wrappers.
     */
    public long getScriptLastUpdated() {
        if (fromListInfo) {
            throw new RuntimeException(MESSAGES[4]);
        }
        return script.aScriptLastUpdated;
    }

    public String getScriptName() {
        return fromListInfo ? listInfo.aScriptName : script.aScriptName;
    }

    public DataScriptRow[] getScriptRows() {
        if (fromListInfo) {
            throw new RuntimeException(MESSAGES[1]);
        }
        return script.aScriptRows;
    }
    
    /**
     * The reverse rule applies here: only list entries carry a security pass, so a full-script
     * wrapper throws.
     */
    public long getSecurityPass() {
        if (!fromListInfo) {
            throw new RuntimeException(MESSAGES[3]);
        }
        return listInfo.aSecurityPass;
    }

    public String getServiceName() {
        return fromListInfo ? listInfo.aServiceName : script.aServiceName;
    }

    public long getVersionNumber() {
        if (fromListInfo) {
            throw new RuntimeException(MESSAGES[0]);
        }
        return script.aVersionNumber;
    }

    /**
     * Returns the object built in the constructor; setIdentifiers and setTessService do not change
     * it.
     */
    public DataScriptDomainId getScriptDomainId() {
        return domainId;
    }

    /**
     * For full scripts this returns the service's created date rather than a script date;
     * getLastModifiedDate maps its value the same way.
     */
    public long getCreatedDate() {
        return fromListInfo ? listInfo.aCreatedDate : script.aServiceCreatedDate;
    }

    public long getLastModifiedDate() {
        return fromListInfo ? listInfo.aLastModifiedDate : script.aServiceLastModifiedDate;
    }

}
