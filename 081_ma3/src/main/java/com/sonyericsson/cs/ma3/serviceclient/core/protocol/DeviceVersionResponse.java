/*
 * Reads the fields of a device's version response over the S1 protocol, one field per call. Each
 * getter asks the Device for its active communication channel through activeChannel, passes that
 * channel to the matching S1Protocol query and returns the result as is. Nothing is cached between
 * calls, so every getter does its own exchange on whichever channel is active at that moment, and
 * the getters may be called in any order. Any IOException from the protocol is rethrown as a
 * ServiceException carrying the same tag, the current ErrorSource and the code -306.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol;

import com.sonyericsson.cs.device.io.s1.S1Protocol;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.protocols.VersionResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.error.source.ErrorSource;

import java.io.IOException;

class DeviceVersionResponse implements VersionResponse {

    /**
     * Tag attached to every ServiceException thrown here; it comes from the simple name of the
     * VersionResponse interface, not of this class.
     */
    private static final String tag = VersionResponse.class.getSimpleName();

    /**
     * Source of the active channel, asked on every call rather than remembered, so a channel
     * change on the device applies from the next getter on.
     */
    private final Device device;
    /**
     * Performs the actual queries; this class only adds the channel lookup and the exception
     * translation around them.
     */
    private final S1Protocol s1Protocol;

    /**
     * Creates a VersionResponse for the device
     *
     * @param s1Protocol
     *            S1Protocol to collect response data
     * @param device
     *            device to collect response for
     */
    DeviceVersionResponse(Device device, S1Protocol s1Protocol) {
        // Neither argument is checked; a null device or protocol shows up as a
        // NullPointerException at the first getter call.
        this.device = device;
        this.s1Protocol = s1Protocol;
    }

    @Override
    public byte[] getVersionResponseAsBytes() throws ServiceException {
        try {
            // Returns the whole response as raw bytes, whereas each getter below returns a single
            // field as a String.
            return s1Protocol.getFreshVersionResponseBytes(activeChannel());
        } catch (IOException e) {
            // Only IOException is translated, with e passed along as the cause; runtime exceptions
            // from the protocol or the device pass through unchanged.
            throw new ServiceException(tag, ErrorSource.current(), -306, e);
        }
    }

    @Override
    public String getSoftwareRoot() throws ServiceException {
        try {
            // Every getter from here on repeats the pattern of getVersionResponseAsBytes and
            // differs only in the S1Protocol query it calls.
            return s1Protocol.getSWRootCertName(activeChannel());
        } catch (IOException e) {
            throw new ServiceException(tag, ErrorSource.current(), -306, e);
        }
    }

    @Override
    public String getSoftwareAID() throws ServiceException {
        try {
            return s1Protocol.getSoftwareAid(activeChannel());
        } catch (IOException e) {
            throw new ServiceException(tag, ErrorSource.current(), -306, e);
        }
    }

    @Override
    public String getSINVersion() throws ServiceException {
        try {
            return s1Protocol.getSinVersion(activeChannel());
        } catch (IOException e) {
            throw new ServiceException(tag, ErrorSource.current(), -306, e);
        }
    }

    @Override
    public String getSIMLockRoot() throws ServiceException {
        try {
            return s1Protocol.getSIMlockRootCertName(activeChannel());
        } catch (IOException e) {
            throw new ServiceException(tag, ErrorSource.current(), -306, e);
        }
    }

    @Override
    public String getProtocolVersion() throws ServiceException {
        try {
            return s1Protocol.getProtocolVersion(activeChannel());
        } catch (IOException e) {
            throw new ServiceException(tag, ErrorSource.current(), -306, e);
        }
    }

    @Override
    public String getLoaderVersion() throws ServiceException {
        try {
            return s1Protocol.getLoaderVersion(activeChannel());
        } catch (IOException e) {
            throw new ServiceException(tag, ErrorSource.current(), -306, e);
        }
    }

    @Override
    public String getLoaderRoot() throws ServiceException {
        try {
            return s1Protocol.getLoaderRootCertName(activeChannel());
        } catch (IOException e) {
            throw new ServiceException(tag, ErrorSource.current(), -306, e);
        }
    }

    @Override
    public String getLoaderAID() throws ServiceException {
        try {
            return s1Protocol.getLoaderAid(activeChannel());
        } catch (IOException e) {
            throw new ServiceException(tag, ErrorSource.current(), -306, e);
        }
    }

    @Override
    public String getIMEI() throws ServiceException {
        try {
            // The IMEI is fetched anew on each call like every other field, so each call costs a
            // full exchange on the channel.
            return s1Protocol.getImei(activeChannel());
        } catch (IOException e) {
            throw new ServiceException(tag, ErrorSource.current(), -306, e);
        }
    }

    @Override
    public String getHashPublicKey() throws ServiceException {
        try {
            return s1Protocol.getPublicKeyHash(activeChannel());
        } catch (IOException e) {
            throw new ServiceException(tag, ErrorSource.current(), -306, e);
        }
    }

    @Override
    public String getHardwareConfigurationRoot() throws ServiceException {
        try {
            // This field comes from getHWConfRootCert rather than a query ending in CertName like
            // the other root getters; the returned String is passed on unchanged.
            return s1Protocol.getHWConfRootCert(activeChannel());
        } catch (IOException e) {
            throw new ServiceException(tag, ErrorSource.current(), -306, e);
        }
    }

    @Override
    public String getEROMVersion() throws ServiceException {
        try {
            return s1Protocol.getEromVersion(activeChannel());
        } catch (IOException e) {
            throw new ServiceException(tag, ErrorSource.current(), -306, e);
        }
    }

    @Override
    public String getEROMRoot() throws ServiceException {
        try {
            return s1Protocol.getEROMRootCertName(activeChannel());
        } catch (IOException e) {
            throw new ServiceException(tag, ErrorSource.current(), -306, e);
        }
    }

    @Override
    public String getEROMAID() throws ServiceException {
        try {
            return s1Protocol.getEromAid(activeChannel());
        } catch (IOException e) {
            throw new ServiceException(tag, ErrorSource.current(), -306, e);
        }
    }

    @Override
    public String getCustomizationRoot() throws ServiceException {
        try {
            return s1Protocol.getCUSTRootCertName(activeChannel());
        } catch (IOException e) {
            throw new ServiceException(tag, ErrorSource.current(), -306, e);
        }
    }

    @Override
    public String getCustomizationAID() throws ServiceException {
        try {
            return s1Protocol.getCustomizationAid(activeChannel());
        } catch (IOException e) {
            throw new ServiceException(tag, ErrorSource.current(), -306, e);
        }
    }

    @Override
    public String getProductId() throws ServiceException {
        try {
            return s1Protocol.getProductId(activeChannel());
        } catch (IOException e) {
            throw new ServiceException(tag, ErrorSource.current(), -306, e);
        }
    }

    @Override
    public String getRootingStatus() throws ServiceException {
        try {
            // Whatever the protocol returns, null or empty included, is handed back without any
            // check here.
            return s1Protocol.getRootingStatus(activeChannel());
        } catch (IOException e) {
            throw new ServiceException(tag, ErrorSource.current(), -306, e);
        }
    }

    @Override
    public String getHardwareRevisionNumber() throws ServiceException {
        try {
            return s1Protocol.getHardwareRevisionNumber(activeChannel());
        } catch (IOException e) {
            throw new ServiceException(tag, ErrorSource.current(), -306, e);
        }
    }

    @Override
    public String getMemoryDeviceInfo() throws ServiceException {
        try {
            return s1Protocol.getMemoryDeviceInfo(activeChannel());
        } catch (IOException e) {
            throw new ServiceException(tag, ErrorSource.current(), -306, e);
        }
    }

    /**
     * Shared by every getter, and looked up each time so that no getter uses a channel the device
     * is no longer using.
     */
    private GenericCommunicationChannel activeChannel() {
        return device.getActiveCommunicationChannel();
    }

}
