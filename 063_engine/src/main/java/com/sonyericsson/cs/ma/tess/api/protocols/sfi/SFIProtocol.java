/*
 * Declares the SFI device operations: string queries of identity, software and customization,
 * entering flash mode, and sending AP and BP images. Each may fail with ServiceException.
 */
package com.sonyericsson.cs.ma.tess.api.protocols.sfi;

import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.protocols.Protocol;

/**
 * The SFI flash protocol.
 */
public interface SFIProtocol extends Protocol {

    String getImei() throws ServiceException;

    String getPhoneName() throws ServiceException;

    String getSecurityMode() throws ServiceException;

    void enterFlashMode() throws ServiceException;

    String getSoftwareId() throws ServiceException;

    String getSoftwareVersion() throws ServiceException;

    String getCustomizationId() throws ServiceException;

    String getCustomizationVersion() throws ServiceException;

    /**
     * Takes the image as a TessFile, the cached file with its id, version and size.
     */
    void sendAPImage(TessFile apImage) throws ServiceException;

    void sendBPImage(TessFile bpImage) throws ServiceException;
}
