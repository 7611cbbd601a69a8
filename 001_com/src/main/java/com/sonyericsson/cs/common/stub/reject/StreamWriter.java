package com.sonyericsson.cs.common.stub.reject;

import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.service.storage.LinkException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.TransferException;
import com.sonyericsson.cs.common.service.storage.VersionException;
import com.sonyericsson.cs.common.service.storage.WriteException;
import com.sonyericsson.cs.common.config.TagProvider;

import java.io.InputStream;

/**
 * Interface for writing stream of data.
 * 
 */
public interface StreamWriter {
    
    /**
     * Write stream of data.
     * @param id The stream to write.
     * @param size The size of the input.
     * @param format The format.
     * @param tokenSource The source of the tokens.
     * @throws FormatException 
     * @throws WriteException 
     * @throws VersionException 
     * @throws StreamException 
     * @throws LinkException 
     * @throws ReadException 
     * @throws TransferException 
     */
    void uploadStream(InputStream id, long size, long format, 
                                                 TagProvider tokenSource) 
                                    throws TransferException, 
                                           FormatException, 
                                           ReadException, 
                                           StreamException, 
                                           LinkException, 
                                           VersionException, 
                                           WriteException;

}
