package com.sonyericsson.cs.ma3.common.data.ng;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;

import java.util.Set;

/**
 * Common view over script content (ScriptInfo) and service composition content
 * (ServiceCompositionInfo). Each throws a RuntimeException from the getters that do not apply to
 * it. Only getFiles and getDistributedFileInfos work on both.
 */
public interface ServiceContent extends Binarifiable {

    /**
     * Gets the icons.
     *
     * @return  this returns a {@code Set<DataIcon>}.
     */
    java.util.Set<DataIcon> getIcons();

    /**
     * Gets the scripts.
     *
     * @return  this returns a {@code Set<DataScript>}.
     */
    java.util.Set<DataScript> getScripts();

    /**
     * Gets the service composition.
     *
     * @return  this returns a DataServiceComposition.
     */
    DataServiceComposition getServiceComposition();

    /**
     * Gets the script synch result.
     *
     * @return  this returns a DataScriptSynchResult.
     */
    DataScriptSynchResult getScriptSynchResult();

    /**
     * Gets the files.
     *
     * @return  this returns a {@code Set<DataFile>}.
     */
    java.util.Set<DataFile> getFiles();

    /**
     * Gets the distributed file infos.
     *
     * @return  this returns a {@code Set<DistributedFileInfo>}.
     */
    java.util.Set<DistributedFileInfo> getDistributedFileInfos();

}
