package com.sonyericsson.cs.ma3.common.data.ng;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Set;

/**
 * Class representing the "light" script information of a script.
 *
 */
@XStreamAlias("IdScriptInfo")
public class IdScriptInfo extends ScriptInfo implements Binarifiable {

    private static final long serialVersionUID = 1L;

    /**
     * Class constructor
     * 
     * @param aScriptSynchResult
     *            The script synch result object
     * @param aScripts
     *            The scripts
     * @param aFiles
     *            The files
     * @param aIcons
     *            The icons
     * @param aDistributedFileInfo
     *            The distributed file info
     */
    public IdScriptInfo(DataScriptSynchResult aScriptSynchResult, Set<DataScript> aScripts,
            Set<DataFile> aFiles, Set<DataIcon> aIcons, Set<DistributedFileInfo> aDistributedFileInfo) {
        super(aScriptSynchResult, aScripts, aFiles, aIcons, aDistributedFileInfo);
    }

    /**
     * Empty constructor.
     * 
     */
    public IdScriptInfo() {
    }

    /**
     * Set the DistributedFileInfo
     * 
     * @param aDistributedFileInfo the distributed file info objects
     */
    public void setDistributedFileInfo(Set<DistributedFileInfo> aDistributedFileInfo) {
        this.aDistributedFileInfos = aDistributedFileInfo;
    }

}
