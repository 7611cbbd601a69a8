package com.sonyericsson.cs.common.stub.reject;

import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.service.storage.LinkException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.VersionException;
import com.sonyericsson.cs.common.service.storage.WriteException;
import com.sonyericsson.cs.common.config.TagProvider;

/**
 * Interface for accessing records.
 * 
 */
public interface RecordAccess {
    
    /**
     * Delete the specified record.
     * @param item The record.
     * @param context The context.
     * @throws FormatException 
     * @throws WriteException 
     * @throws VersionException 
     * @throws StreamException 
     * @throws ReadException 
     */
    public void deleteRecord(long item, TagProvider context) 
                                         throws ReadException, 
                                                StreamException, 
                                                VersionException, 
                                                FormatException, 
                                                WriteException;
    
    
    /**
     * Read the specified record.
     * @param entry The entry to read.
     * @param mask The mask value.
     * @param context The context.
     * @return The data read.
     * @throws FormatException 
     * @throws WriteException 
     * @throws VersionException 
     * @throws LinkException 
     * @throws StreamException 
     * @throws ReadException 
     */
    public byte[] readRecord(long entry, byte[] mask, TagProvider context) 
                                         throws ReadException, 
                                                StreamException, 
                                                VersionException, 
                                                FormatException, 
                                                WriteException, 
                                                LinkException;
    
    
    /**
     * Write the record.
     * @param context The context.
     * @param state The state value.
     * @param entry The tag provider.
     * @throws FormatException 
     * @throws WriteException 
     * @throws VersionException 
     * @throws LinkException 
     * @throws StreamException 
     * @throws ReadException 
     */
    public void writeRecord(long context, byte[] state, TagProvider entry) 
                                        throws ReadException, 
                                               StreamException, 
                                               VersionException, 
                                               FormatException, 
                                               WriteException, 
                                               LinkException;
    
    
    /**
     * Clear record data.
     * @param item The item to reset.
     * @param context The context.
     * @throws FormatException 
     * @throws WriteException 
     * @throws VersionException 
     * @throws StreamException 
     * @throws ReadException 
     */
    public void clearRecord(long item, TagProvider context) 
                                        throws ReadException, 
                                               StreamException, 
                                               VersionException, 
                                               FormatException, 
                                               WriteException;
    
    
    /**
     * Fetch the specified record.
     * @param entry The entry.
     * @param stack The stack value.
     * @param context The context.
     * @return The record data.
     * @throws FormatException 
     * @throws WriteException 
     * @throws VersionException 
     * @throws LinkException 
     * @throws StreamException 
     * @throws ReadException 
     */
    public byte[] fetchRecord(long entry, byte[] stack, TagProvider context) 
                                          throws ReadException, 
                                                 StreamException, 
                                                 VersionException, 
                                                 FormatException, 
                                                 WriteException, 
                                                 LinkException;
    
    
    /**
     * Append data to record.
     * @param key The key identifying the record.
     * @param item The data to write.
     * @param entry The source.
     * @throws FormatException 
     * @throws WriteException 
     * @throws VersionException 
     * @throws LinkException 
     * @throws StreamException 
     * @throws ReadException 
     */
    public void appendRecord(long key, byte[] item, TagProvider entry) 
                                         throws ReadException, 
                                                StreamException, 
                                                VersionException, 
                                                FormatException, 
                                                WriteException, 
                                                LinkException;

}
