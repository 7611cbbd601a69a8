/*
 * Wraps a script in one of two forms, a full DataScript or a DataScriptListInfo, and answers the
 * same questions for either form. Each constructor sets exactly one of script and listInfo. Most
 * getters read listInfo when it is present and script otherwise, while the script and domain ids
 * always come from domainId. Getters that need one particular form throw a RuntimeException when
 * given the other. Only the DataScript constructor sets a sequence, and only the list-based
 * constructors copy the tess flag.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma.domain.service.ServiceKey;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;

public class ScriptHandle
{
	private final DataScriptDomainId domainId;
	private final DataScriptListInfo listInfo;
	private final boolean local;
	private final DataScript script;
	private int sequence;
	private boolean tessService;
    private final ServiceKey service;

    /**
     * Builds a handle for a full script: it is not local, its tess flag stays false, and its
     * service key comes from the script and domain ids.
     */
    public ScriptHandle(DataScript script, int sequence)
	{
		this.local = false;
		this.script = script;
		this.sequence = sequence;
		this.domainId = new DataScriptDomainId(script.getScriptId(), script.getDomainId());
        this.listInfo = null;
        this.service = new ServiceKey(script.getScriptId(), script.getDomainId());
	}
	
	/**
	 * A handle built from list info is local, so its domainId carries the security pass as a
	 * DataScriptDomainSecure.
	 */
	public ScriptHandle(DataScriptListInfo listInfo)
	{
		this(listInfo, true);
	}

	/**
	 * Builds a minimal, non-local list info from the ids alone; fields that createListInfo leaves
	 * unset keep the DataScriptListInfo defaults.
	 */
	public ScriptHandle(DataScriptDomainId domainId, boolean notUsed)
	{
		this(createListInfo(domainId, notUsed), false);
	}

	ScriptHandle(DataScriptListInfo listInfo, boolean local)
	{
		this.local = local;
		this.tessService = listInfo.aIsTessService;
		this.script = null;
		this.listInfo = listInfo;
		// The local flag decides the id type: local handles get the secure subclass holding
		// aSecurityPass, and the others get a plain id pair.
		this.domainId = !local ? new DataScriptDomainId(listInfo.aScriptId, listInfo.aDomainId) :
			new DataScriptDomainSecure(listInfo.aScriptId,listInfo.aDomainId,listInfo.aSecurityPass);
        this.service = new ServiceKey(listInfo.aScriptId, listInfo.aDomainId);
    }

    static DataScriptListInfo createListInfo(DataScriptDomainId domainId, boolean unused)
	{
		DataScriptListInfo info = new DataScriptListInfo();
		info.aScriptId = domainId.getScriptId();
		info.aDomainId = domainId.getDomainId();
		// The service id is set to the script id.
		info.aServiceId = domainId.getScriptId();
		info.aIdentifiers = new DataIdentifier[0];
		return info;
	}

	/**
	 * Writes into the listInfo or script object this handle was built with, not a copy, so the
	 * caller's object also sees the new identifiers.
	 */
	public void setIdentifiers(DataIdentifier[] identifiers)
	{
		if (this.listInfo != null)
			this.listInfo.aIdentifiers = identifiers;
		else
			this.script.aIdentifiers = identifiers;
	}

	public boolean isTessService()
	{
		return this.tessService;
	}

	public void setTessService(boolean tessService)
	{
		this.tessService = tessService;
	}

	public boolean isLocal()
	{
		return this.local;
	}

	public DataScript getScript()
	{
		return this.script;
	}

	public DataScriptListInfo getListInfo()
	{
		return this.listInfo;
	}

	@Override
	public String toString()
	{
		// Joins the script id, name and client description, using the same stored separator
		// between them.
		StringBuffer sb = new StringBuffer();
		sb.append(this.getScriptId()).append(strings[1]).append(this.getScriptName())
				.append(strings[1]).append(this.getClientDescription());
		return sb.toString();
	}

	public int getSequence()
	{
		return this.sequence;
	}

	public String getClientDescription()
	{
		return this.listInfo != null ? this.listInfo.aClientDescription :
			this.script.getClientDescription();
	}
	
	public ServiceKey getService()
	{
		return this.service;
	}

    public long getDomainId()
	{
		return this.domainId.getDomainId();
	}

    public String getDomainName()
	{
		return this.listInfo != null ? this.listInfo.aDomainName : this.script.getDomainName();
	}

    public DataIdentifier[] getIdentifiers()
	{
		return this.listInfo != null ? this.listInfo.aIdentifiers : this.script.aIdentifiers;
	}

    public boolean isTestScript()
	{
		return this.listInfo != null ? this.listInfo.aIsTestScript : this.script.isTestScript();
	}

    public boolean isOnlineOnly()
	{
		return this.listInfo != null ? this.listInfo.aOnlineOnly : this.script.isOnlineOnly();
	}

    public long getScriptId()
	{
		return this.domainId.getScriptId();
	}

    public long getScriptLastUpdated()
	{
		// The value -1 stands for having no full script.
		return this.script != null ? this.script.getScriptLastUpdated() : -1L;
	}

    public String getScriptName()
	{
		return this.listInfo != null ? this.listInfo.aScriptName : this.script.getScriptName();
	}

    /**
     * Only handles built from a DataScript can answer; list-based handles throw.
     */
    public DataScriptRow[] getScriptRows()
	{
		if (this.script == null)
			throw new RuntimeException(strings[3]);
		return this.script.aScriptRows;
	}

    /**
     * Only list-based handles can answer; a handle from the id-only constructor returns whatever
     * createListInfo left in aSecurityPass.
     */
    public long getSecurityPass()
	{
        if (this.listInfo == null)
			throw new RuntimeException(strings[0]);
		return this.listInfo.aSecurityPass;
	}

    public String getServiceName()
	{
		return this.listInfo != null ? this.listInfo.aServiceName : this.script.getServiceName();
	}

    /**
     * Like getScriptRows, this needs a full script.
     */
    public long getVersionNumber()
	{
		if (this.script == null)
			throw new RuntimeException(strings[2]);
		return this.script.getVersionNumber();
	}

    public DataScriptDomainId getDomainIdObject()
	{
		return this.domainId;
	}

	/**
	 * For a full script this reads the service's last modified date, not a date of the script.
	 */
	public long getLastModifiedDate()
	{
		return this.listInfo != null ? this.listInfo.aLastModifiedDate :
			this.script.getServiceLastModifiedDate();
	}
	public static int guard;
	private static final String[] strings;
	// XOR-decodes the string table one character at a time
	static
	{
		String[] table = new String[4];
		int index = 0;
		String encoded = "";
		int step = -1;
		// Step -1 fills slot 0, step 0 fills slot 1 and step 1 fills slot 2; step 2 then fills
		// slot 3 and ends the loop.
		decode:
		while (true)
		{
			int current = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			boolean checkDone = true;
			while (true)
			{
				if (!checkDone)
				{
					int at = pos;
					while (true)
					{
						char c = chars[at];
						int key;
						switch (pos % 5)
						{
							case 0:
								key = 1;
								break;
							case 1:
								key = 84;
								break;
							case 2:
								key = 2;
								break;
							case 3:
								key = 54;
								break;
							default:
								key = 114;
								break;
						}
						chars[at] = (char)(c ^ key);
						pos++;
						if (length != 0)
							break;
						at = length;
					}
					checkDone = true;
					continue;
				}
				if (length <= pos)
				{
					String value = new String(chars).intern();
					switch (current)
					{
						case 0:
							table[index] = value;
							index = 2;
							encoded = "";
							step = 1;
							continue decode;
						case 1:
							table[index] = value;
							index = 3;
							encoded = "";
							step = 2;
							continue decode;
						case 2:
							table[index] = value;
							break decode;
						default:
							table[index] = value;
							index = 1;
							encoded = "";
							step = 0;
							continue decode;
					}
				}
				checkDone = false;
			}
		}
		strings = table;
	}
}
