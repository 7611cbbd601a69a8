package com.sonyericsson.cs.common.stub.reject;

import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.service.storage.LinkException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.VersionException;
import com.sonyericsson.cs.common.service.storage.WriteException;
import com.sonyericsson.cs.common.config.TagProvider;

/**
 * Interface for reading and writing blocks.
 * 
 */
public interface BlockAccess {

    /**
     * Read the specified filestore block.
     * @param from Block id.
     * @param entry Entry for writing.
     * @param args Argument value.
     * @param from2 The tag provider.
     * @return The bytes read.
     * @throws FormatException 
     * @throws WriteException 
     * @throws VersionException 
     * @throws LinkException 
     * @throws StreamException 
     * @throws ReadException 
     */
    public byte[] readRange(long from, long entry, long args, TagProvider from2) 
                                       throws ReadException, 
                                              StreamException, 
                                              VersionException, 
                                              FormatException, 
                                              WriteException, 
                                              LinkException;
    
    
    /**
     * Write the specified block to file store.
     * @param length The length.
     * @param blockId The block id.
     * @param idx The idx.
     * @param destId The write entry.
     * @param entry The entry.
     * @throws FormatException 
     * @throws WriteException 
     * @throws VersionException 
     * @throws LinkException 
     * @throws StreamException 
     * @throws ReadException 
     */
    public void writeBlock(long length, long blockId, byte[] idx, long destId, TagProvider entry) 
                                        throws ReadException, 
                                               StreamException, 
                                               VersionException, 
                                               FormatException, 
                                               WriteException, 
                                               LinkException;

}
