package com.sonyericsson.cs.common.stub.reject;

import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.service.storage.LinkException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.VersionException;
import com.sonyericsson.cs.common.service.storage.WriteException;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.session.data.Frame2;

import java.util.List;

/**
 * Interface for a remote store.
 * 
 */
public interface RemoteStore {
    static byte VALUE_ZERO = (byte)0;
    static byte VALUE_ONE = (byte)1;
    
    
    /**
     * Store the specified chunk of data.
     * @param from The start position.
     * @param idx The entry to write.
     * @param type The type of the entry.
     * @param priority The priority of the operation.
     * @param context The context for writing.
     * @param source The source of the write operation.
     * @throws FormatException 
     * @throws WriteException 
     * @throws VersionException 
     * @throws LinkException 
     * @throws StreamException 
     * @throws ReadException 
     */
    void storeChunk(long from, long idx, int type, int priority, 
            long context, TagProvider source) 
                        throws ReadException, 
                               StreamException, 
                               VersionException, 
                               FormatException, 
                               WriteException, 
                               LinkException;

    
    /**
     * Remove the specified item.
     * @param priority The priority of the operation.
     * @param context The context the remove operation is running in.
     * @param item The item to remove.
     * @throws FormatException 
     * @throws WriteException 
     * @throws VersionException 
     * @throws LinkException 
     * @throws StreamException 
     * @throws ReadException 
     */
    void removeItem(int priority, long context, TagProvider item) 
                           throws ReadException, 
                                  StreamException, 
                                  VersionException, 
                                  FormatException, 
                                  WriteException, 
                                  LinkException;
    
    /**
     * Delete the specified item from remote store.
     * @param item The item to delete.
     * @param from The deleted from.
     * @throws FormatException 
     * @throws WriteException 
     * @throws VersionException 
     * @throws StreamException 
     * @throws ReadException 
     */
    void deleteItem(long item, TagProvider from) 
                            throws ReadException, 
                                   StreamException, 
                                   VersionException, 
                                   FormatException, 
                                   WriteException;


    /**
     * Fetch the specified item.
     * @param timeout The first value.
     * @param context The context from where to fetch from.
     * @param op The op tag.
     * @return The item.
     * @throws FormatException 
     * @throws WriteException 
     * @throws VersionException 
     * @throws LinkException 
     * @throws StreamException 
     * @throws ReadException 
     */
    Frame2 fetchItem(long timeout, long context, 
                            TagProvider op) 
                                throws ReadException, 
                                       StreamException, 
                                       VersionException, 
                                       FormatException, 
                                       WriteException, 
                                       LinkException;


    /**
     * Update the specified item.
     * @param context The item to update.
     * @param state The state to write.
     * @param timeout The tag provider.
     * @throws FormatException 
     * @throws WriteException 
     * @throws VersionException 
     * @throws LinkException 
     * @throws StreamException 
     * @throws ReadException 
     */
    void updateItem(Frame2 context, long state, 
                             TagProvider timeout) 
                                 throws ReadException, 
                                        StreamException, 
                                        VersionException, 
                                        FormatException, 
                                        WriteException, 
                                        LinkException;
    
    
    /**
     * Purge the specified item.
     * @param entry The entry to purge.
     * @param timeout The tag provider.
     * @throws FormatException 
     * @throws WriteException 
     * @throws VersionException 
     * @throws StreamException 
     * @throws ReadException 
     */
    void purgeItem(long entry, TagProvider timeout) 
                            throws ReadException, 
                                   StreamException, 
                                   VersionException, 
                                   FormatException, 
                                   WriteException;
    
    /**
     * List the available items.
     * @param args The request args.
     * @param timeout The tag provider.
     * @return The items list retrieved.
     * @throws FormatException 
     * @throws ReadException 
     * @throws StreamException 
     * @throws VersionException 
     * @throws WriteException 
     */
    List listItems(long args, TagProvider timeout) 
                            throws FormatException, 
                                   ReadException, 
                                   StreamException, 
                                   VersionException, 
                                   WriteException;
}
