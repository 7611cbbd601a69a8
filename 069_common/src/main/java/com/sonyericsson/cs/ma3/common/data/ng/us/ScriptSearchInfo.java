/*
 * Wraps a script list entry together with the set of identifiers it requires and a separately set
 * group of revision identifiers, for both XStream and Java serialization. The script and domain
 * ids are read through the wrapped entry. Equality and hashing use only that id pair, so two
 * instances with different identifier sets still compare equal. The constructor does not set the
 * revision set, and it stays null until setRevisionIdentifiers is called.
 */
package com.sonyericsson.cs.ma3.common.data.ng.us;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.Set;

@XStreamAlias("ScriptSearchInfo")
public class ScriptSearchInfo implements Serializable
{

    private static final long serialVersionUID = 1L;

    /**
     * Must be non-null before getScriptId, getDomainId, equals, hashCode or toString run, since
     * each of them dereferences it.
     */
    private DataScriptListInfo aDataScriptListInfo;
    /**
     * Stored as passed rather than copied, so the caller and this object share the same set.
     */
    private Set<DataIdentifier> aRequiredIdentifiers;
    private Set<DataIdentifier> aRevisionIdentifiers;

    /**
     * Groups the script list info with its required identifiers.
     */
    public ScriptSearchInfo(DataScriptListInfo aDataScriptListInfo, Set<DataIdentifier> aRequiredIdentifiers)
    {
        this.aDataScriptListInfo = aDataScriptListInfo;
        this.aRequiredIdentifiers = aRequiredIdentifiers;
    }

    /**
     * Reads the public field of the wrapped entry directly; a null entry throws
     * NullPointerException here.
     */
    public long getScriptId()
    {
        return aDataScriptListInfo.aScriptId;
    }

    public long getDomainId()
    {
        return aDataScriptListInfo.aDomainId;
    }

    public Set<DataIdentifier> getRequiredIdentifiers()
    {
        return aRequiredIdentifiers;
    }

    public Set<DataIdentifier> getRevisionIdentifiers()
    {
        return aRevisionIdentifiers;
    }

    /**
     * Sets the script revision identifiers.
     */
    public void setRevisionIdentifiers(Set<DataIdentifier> revisionIdentifiers)
    {
        aRevisionIdentifiers = revisionIdentifiers;
    }

    public DataScriptListInfo getDataScriptListInfo()
    {
        return aDataScriptListInfo;
    }

    public void setDataScriptListInfo(DataScriptListInfo aDataScriptListInfo)
    {
        this.aDataScriptListInfo = aDataScriptListInfo;
    }

    @Override
    public int hashCode()
    {
        int counter = ScriptSearchInfoList.sharedCounter;
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into 32 bits by XORing its high and low halves, e.g. 0x100000002
        // gives 3. The script id uses the same idiom, so the hash stays consistent with equals,
        // which compares the same two ids.
        result = prime * result + (int) (getDomainId() ^ (getDomainId() >>> 32));
        result = prime * result + (int) (getScriptId() ^ (getScriptId() >>> 32));
        if (counter != 0) {
            DataScriptRow.sharedFlag = !DataScriptRow.sharedFlag;
        }
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Because this is an exact class comparison, a subclass instance never equals a base
        // instance.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ScriptSearchInfo other = (ScriptSearchInfo) obj;
        if (getDomainId() != other.getDomainId()) {
            return false;
        }
        if (getScriptId() != other.getScriptId()) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        int counter = ScriptSearchInfoList.sharedCounter;
        // Concatenates the prefix, script id, domain id and required identifier set in that order;
        // the revision identifiers are not included.
        String result = new StringBuilder().append(aToStringPrefix).append(getScriptId()).append("").append(getDomainId())
                .append("").append(aRequiredIdentifiers).append("").toString();
        if (DataScriptRow.sharedFlag) {
            counter++;
            ScriptSearchInfoList.sharedCounter = counter;
        }
        return result;
    }

    private final static String aToStringPrefix;
    /* XOR-decoded string constant */
    static {
        // Each character is XORed with one of five keys chosen by its index modulo 5, and the
        // result is interned so the constant is the pooled instance.
        char[] obf = "".toCharArray();
        for (int i = 0; i < obf.length; i++) {
            obf[i] = (char) (obf[i] ^ ((i % 5) == 0 ? 0x08 :
                    (i % 5) == 1 ? 0x35 :
                            (i % 5) == 2 ? 0x5A :
                                    (i % 5) == 3 ? 0x77 : 0x6B));
        }
        aToStringPrefix = new String(obf).intern();
    }
}
