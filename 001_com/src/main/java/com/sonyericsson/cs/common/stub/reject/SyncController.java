package com.sonyericsson.cs.common.stub.reject;

import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.service.storage.LinkException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.VersionException;
import com.sonyericsson.cs.common.service.storage.WriteException;
import com.sonyericsson.cs.common.config.TagProvider;

/**
 * Interface for controlling synchronization.
 * 
 */
public interface SyncController {
    
    /**
     * Start sync for the specified id.
     * @param context The id for starting sync.
     * @param timeout The tag provider.
     * @throws FormatException 
     * @throws WriteException 
     * @throws VersionException 
     * @throws StreamException 
     * @throws ReadException 
     */
    void start(long context, TagProvider timeout) throws StreamException, 
                                                         FormatException, 
                                                         VersionException, 
                                                         ReadException, 
                                                         WriteException;
    
    

    
    /**
     * Stop syncing with the specified id.
     * @param context The id for stopping.
     * @param timeout The tag provider.
     * @throws FormatException 
     * @throws WriteException 
     * @throws VersionException 
     * @throws StreamException 
     * @throws ReadException 
     */
    void stop(long context, TagProvider timeout) throws StreamException, 
                                                        FormatException, 
                                                        VersionException, 
                                                        ReadException, 
                                                        WriteException;

    
    /**
     * Pause sync.
     * @param context The context for suspending the sync.
     * @param timeout The tag provider.
     * @throws FormatException 
     * @throws WriteException 
     * @throws VersionException 
     * @throws StreamException 
     * @throws ReadException 
     */
    void pause(long context, TagProvider timeout) throws StreamException, 
                                                         FormatException, 
                                                         VersionException, 
                                                         ReadException, 
                                                         WriteException;
    
    
    /**
     * Resume sync after a pause.
     * @param context The context for resuming the sync.
     * @param timeout The tag provider.
     * @throws FormatException 
     * @throws WriteException 
     * @throws VersionException 
     * @throws StreamException 
     * @throws ReadException 
     */
    void resume(long context, TagProvider timeout) throws StreamException, 
                                                          FormatException, 
                                                          VersionException, 
                                                          ReadException, 
                                                          WriteException;
    
    
    /**
     * Cancel the sync.
     * @param context The context for cancelling.
     * @param timeout The tag provider.
     * @throws FormatException 
     * @throws WriteException 
     * @throws VersionException 
     * @throws StreamException 
     * @throws ReadException 
     */
    void cancel(long context, TagProvider timeout) throws StreamException, 
                                                          FormatException, 
                                                          VersionException, 
                                                          ReadException, 
                                                          WriteException;
    
    
    /**
     * Schedule a sync job.
     * @param context The context for scheduling.
     * @param timeout The value for scheduling.
     * @param when The when tag.
     * @throws FormatException 
     * @throws WriteException 
     * @throws VersionException 
     * @throws LinkException 
     * @throws StreamException 
     * @throws ReadException 
     */
    void schedule(int context, long timeout, TagProvider when) throws StreamException, 
                                                                      FormatException, 
                                                                      VersionException, 
                                                                      ReadException, 
                                                                      WriteException, 
                                                                      LinkException;

}
