/*
 * Holds the result of a script synch request together with the scripts, files, icons and
 * distributed-file infos sent with it, and exposes them through the ServiceContent getters. The
 * constructor stores each reference as given, without copying, so later changes to a caller's sets
 * show through the getters and through equals and hashCode. equals and hashCode both cover all
 * five fields and treat null fields as equal to each other. Of the ServiceContent methods, only
 * getServiceComposition is refused, by throwing.
 */
package com.sonyericsson.cs.ma3.common.data.ng;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;

import java.io.Serializable;
import java.util.Set;

/**
 * ScriptInfo holds the {@link DataScript}s and the {@link DataScriptSynchResult} in a
 * ScriptSynch request.
 *
 *
 */
public class ScriptInfo implements Serializable, ServiceContent {
    private static final long serialVersionUID = 1L;
    /**
     * The fields are protected and non-final, so an instance made with the no-argument constructor
     * starts with every field null. Each getter then returns null until code in the package or a
     * subclass assigns the field.
     */
    protected DataScriptSynchResult aScriptSynchResult;
    protected java.util.Set<DataScript> aScripts;
    protected java.util.Set<DataIcon> aIcons;
    protected java.util.Set<DataFile> aFiles;
    protected java.util.Set<DistributedFileInfo> aDistributedFileInfos;

    /**
     * Default constructor.
     */
    public ScriptInfo() {
    }

    /**
     * Creates a ScriptInfo
     * @param scriptSynchResult  the DataScriptSynchResult
     * @param scripts            the DataScripts associated with this
     *                           ScriptSynch requests
     * @param icons              the DataIcons associated with this
     *                           ScriptSynch requests
     * @param files              the DataFiles associated with this
     *                           ScriptSynch requests
     * @param distributedFileInfos            the DistributedFileInfo associated with this
     *                           ScriptSynch requests
     */
    public ScriptInfo(final DataScriptSynchResult scriptSynchResult,
                      final java.util.Set<DataScript> scripts,
                      final java.util.Set<DataFile> files,
                      final java.util.Set<DataIcon> icons,
                      final java.util.Set<DistributedFileInfo> distributedFileInfos) {
        // The parameter order is scripts, files, icons, which differs from the order of the
        // fields. Since each set has its own element type, a swapped argument is rejected at
        // compile time rather than stored in the wrong field.
        aScriptSynchResult = scriptSynchResult;
        aScripts = scripts;
        aFiles = files;
        aIcons = icons;
        aDistributedFileInfos = distributedFileInfos;
    }

    @Override
    public java.util.Set<DataIcon> getIcons() {
        return aIcons;
    }

    @Override
    public java.util.Set<DataScript> getScripts() {
        return aScripts;
    }

    @Override
    public DataScriptSynchResult getScriptSynchResult() {
        return aScriptSynchResult;
    }

    @Override
    public java.util.Set<DataFile> getFiles() {
        return aFiles;
    }

    @Override
    public java.util.Set<DistributedFileInfo> getDistributedFileInfos() {
        return aDistributedFileInfos;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each step multiplies by 31 and adds one field's hash, or 0 for null, so an instance with
        // all fields null hashes to 31^5 = 28629151. The same five fields are compared in equals,
        // which keeps the hashes of equal objects equal.
        result = prime * result +
                ((aDistributedFileInfos == null) ? 0 : aDistributedFileInfos.hashCode());
        result = prime * result + ((aFiles == null) ? 0 : aFiles.hashCode());
        result = prime * result + ((aIcons == null) ? 0 : aIcons.hashCode());
        result = prime * result + ((aScriptSynchResult == null) ? 0 : aScriptSynchResult.hashCode());
        result = prime * result + ((aScripts == null) ? 0 : aScripts.hashCode());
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
        // Comparing exact classes means a subclass instance is never equal to a plain ScriptInfo,
        // even when all its fields are identical.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ScriptInfo other = (ScriptInfo) obj;
        if (aDistributedFileInfos == null) {
            if (other.aDistributedFileInfos != null) {
                return false;
            }
        } else if (!aDistributedFileInfos.equals(other.aDistributedFileInfos)) {
            return false;
        }
        if (aFiles == null) {
            if (other.aFiles != null) {
                return false;
            }
        } else if (!aFiles.equals(other.aFiles)) {
            return false;
        }
        if (aIcons == null) {
            if (other.aIcons != null) {
                return false;
            }
        } else if (!aIcons.equals(other.aIcons)) {
            return false;
        }
        if (aScriptSynchResult == null) {
            if (other.aScriptSynchResult != null) {
                return false;
            }
        } else if (!aScriptSynchResult.equals(other.aScriptSynchResult)) {
            return false;
        }
        if (aScripts == null) {
            if (other.aScripts != null) {
                return false;
            }
        } else if (!aScripts.equals(other.aScripts)) {
            return false;
        }
        return true;
    }

    @Override
    public DataServiceComposition getServiceComposition() {
        // Script content carries no service composition, so callers must know which ServiceContent
        // implementation they hold before asking for one. The RuntimeException is unchecked and is
        // not declared.
        throw new RuntimeException("Method not supported when handling scripts.");
    }
}
