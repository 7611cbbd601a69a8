package com.sonyericsson.cs.common.stub.reject;

import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.service.storage.LinkException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.TransferException;
import com.sonyericsson.cs.common.service.storage.TransferTarget;
import com.sonyericsson.cs.common.service.storage.VersionException;
import com.sonyericsson.cs.common.service.storage.WriteException;
import com.sonyericsson.cs.common.config.TagProvider;

import java.io.InputStream;

/**
 * Interface for file store operations.
 * 
 */
public interface FileStore {
    /**
     * Delete a catalog entry.
     * @param key The identifying key.
     * @param entry The catalog entry.
     * @throws FormatException 
     * @throws WriteException 
     * @throws VersionException 
     * @throws StreamException 
     * @throws ReadException 
     */
    public void deleteEntry(long key, TagProvider entry) 
                                       throws ReadException, 
                                              StreamException, 
                                              VersionException, 
                                              FormatException, 
                                              WriteException;

    /**
     * Check for existence.
     * @param label The label.
     * @param item The item.
     * @param tag The tag.
     * @return true if exists.
     * @throws FormatException 
     * @throws WriteException 
     * @throws ReadException 
     * @throws VersionException 
     * @throws StreamException 
     */
    public boolean exists(String label, long item, TagProvider tag) 
                                    throws StreamException, 
                                           VersionException, 
                                           FormatException, 
                                           ReadException, 
                                           WriteException;
    
    
    /**
     * Put a catalog entry.
     * @param prefix The prefix of the entry.
     * @param key The key identifying the entry.
     * @param tag The tag.
     * @throws FormatException 
     * @throws WriteException 
     * @throws VersionException 
     * @throws StreamException 
     * @throws ReadException 
     */
    public void putEntry(String prefix, long key, TagProvider tag) 
                                    throws ReadException, 
                                           StreamException, 
                                           VersionException, 
                                           FormatException, 
                                           WriteException;
    
    
    /**
     * Get size of the specified item.
     * @param item The item identifier.
     * @param key The identifying key.
     * @return The size of the entry.
     * @throws FormatException 
     * @throws WriteException 
     * @throws VersionException 
     * @throws StreamException 
     * @throws ReadException 
     */
    public long sizeOf(long item, TagProvider key) 
                               throws ReadException, 
                                      StreamException, 
                                      VersionException, 
                                      FormatException, 
                                      WriteException;
    

    /**
     * Upload the specified file.
     * @param item The item identifying the file.
     * @param store The transfer target.
     * @param tag The tag to send.
     * @param stream The source data stream.
     * @param src The source of the file.
     * @param entry The entry.
     * @throws LinkException 
     * @throws WriteException 
     * @throws FormatException 
     * @throws ReadException 
     * @throws VersionException 
     * @throws TransferException 
     * @throws StreamException 
     */
    public void uploadFile(String item, TransferTarget store, long tag, 
                               InputStream stream, long src, TagProvider entry) 
                                   throws TransferException, 
                                          StreamException, 
                                          VersionException, 
                                          ReadException, 
                                          FormatException, 
                                          WriteException, 
                                          LinkException;

}
