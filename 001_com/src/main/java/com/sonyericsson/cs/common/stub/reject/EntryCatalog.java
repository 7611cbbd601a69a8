package com.sonyericsson.cs.common.stub.reject;

import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.service.storage.LinkException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.VersionException;
import com.sonyericsson.cs.common.service.storage.WriteException;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.session.data.DataBlock;

import java.util.List;

/**
 * Interface for an entry catalog.
 * 
 */
public interface EntryCatalog {
    public static int VALUE_ONE = 1;
    public static int VALUE_TWO = 2;
    
    /**
     * Write a range of catalog entries.
     * @param idx The entry index to write from.
     * @param args The queue.
     * @param key The key.
     * @param value The value.
     * @param from The index.
     * @param prefix The prefix
     * @param idx2 The append indexing value.
     * @param entry The tag.
     * @throws FormatException 
     * @throws WriteException 
     * @throws VersionException 
     * @throws LinkException 
     * @throws StreamException 
     * @throws ReadException 
     */
    public void writeRange(int idx, long args, long key, long value, long from, long prefix, long idx2, 
                                    TagProvider entry) 
                                             throws ReadException, 
                                                    StreamException, 
                                                    VersionException, 
                                                    FormatException, 
                                                    WriteException, 
                                                    LinkException;
    
    
    /**
     * Remove an entry.
     * @param idx The index.
     * @param key The key.
     * @param from The tag.
     * @throws FormatException 
     * @throws WriteException 
     * @throws VersionException 
     * @throws StreamException 
     * @throws ReadException 
     */
    public void removeEntry(int idx, long key, TagProvider from) 
                                          throws ReadException, 
                                                 StreamException, 
                                                 VersionException, 
                                                 FormatException, 
                                                 WriteException;

    
    /**
     * Open the specified entry.
     * @param value The value.
     * @param idx The index to open.
     * @param idx2 The index 2.
     * @param from The from value.
     * @param entry The source.
     * @return The data block.
     * @throws FormatException 
     * @throws WriteException 
     * @throws VersionException 
     * @throws LinkException 
     * @throws StreamException 
     * @throws ReadException 
     */
    public DataBlock openEntry(int value, long idx, long idx2, long from, TagProvider entry) 
                                    throws ReadException, 
                                           StreamException, 
                                           VersionException, 
                                           FormatException, 
                                           WriteException, 
                                           LinkException;
    
    
    /**
     * List entries.
     * @param key The key to list.
     * @param from2 The from value.
     * @param stream The source.
     * @return The entries.
     * @throws FormatException 
     * @throws ReadException 
     * @throws StreamException 
     * @throws VersionException 
     * @throws WriteException 
     */
    public List listEntries(int key, long from2, 
                                                  TagProvider stream) 
                                     throws FormatException, 
                                            ReadException, 
                                            StreamException, 
                                            VersionException, 
                                            WriteException;
    
    
    /**
     * Update the entry.
     * @param current The entry.
     * @param value The value to write.
     * @param from The from value.
     * @param entry The source.
     * @throws FormatException 
     * @throws WriteException 
     * @throws VersionException 
     * @throws LinkException 
     * @throws StreamException 
     * @throws ReadException 
     */
    public void updateEntry(int current, DataBlock value, long from, TagProvider entry) 
                                                 throws ReadException, 
                                                        StreamException, 
                                                        VersionException, 
                                                        FormatException, 
                                                        WriteException, 
                                                        LinkException;

}
