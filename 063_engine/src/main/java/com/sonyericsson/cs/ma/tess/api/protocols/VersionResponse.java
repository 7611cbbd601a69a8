/*
 * Declares the device's answer to a version query, as S1Protocol.getVersionResponse hands it out:
 * the answer as bytes, and its named fields as strings. Every getter declares ServiceException, so
 * each read may fail on its own and callers handle that per call.
 */
package com.sonyericsson.cs.ma.tess.api.protocols;

import com.sonyericsson.cs.ma.tess.api.ServiceException;

/**
 * What the device answers when asked for its versions.
 */
public interface VersionResponse {

    /**
     * Returns the answer as a byte array; it is the only getter here that doesn't return a String.
     */
    byte[] getVersionResponseAsBytes() throws ServiceException;

    String getSoftwareRoot() throws ServiceException;

    String getSoftwareAID() throws ServiceException;

    String getSINVersion() throws ServiceException;

    String getSIMLockRoot() throws ServiceException;

    String getProtocolVersion() throws ServiceException;

    String getLoaderVersion() throws ServiceException;

    String getLoaderRoot() throws ServiceException;

    String getLoaderAID() throws ServiceException;

    String getIMEI() throws ServiceException;

    String getHashPublicKey() throws ServiceException;

    String getHardwareConfigurationRoot() throws ServiceException;

    String getEROMVersion() throws ServiceException;

    String getEROMRoot() throws ServiceException;

    String getEROMAID() throws ServiceException;

    String getCustomizationRoot() throws ServiceException;

    String getCustomizationAID() throws ServiceException;

    String getProductId() throws ServiceException;

    String getRootingStatus() throws ServiceException;

    String getHardwareRevisionNumber() throws ServiceException;

    String getMemoryDeviceInfo() throws ServiceException;
}
