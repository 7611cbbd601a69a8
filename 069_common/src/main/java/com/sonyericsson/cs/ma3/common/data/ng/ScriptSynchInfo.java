package com.sonyericsson.cs.ma3.common.data.ng;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Set;

/**
 * Class representing the the synch information of a script.
 *
 */
@XStreamAlias("ScriptSynchInfo")
public class ScriptSynchInfo extends ScriptInfo implements Binarifiable {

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
     * @param aDistributedFileInfos
     *            The distributed file info objects
     */
    public ScriptSynchInfo(DataScriptSynchResult aScriptSynchResult, Set<DataScript> aScripts, Set<DataFile> aFiles,
            Set<DataIcon> aIcons, Set<DistributedFileInfo> aDistributedFileInfos) {
        super(aScriptSynchResult, aScripts, aFiles, aIcons, aDistributedFileInfos);
    }

}
