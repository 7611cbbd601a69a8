/*
 * Holds one script found by a search: its DataScriptListInfo, the required identifiers given at
 * construction, and the revision identifiers and data files set afterwards. The script and domain
 * ids are not stored here; they are read from the public fields of the list info on each call.
 * equals, hashCode and toString depend on those ids, so they need aDataScriptListInfo to be
 * non-null. Java serialization handles the class through Serializable, and XStream writes it under
 * the element name ScriptSearchInfo.
 */
package com.sonyericsson.cs.ma3.common.data.ng.us;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.Set;

/**
 * This class represents info about available scripts.
 */
@XStreamAlias("ScriptSearchInfo")
public class ScriptSearchInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Set<DataIdentifier> aRequiredIdentifiers;

    private Set<DataIdentifier> aRevisionIdentifiers;

    private DataScriptListInfo aDataScriptListInfo;

    private Set<DataFile> aDataFiles;

    /**
     * @param scriptListInfo
     *            The script list info.
     * @param requiredIdentifiers
     *            The required identifiers.
     */
    public ScriptSearchInfo(final DataScriptListInfo scriptListInfo,
            final Set<DataIdentifier> requiredIdentifiers) {

        // Revision identifiers and data files stay null until their setters are called.
        aDataScriptListInfo = scriptListInfo;
        aRequiredIdentifiers = requiredIdentifiers;
    }

    /**
     * @return The script id.
     */
    public long getScriptId() {
        // Reads the field directly, so a null list info raises NullPointerException here and in
        // every method built on this one.
        return aDataScriptListInfo.aScriptId;
    }

    /**
     * @return The domain id.
     */
    public long getDomainId() {
        return aDataScriptListInfo.aDomainId;
    }

    /**
     * Returns the required identifiers.
     *
     * @return The required identifiers.
     */
    public Set<DataIdentifier> getRequiredIdentifiers() {
        return aRequiredIdentifiers;
    }

    /**
     * Returns the revision identifiers.
     * 
     * @return The revision identifiers.
     */
    public Set<DataIdentifier> getRevisionIdentifiers() {
        return aRevisionIdentifiers;
    }

    /**
     * Sets the revision identifiers.
     * 
     * @param revisionIdentifiers
     *            The revision identifiers.
     */
    public void setRevisionIdentifiers(Set<DataIdentifier> revisionIdentifiers) {
        // Stores the given set itself, so later changes to that set show through this object.
        this.aRevisionIdentifiers = revisionIdentifiers;
    }

    /**
     * @return the scriptListInfo
     */
    public DataScriptListInfo getDataScriptListInfo() {
        return aDataScriptListInfo;
    }

    /**
     * @param scriptListInfo
     *            Sets the scriptListInfo
     */
    public void setDataScriptListInfo(final DataScriptListInfo scriptListInfo) {
        this.aDataScriptListInfo = scriptListInfo;
    }

    /**
     * @return the aDataFiles
     */
    public Set<DataFile> getDataFiles() {
        return aDataFiles;
    }

    /**
     * @param dataFiles
     *            the aDataFiles to set
     */
    public void setDataFiles(final Set<DataFile> dataFiles) {
        this.aDataFiles = dataFiles;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds each 64-bit id into an int by XORing its upper and lower halves; for domain 1 and
        // script 2 the result is 31*(31*1+1)+2 = 994.
        result = prime * result + (int) (getDomainId() ^ (getDomainId() >>> 32));
        result = prime * result + (int) (getScriptId() ^ (getScriptId() >>> 32));
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ScriptSearchInfo other = (ScriptSearchInfo) obj;
        // Only the ids are compared, so two infos for the same script with different identifier
        // sets or files are equal, and a HashSet keeps just the first one added.
        if (getDomainId() != other.getDomainId()) {
            return false;
        }
        if (getScriptId() != other.getScriptId()) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints the script id before the domain id, for example "ScriptSearchInfo(2,1,[...])";
        // revision identifiers and data files are left out.
        sb.append("ScriptSearchInfo(").append(getScriptId()).append(",")
                .append(getDomainId()).append(",")
                .append(aRequiredIdentifiers).append(")");
        return sb.toString();
    }
}
