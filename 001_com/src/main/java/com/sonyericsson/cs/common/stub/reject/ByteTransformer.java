package com.sonyericsson.cs.common.stub.reject;

import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.VersionException;
import com.sonyericsson.cs.common.service.storage.WriteException;
import com.sonyericsson.cs.common.config.TagProvider;

/**
 * Interface for transforming byte data.
 * 
 */
public interface ByteTransformer {
    
    /**
     * Transform the given bytes.
     * @param plain The bytes to convert.
     * @param index The idx value.
     * @param source The source.
     * @return The transformed bytes.
     * @throws StreamException 
     * @throws VersionException 
     * @throws ReadException 
     * @throws WriteException 
     * @throws FormatException 
     */
    byte[] transform(byte[] plain, long index, TagProvider source) 
                                        throws StreamException, 
                                               FormatException, 
                                               VersionException, 
                                               ReadException, 
                                               WriteException;

}
