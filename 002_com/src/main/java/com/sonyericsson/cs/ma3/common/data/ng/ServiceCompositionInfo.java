/*
 * Carries a service composition with its files and distributed-file infos as a ServiceContent, the
 * counterpart to ScriptInfo for non-script services. Its three final fields are set once in the
 * constructor from the given references, not from copies. It answers the file, distributed-file
 * and composition getters, and throws for icons, scripts and the script synch result. It defines
 * no equals or hashCode, so two instances are equal only if they are the same object.
 */
package com.sonyericsson.cs.ma3.common.data.ng;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Set;

/**
 * The new implementation for <code>ServiceComposition</code>s
 */
@XStreamAlias("ServiceCompositionInfo")
public class ServiceCompositionInfo implements ServiceContent {
    private static final long serialVersionUID = 1L;
    private final DataServiceComposition aServiceComposition;
    private final java.util.Set<DataFile> aFiles;
    private final java.util.Set<DistributedFileInfo> aDistributedFileInfos;

    /**
     * Creates a ServiceComposition
     * @param serviceComposition    the DataServiceComposition
     * @param files                 the DataFiles associated with this
     *                              ServiceSynch requests
     * @param distributedFileInfos  the DistributedFileInfo associated with this
     *                              ServiceName requests
     */
    public ServiceCompositionInfo(final DataServiceComposition serviceComposition,
                                  final java.util.Set<DataFile> files,
                                  final java.util.Set<DistributedFileInfo> distributedFileInfos) {
        aServiceComposition = serviceComposition;
        aFiles = files;
        aDistributedFileInfos = distributedFileInfos;
    }

    @Override
    public java.util.Set<DataIcon> getIcons() {
        // Throwing keeps callers from treating this content as script content. Code reading a
        // ServiceContent has to know which kind it holds, since these three getters fail here
        // while ScriptInfo fails only on getServiceComposition.
        throw new RuntimeException("Method not supported when handling Tess services.");
    }

    @Override
    public DataScriptSynchResult getScriptSynchResult() {
        throw new RuntimeException("Method not supported when handling Tess services.");
    }

    @Override
    public java.util.Set<DataScript> getScripts() {
        throw new RuntimeException("Method not supported when handling Tess services.");
    }

    @Override
    public java.util.Set<DistributedFileInfo> getDistributedFileInfos() {
        return aDistributedFileInfos;
    }

    @Override
    public java.util.Set<DataFile> getFiles() {
        return aFiles;
    }

    @Override
    public DataServiceComposition getServiceComposition() {
        return aServiceComposition;
    }

}
