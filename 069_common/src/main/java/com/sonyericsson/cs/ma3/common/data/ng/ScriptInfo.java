/*
 * Carries one script synchronisation result together with the sets of scripts, files, icons and
 * distributed file infos that belong to it, for subclasses that mark the data as Binarifiable. The
 * values stay exactly as handed in, and equals and hashCode cover all five fields with null-aware
 * checks, so two instances match only when each field is null in both or equal in both.
 */
package com.sonyericsson.cs.ma3.common.data.ng;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;

import java.io.Serializable;
import java.util.Set;

/**
 * Class holding script information.
 *
 */
public class ScriptInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Fields are protected so subclasses can assign them directly; IdScriptInfo sets the
     * distributed file infos after its empty constructor, which leaves the other fields null.
     */
    protected DataScriptSynchResult aScriptSynchResult;
    protected Set<DataScript> aScripts;
    protected Set<DataIcon> aIcons;
    protected Set<DataFile> aFiles;
    protected Set<DistributedFileInfo> aDistributedFileInfos;
    public static boolean flag;

    /**
     * Empty constructor.
     * 
     */
    public ScriptInfo() {
    }

    /**
     * Class constructor
     * 
     * @param aScriptSynchResult
     *            The result from the synch
     * @param aScripts
     *            The scripts
     * @param aFiles
     *            The files
     * @param aIcons
     *            The icons
     * @param aDistributedFileInfos
     *            The distributable file info objects
     */
    public ScriptInfo(DataScriptSynchResult aScriptSynchResult, Set<DataScript> aScripts, Set<DataFile> aFiles,
            Set<DataIcon> aIcons, Set<DistributedFileInfo> aDistributedFileInfos) {
        // Stores the given references, not copies, so later changes a caller makes to these sets
        // show through the getters and alter the results of equals and hashCode.
        this.aScriptSynchResult = aScriptSynchResult;
        this.aScripts = aScripts;
        this.aFiles = aFiles;
        this.aIcons = aIcons;
        this.aDistributedFileInfos = aDistributedFileInfos;
    }

    /**
     * Get icons
     * 
     * @return icons
     */
    public Set<DataIcon> getIcons() {
        return this.aIcons;
    }

    /**
     * Get scripts
     * 
     * @return scripts
     */
    public Set<DataScript> getScripts() {
        return this.aScripts;
    }

    /**
     * Get script synch result
     * 
     * @return script synch result
     */
    public DataScriptSynchResult getScriptSynchResult() {
        return this.aScriptSynchResult;
    }

    /**
     * Get files
     * 
     * @return files
     */
    public Set<DataFile> getFiles() {
        return this.aFiles;
    }

    /**
     * Get distributed file infos
     * 
     * @return distributed file infos
     */
    public Set<DistributedFileInfo> getDistributedFileInfos() {
        return this.aDistributedFileInfos;
    }

    /**
     * Folds each field's hash in with the factor 31, in the same field order as equals, counting a
     * null field as 0; because the sets can change, changing one while the instance sits in a
     * hashed collection leaves it filed under an outdated hash.
     */
    @Override
    public int hashCode() {
        boolean bool = flag;
        int result = 1;
        result = 31 * result + (this.aDistributedFileInfos == null ? 0 : this.aDistributedFileInfos.hashCode());
        result = 31 * result + (this.aFiles == null ? 0 : this.aFiles.hashCode());
        result = 31 * result + (this.aIcons == null ? 0 : this.aIcons.hashCode());
        result = 31 * result + (this.aScriptSynchResult == null ? 0 : this.aScriptSynchResult.hashCode());
        result = 31 * result + (this.aScripts == null ? 0 : this.aScripts.hashCode());
        if (bool)
            DataScriptRow.toggle = (!DataScriptRow.toggle);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same runtime class, so a ScriptSynchInfo never equals an IdScriptInfo
        // even when every field matches.
        if (getClass() != obj.getClass())
            return false;
        ScriptInfo other = (ScriptInfo) obj;
        // Each field follows the same pattern: both null counts as a match, otherwise the field's
        // own equals decides, so for sets that keep the Set contract the order of elements does
        // not matter.
        if (this.aDistributedFileInfos == null) {
            if (other.aDistributedFileInfos != null)
                return false;
        } else if (!this.aDistributedFileInfos.equals(other.aDistributedFileInfos))
            return false;
        if (this.aFiles == null) {
            if (other.aFiles != null)
                return false;
        } else if (!this.aFiles.equals(other.aFiles))
            return false;
        if (this.aIcons == null) {
            if (other.aIcons != null)
                return false;
        } else if (!this.aIcons.equals(other.aIcons))
            return false;
        if (this.aScriptSynchResult == null) {
            if (other.aScriptSynchResult != null)
                return false;
        } else if (!this.aScriptSynchResult.equals(other.aScriptSynchResult))
            return false;
        if (this.aScripts == null) {
            if (other.aScripts != null)
                return false;
        } else if (!this.aScripts.equals(other.aScripts))
            return false;
        return true;
    }

}
