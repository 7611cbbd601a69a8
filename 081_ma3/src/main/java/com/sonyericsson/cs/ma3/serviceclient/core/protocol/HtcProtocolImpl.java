package com.sonyericsson.cs.ma3.serviceclient.core.protocol;

import com.sonyericsson.cs.device.protocol.ProtocolServiceUtilityImpl;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.fc.domain.file.source.FileSourceType;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.protocols.htc.HTCProtocol;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.error.source.ErrorSource;
import com.sonyericsson.cs.ma3.serviceclient.core.zip.FileSource;

import java.io.IOException;
import java.io.InputStream;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

class HtcProtocolImpl implements HTCProtocol {
    private static final String protocolName;
    private static final String[] strings;

    static {
        strings = new String[] {
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("")
        };
        protocolName = com.sonyericsson.cs.device.io.htc.HTCProtocol.class.getSimpleName();
    }

    /**
     * Decodes a string stored XOR-encoded with a repeating five-value key.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    private final ProgressMonitor progressMonitor;
    private final Device device;
    private com.sonyericsson.cs.device.io.htc.HTCProtocol deviceProtocol;


    HtcProtocolImpl(final Device device, final ProgressMonitor progressMonitor) {
        this.device = device;
        this.progressMonitor = progressMonitor;
        final BundleContext bundleContext = FrameworkUtil.getBundle(getClass()).getBundleContext();
        final ProtocolServiceUtilityImpl protocolService = new ProtocolServiceUtilityImpl(bundleContext);
        deviceProtocol = (com.sonyericsson.cs.device.io.htc.HTCProtocol) protocolService.getProtocolService(strings[9]);

    }

    /**
     * Fetches the device's active <tt>GenericCommunicationChannel</tt>.
     *
     * @return The GenericCommunicationChannel.
     */
    private GenericCommunicationChannel getActiveChannel() {
        return device.getActiveCommunicationChannel();
    }

    /**
     * Sends a software file to the device as an NBH file.
     *
     * @param file TessFile object representing the file to send.
     * @throws ServiceException If any communication error occurs.
     */
    public void sendFile(final TessFile file) throws ServiceException {
        InputStream inputStream = null;
        final FileSource fileSource = FileSource.fromTessFile(file);
        final FileSourceType fileSourceType = fileSource.getFileType();
        try {
            switch (fileSourceType) {
                case SOFTWARE_FILE:
                    inputStream = fileSource.openStream(progressMonitor);
                    deviceProtocol.sendNBHFile(getActiveChannel(), inputStream, file.getFileSize());
                    break;
                default:
                    throw new IllegalArgumentException(strings[4] + fileSourceType + strings[3]);
            }
        } catch (final IOException e) {
            throw new ServiceException(protocolName, ErrorSource.current(), -204,
                    strings[2] + file + strings[1] + fileSourceType, e);
        } finally {
            StreamUtils.closeInputStream(inputStream);
        }
    }

    /**
     * Initializes the communication with the device.
     *
     * @throws ServiceException If any communication error occurs.
     */
    public void performHandshake() throws ServiceException {
        try {
            deviceProtocol.handshake(getActiveChannel());
        } catch (IOException e) {
            throw new ServiceException(protocolName, ErrorSource.current(), -200, e);
        }
    }

    /**
     * Opens a trusted channel towards the device, according to the protocol
     * specifications.
     *
     * @throws ServiceException If any communication error occurs.
     */
    public void setTrustedMode() throws ServiceException {
        try {
            deviceProtocol.password(strings[7], getActiveChannel());
        } catch (IOException e) {
            throw new ServiceException(protocolName, ErrorSource.current(), -201, strings[6], e);
        }
    }

    /**
     * Commands the device to perform a reset.
     *
     * @throws ServiceException If any communication error occurs.
     */
    public void resetDevice() throws ServiceException {
        try {
            deviceProtocol.reset(getActiveChannel());
        } catch (IOException e) {
            throw new ServiceException(protocolName, ErrorSource.current(), -202, strings[10], e);
        }
    }

    /**
     * Commands the device to perform a shutdown.
     *
     * @throws ServiceException If any communication error occurs.
     */
    public void shutdownDevice() throws ServiceException {
        try {
            deviceProtocol.shutdown(getActiveChannel());
        } catch (IOException e) {
            throw new ServiceException(protocolName, ErrorSource.current(), -203, strings[8], e);
        }
    }

    /**
     * Commands the device to return the id of the memory card.
     *
     * @return The memory card id.
     * @throws ServiceException If any communication error occurs.
     */
    public String getMemoryCardId() throws ServiceException {
        try {
            return deviceProtocol.getMemorycardID(getActiveChannel());
        } catch (IOException e) {
            throw new ServiceException(protocolName, ErrorSource.current(), -205, strings[11], e);
        }
    }

    /**
     * Commands the device to return the version of the memory card.
     *
     * @return The memory card version.
     * @throws com.sonyericsson.cs.ma.tess.api.ServiceException
     */
    public String getMemoryCardVersion() throws ServiceException {
        try {
            return deviceProtocol.getMemorycardVersion(getActiveChannel());
        } catch (IOException e) {
            throw new ServiceException(protocolName, ErrorSource.current(), -205, e);
        }
    }

    /**
     * Commands the device to set the id of the memory card.
     *
     * @param id The memory card id.
     * @throws ServiceException If any communication error occurs.
     */
    public void setMemoryCardId(final String id) throws ServiceException {
        try {

            deviceProtocol.setMemorycardID(id, getActiveChannel());
        } catch (IOException e) {
            throw new ServiceException(protocolName, ErrorSource.current(), -205, strings[0] + id, e);
        }
    }

    /**
     * Commands the device to set the version of the memory card.
     *
     * @param version The memory card version.
     * @throws ServiceException If any communication error occurs.
     */
    public void setMemoryCardVersion(final String version) throws ServiceException {
        try {
            deviceProtocol.setMemorycardVersion(version, getActiveChannel());
        } catch (IOException e) {
            throw new ServiceException(protocolName, ErrorSource.current(), -205, strings[5] + version, e);
        }
    }

    /**
     * Commands the device to set its bootloader flag.
     *
     * @param on The new flag value.
     * @throws ServiceException If any communication error occurs.
     */
    public void setBootloaderFlag(final boolean on) throws ServiceException {
        try {
            deviceProtocol.setBootloaderFlag(on, getActiveChannel());
        } catch (IOException e) {
            throw new ServiceException(protocolName, ErrorSource.current(), -206, e);
        }
    }

    public String readCID() throws ServiceException {
        try {
            return deviceProtocol.getCid(getActiveChannel());
        } catch (IOException e) {
            throw new ServiceException(protocolName, ErrorSource.current(), -207, e);
        }
    }

    /**
     * Gives a string representing the CV distinct in the port interface.
     *
     * @return A string representing the CV distinct in the port interface.
     * @throws com.sonyericsson.cs.ma.tess.api.ServiceException
     */
    public String readCustomizationID() throws ServiceException {
        try {
            return deviceProtocol.getCustomizationId(getActiveChannel());
        } catch (IOException e) {
            throw new ServiceException(protocolName, ErrorSource.current(), -207, e);
        }
    }

    /**
     * Gives a string representing the C Variant distinct in the port interface.
     *
     * @return A string representing the C Variant distinct in the port
     *         interface.
     * @throws com.sonyericsson.cs.ma.tess.api.ServiceException
     */
    public String readCustomizationVariant() throws ServiceException {
        try {
            return deviceProtocol.getCustomizationVariant(getActiveChannel());
        } catch (IOException e) {
            throw new ServiceException(protocolName, ErrorSource.current(), -207, e);
        }
    }

    /**
     * Gives a string representing the CV version distinct in the port
     * interface.
     *
     * @return A string representing the CV version distinct in the port
     *         interface.
     * @throws com.sonyericsson.cs.ma.tess.api.ServiceException
     */
    public String readCustomizationVersion() throws ServiceException {
        try {
            return deviceProtocol.getCustomizationVersion(getActiveChannel());
        } catch (IOException e) {
            throw new ServiceException(protocolName, ErrorSource.current(), -207, e);
        }
    }

    /**
     * Gives a string representing the device name distinct in the port
     * interface.
     *
     * @return A string representing the device name distinct in the port
     *         interface.
     * @throws com.sonyericsson.cs.ma.tess.api.ServiceException
     */
    public String readDeviceName() throws ServiceException {
        try {
            return deviceProtocol.getPhoneName(getActiveChannel());
        } catch (IOException e) {
            throw new ServiceException(protocolName, ErrorSource.current(), -207, e);
        }
    }

    /**
     * Gives a string representing the device HW engineering ID distinct in the
     * port interface.
     *
     * @return A string representing the device HW engineering ID distinct in
     *         the port interface.
     * @throws com.sonyericsson.cs.ma.tess.api.ServiceException
     */
    public String readEngineerID() throws ServiceException {
        try {
            return deviceProtocol.getEngineerId(getActiveChannel());
        } catch (IOException e) {
            throw new ServiceException(protocolName, ErrorSource.current(), -207, e);
        }
    }

    /**
     * Gives a string representing the device IMEI distinct in the port
     * interface.
     *
     * @return A string representing the device IMEI distinct in the port
     *         interface.
     * @throws com.sonyericsson.cs.ma.tess.api.ServiceException
     */
    public String readIMEI() throws ServiceException {
        try {
            return deviceProtocol.getImei(getActiveChannel());
        } catch (IOException e) {
            throw new ServiceException(protocolName, ErrorSource.current(), -207, e);
        }
    }

    /**
     * Gives a string representing the device loader version distinct in the
     * port interface.
     *
     * @return A string representing the device loader version distinct in the
     *         port interface.
     * @throws com.sonyericsson.cs.ma.tess.api.ServiceException
     */
    public String readLoaderVersion() throws ServiceException {
        try {
            return deviceProtocol.getLoaderVersion(getActiveChannel());
        } catch (IOException e) {
            throw new ServiceException(protocolName, ErrorSource.current(), -207, e);
        }
    }

    /**
     * Gives a string representing the device model ID distinct in the port
     * interface.
     *
     * @return A string representing the device model ID distinct in the port
     *         interface.
     * @throws com.sonyericsson.cs.ma.tess.api.ServiceException
     */
    public String readModelID() throws ServiceException {
        try {
            return deviceProtocol.getModelId(getActiveChannel());
        } catch (IOException e) {
            throw new ServiceException(protocolName, ErrorSource.current(), -207, e);
        }
    }

    /**
     * Gives a string representing the device protocol version distinct in
     * the port interface.
     *
     * @return A string representing the device protocol version distinct in
     *         the port interface.
     * @throws com.sonyericsson.cs.ma.tess.api.ServiceException
     */
    public String readProtocolVersion() throws ServiceException {
        try {
            return deviceProtocol.getProtocolVersion(getActiveChannel());
        } catch (IOException e) {
            throw new ServiceException(protocolName, ErrorSource.current(), -207, e);
        }
    }

    /**
     * Gives a string representing the CE version distinct in the port
     * interface.
     *
     * @return A string representing the CE version distinct in the port
     *         interface.
     * @throws com.sonyericsson.cs.ma.tess.api.ServiceException
     */
    public String readCEVersion() throws ServiceException {
        try {
            return deviceProtocol.getCEVersion(getActiveChannel());
        } catch (IOException e) {
            throw new ServiceException(protocolName, ErrorSource.current(), -207, e);
        }
    }

    /**
     * Gives a string representing the device serial number distinct in the port
     * interface.
     *
     * @return A string representing the device serial number distinct in the
     *         port interface.
     * @throws com.sonyericsson.cs.ma.tess.api.ServiceException
     */
    public String readSerialNumber() throws ServiceException {
        try {
            return deviceProtocol.getSerialNumber(getActiveChannel());
        } catch (IOException e) {
            throw new ServiceException(protocolName, ErrorSource.current(), -207, e);
        }
    }

    /**
     * Gives a string representing the device ROM version.
     *
     * @return A string representing the device ROM version.
     * @throws com.sonyericsson.cs.ma.tess.api.ServiceException
     */
    public String readROMVersion() throws ServiceException {
        try {
            return deviceProtocol.getROMVersion(getActiveChannel());
        } catch (IOException e) {
            throw new ServiceException(protocolName, ErrorSource.current(), -207, e);
        }
    }

    /**
     * Gives a string representing the CV SKU ID distinct in the port
     * interface.
     *
     * @return A string representing the CV SKU ID distinct in the port
     *         interface.
     * @throws com.sonyericsson.cs.ma.tess.api.ServiceException
     */
    public String readSKUID() throws ServiceException {
        try {
            return deviceProtocol.getSKUID(getActiveChannel());
        } catch (IOException e) {
            throw new ServiceException(protocolName, ErrorSource.current(), -207, e);
        }
    }

    /**
     * Gives a string representing the CV SW ID distinct in the port interface.
     *
     * @return A string representing the CV SW ID distinct in the port
     *         interface.
     * @throws com.sonyericsson.cs.ma.tess.api.ServiceException
     */
    public String readSoftwareID() throws ServiceException {
        try {
            return deviceProtocol.getSoftwareId(getActiveChannel());
        } catch (IOException e) {
            throw new ServiceException(protocolName, ErrorSource.current(), -207, e);
        }
    }

    /**
     * Gives a string representing the CV SW version distinct in the port
     * interface.
     *
     * @return A string representing the CV SW version distinct in the port
     *         interface.
     * @throws com.sonyericsson.cs.ma.tess.api.ServiceException
     */
    public String readSoftwareVersion() throws ServiceException {
        try {
            return deviceProtocol.getSoftwareVersion(getActiveChannel());
        } catch (IOException e) {
            throw new ServiceException(protocolName, ErrorSource.current(), -207, e);
        }
    }

}
