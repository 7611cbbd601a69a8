/*
 * Adapts the device-level S1 protocol service, looked up through OSGi at construction, to the
 * S1Protocol interface: each public operation fetches the device's active communication channel,
 * delegates, and wraps IOException into a ServiceException with a code for that operation. The
 * only changing state is the open data area, which openDataArea, closeDataArea and shutdownDevice
 * maintain and which backup, restore, unit read and unit write require to be set first. TA content
 * from a stream, a restore file or a zip entry goes through sendTAStream, which switches to the
 * area named in the TA data and then reopens the previous area. Zip sources are read entry by
 * entry, and entries are sent according to how their names end. Message texts come from a static
 * table built when the class loads.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol;

import com.sonyericsson.cs.service.ServiceLookup;
import com.sonyericsson.cs.service.BundleServiceLookup;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtilityImpl;
import com.sonyericsson.cs.device.protocol.filesystem.PartitionEntry;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.ta.TAFileParser;
import com.sonyericsson.cs.ma.domain.ta.TAStreamParser;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.fc.domain.file.source.FileSourceType;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.ServiceRuntimeException;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.memory.Partition;
import com.sonyericsson.cs.ma.tess.api.protocols.DataArea;
import com.sonyericsson.cs.ma.tess.api.protocols.VersionResponse;
import com.sonyericsson.cs.ma.tess.api.protocols.s1.S1Protocol;
import com.sonyericsson.cs.ma3.common.security.SECSUnitData;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.secs.DongleException;
import com.sonyericsson.cs.ma3.secs.SECSService;
import com.sonyericsson.cs.ma3.secs.SecsAuthException;
import com.sonyericsson.cs.ma3.secs.SecsMessage;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.error.source.ErrorSource;
import com.sonyericsson.cs.ma3.serviceclient.core.service.config.ServiceConfig;
import com.sonyericsson.cs.ma3.serviceclient.core.transactionid.DeviceIdentity;
import com.sonyericsson.cs.ma3.serviceclient.core.transactionid.SecsTransactionIdRequester;
import com.sonyericsson.cs.ma3.serviceclient.core.zip.DataAreaBackup;
import com.sonyericsson.cs.ma3.serviceclient.core.zip.FileSource;
import com.sonyericsson.cs.ma3.serviceclient.core.zip.PartitionInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SignatureException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

/**
 * Implementation of the S1 protocol that delegates to the device S1 protocol service.
 */
class S1ProtocolClient implements S1Protocol {

    /**
     * Simple name of the device S1Protocol interface, set in the second static block and passed as
     * the tag of every ServiceException thrown here.
     */
    private static final String tag;

    /**
     * Read only by getS1SIMLockSignature to build the DeviceIdentity; the constructor does not
     * check it for null.
     */
    private final ServiceConfig context;

    /**
     * Source of the communication channel, asked again on each call so a channel that changes
     * between calls is picked up.
     */
    private final Device deviceEntity;

    /**
     * Handed to FileSource.openStream whenever a file or zip source is opened.
     */
    private final ProgressMonitor progressMonitor;

    /**
     * Device-level service obtained in the constructor; every device operation in this class
     * delegates to it.
     */
    private com.sonyericsson.cs.device.io.s1.S1Protocol s1Protocol;

    /**
     * Created in the second static block; used for debug output while zip entries are processed.
     */
    private static LoggerInterface logger;

    /**
     * Currently open data area, or null when none is open; it is set only after openTa succeeds
     * and cleared only after closeTa succeeds, so it follows the last confirmed device state.
     */
    private DataArea dataArea;

    /**
     * Constructor
     *
     * @throws IllegalArgumentException if device or progress monitor is null
     */
    S1ProtocolClient(final Device device, final ServiceConfig context, final ProgressMonitor progressMonitor) {
        // Both device and progress monitor must be non-null; context is taken as given.
        if (device != null && progressMonitor != null) {
            this.context = context;
            deviceEntity = device;
            this.progressMonitor = progressMonitor;
            // Bundle context of the bundle that loaded this class, used to reach the OSGi service
            // registry.
            BundleContext bundleContext = FrameworkUtil.getBundle(getClass()).getBundleContext();

            ProtocolServiceUtilityImpl protocolServiceUtility = new ProtocolServiceUtilityImpl(bundleContext);
            // The service is found by a name from the messages table and cast to the device
            // S1Protocol type, so a service of another type fails here with a ClassCastException.
            s1Protocol = (com.sonyericsson.cs.device.io.s1.S1Protocol) protocolServiceUtility
                    .getProtocolService(messages[21]);
        } else {
            throw new IllegalArgumentException(messages[20]);
        }
    }

    /**
     * Reads every TA unit of the open area over the channel and stores them, together with the
     * area, in the named file through DataAreaBackup; openDataArea must have been called first.
     */
    @Override
    public void backupDataArea(final String fileName) throws ServiceException {
        // Without an open area nothing is read from the device.
        if (this.dataArea == null) {
            throw new ServiceRuntimeException(ServiceResultType.SERVICE_CORRUPT, messages[43], null);
        }
        List<TAUnit> backupList;
        try {
            backupList = this.s1Protocol.readAllTA(getChannel());
        } catch (final IOException ioException) {
            // Read and write failures share this code and differ only in their message.
            throw new ServiceException(tag, ErrorSource.current(), -300, messages[41] + this.dataArea + messages[44], ioException);
        }
        try {
            DataAreaBackup.backup(fileName, this.dataArea, backupList);
        } catch (final BackendException e) {
            throw new ServiceException(tag, ErrorSource.current(), -300, messages[42] + this.dataArea + messages[40] + fileName, e);
        }
    }

    /**
     * DataAreaBackup.restore returns the stored bytes for the current area, and they are replayed
     * as a TA stream with file id -1 and no data modifications.
     */
    @Override
    public void restoreDataArea(final String fileName) throws ServiceException {
        if (this.dataArea == null) {
            // An open area is required, as for backup, read and write.
            throw new ServiceRuntimeException(messages[19]);
        }

        byte[] data = null;
        try {
            data = DataAreaBackup.restore(fileName, this.dataArea);
        } catch (final BackendException e) {
            throw new ServiceException(tag, ErrorSource.current(), -308, messages[31] + this.dataArea + messages[30] + fileName, e);
        }
        try {
            // Only LocalIoException is wrapped here; a ServiceException from the area switching
            // inside sendTAStream reaches the caller as is.
            this.sendTAStream(new ByteArrayInputStream(data), -1, null);
        } catch (final LocalIoException ex) {
            throw new ServiceException(tag, ErrorSource.current(), -301, messages[29] + this.dataArea + messages[32] + fileName, ex);
        }
    }

    /**
     * Copies each PartitionEntry field by field into a PartitionInfo in the same order; a device
     * reply with no entries yields an empty array.
     */
    @Override
    public Partition[] getPartitionList(final int type) throws ServiceException {
        try {
            PartitionEntry[] partitionArray = this.s1Protocol.getPartitionList(getChannel(), type);
            final PartitionInfo[] partitions = new PartitionInfo[partitionArray.length];
            for (int i = 0; i < partitions.length; i++) {
                partitions[i] = new PartitionInfo(partitionArray[i].getId(), partitionArray[i].getOffset(),
                        partitionArray[i].getSize(), partitionArray[i].getAttributes());
            }
            return partitions;
        } catch (final IOException ex) {
            throw new ServiceException(tag, ErrorSource.current(), -310, ex);
        }
    }

    @Override
    public byte[] readMemoryImage(final long address, final long blockLength, final int blockSize, final long covAddress) throws ServiceException {
        try {
            // Parameters are passed through unchanged, and the device reply is returned as is.
            return this.s1Protocol.readMemoryImage(getChannel(), address, blockLength, blockSize, covAddress);
        } catch (final IOException ex) {
            throw new ServiceException(tag, ErrorSource.current(), -311, ex);
        }
    }

    @Override
    public byte[] bindToHardware(byte[] payload) throws ServiceException {
        try {
            // Sends the payload and returns the device's reply bytes unchanged.
            return this.s1Protocol.bindToHardware(getChannel(), payload);
        } catch(IOException ioEx) {
            throw new ServiceException(tag, ErrorSource.current(), -302, ioEx);
        }
    }

    @Override
    public void sendTAFileFromStream(final InputStream inputStream) throws ServiceException {
        try {
            this.sendTAStream(inputStream, -1, null);
        } catch (final IOException ex1) {
            // IOException, including LocalIoException from sendTAStream, is wrapped; a
            // ServiceException from opening areas passes through unwrapped.
            throw new ServiceException(tag, ErrorSource.current(), -303, ex1);
        } finally {
            StreamUtils.closeInputStream(inputStream);
        }
    }

    @Override
    public void sendFile(final TessFile file) throws ServiceException {
        // Instead of reading the stream directly, this is done according to the
        // file type.
        FileSource fileSource = FileSource.fromTessFile(file);
        // The type decides which protocol call handles the stream.
        FileSourceType fileType = fileSource.getFileType();
        InputStream inputStream = null;
        try {
            // Opened before the switch for every type, so the finally block always has something
            // to close once this succeeds.
            inputStream = fileSource.openStream(this.progressMonitor);
            switch (fileType) {
            case LOADER_FILE:
                this.s1Protocol.sendSinLoader(getChannel(), inputStream);
                break;
            case SOFTWARE_FILE:
                this.s1Protocol.sendSinFile(getChannel(), inputStream);
                break;
            case TA_FILE:
                // TA files carry their own id and data modifications into sendTAStream.
                this.sendTAStream(inputStream, fileSource.getId(), fileSource.getModifyDataContents());
                break;
            case SIN_ZIP_FILE:
                // sendZipEntries opens its own stream from the source; the stream opened above is
                // not read for zips and is closed in the finally block. A null exclusion list
                // means every matching entry is sent.
                this.sendZipEntries(fileSource, null);
                break;
            default:
                // Types other than these four are rejected after the stream is opened but before
                // anything is sent.
                throw new IllegalArgumentException(messages[4] + fileType);
            }
        } catch (final IOException ex1) {
            throw new ServiceException(tag, ErrorSource.current(), -304, messages[16] + file + messages[15]
                    + fileType, ex1);
        } finally {
            StreamUtils.closeInputStream(inputStream);
        }
    }

    @Override
    public void sendZipFile(final TessFile file, final String[] filesToExclude) throws ServiceException {
        // A null or empty exclusion list is rejected here; sendFile with a zip source is the path
        // that sends entries with no exclusions.
        if (filesToExclude == null || filesToExclude.length == 0) {
            throw new IllegalArgumentException(messages[33]);
        }
        this.sendZipEntries(FileSource.fromTessFile(file), filesToExclude);
    }

    @Override
    public void sendFileInZipFile(final TessFile file, final String filename) throws ServiceException {
        // A null or empty name is rejected before the zip is opened.
        if (filename == null || filename.length() == 0) {
            throw new IllegalArgumentException(messages[33]);
        }
        // Only the first entry whose name matches is sent.
        this.sendMatchingZipEntries(FileSource.fromTessFile(file), filename);
    }

    /**
     * Copies the rig units into new SECSUnitData objects, gets a transaction id for this device,
     * asks the SECS service to sign the units for the rig, and returns the signed units copied
     * into new objects in the order returned.
     */
    @Override
    public SECSUnitData[] getS1SIMLockSignature(final SECSUnitData[] rigDataUnits, final String rigName) throws ServiceRuntimeException {
        // Output array has one slot per input unit, filled in the same order.
        com.sonyericsson.cs.ma3.common.security.SECSUnitData[] s1SimLockUnits = new com.sonyericsson.cs.ma3.common.security.SECSUnitData[rigDataUnits.length];
        int i = 0;
        for (SECSUnitData unit : rigDataUnits) {
            s1SimLockUnits[i++] = new com.sonyericsson.cs.ma3.common.security.SECSUnitData(unit.getUnitName(), unit.getUnitData());
        }

        // The SECSService is looked up through a bundle lookup named from the messages table.
        SECSService secsService = (SECSService) ((ServiceLookup) new BundleServiceLookup(messages[38])).getService(SECSService.class);
        // Without the service no backend request is made.
        if (secsService == null) {
            throw new ServiceRuntimeException(messages[37]);
        }

        com.sonyericsson.cs.ma3.common.security.SECSUnitData[] s1SimLockSignature = null;
        try {
            DeviceIdentity device = DeviceIdentity.fromDeviceInfo(this.context);
            // A missing device identity is raised as SecsAuthException so it is reported with the
            // same result type as other authentication failures.
            if (device == null) {
                throw new SecsAuthException(messages[39], null);
            }
            // The transaction id request uses the service's auth certificate and the device
            // identity; its id and signature go with the signature request.
            SecsMessage secsMsg = SecsTransactionIdRequester.requestTransactionId(secsService.getAuthCert(), device);
            s1SimLockSignature = secsService.getS1SimlockSignature(s1SimLockUnits, rigName, secsMsg.getTransactionId(), secsMsg.getSignature());
        } catch (SecsAuthException e) {
            throw new ServiceRuntimeException(ServiceResultType.USER_NOT_ALLOWED_TO_USE_ACTIVATION_DONGLE,
                messages[34], e);
        } catch (DongleException e) {
            throw new ServiceRuntimeException(ServiceResultType.NO_ACTIVATION_DONGLE,
                messages[35] + e.getReason(), e);
        } catch (SignatureException e) {
            throw new ServiceRuntimeException(ServiceResultType.SERVICE_CORRUPT, e.getMessage(), e);
        } catch (BackendException e) {
            throw new ServiceRuntimeException(ServiceResultType.BACKEND_COMMUNICATION_FAILED,
                messages[36] + e.getMessage(), e);
        }

        // Sized to the number of units the service returned, which can differ from the number
        // sent.
        SECSUnitData[] backendRigUnits = new SECSUnitData[s1SimLockSignature.length];

        i = 0;
        for(com.sonyericsson.cs.ma3.common.security.SECSUnitData unit : s1SimLockSignature ) {
            backendRigUnits[i++] = new SECSUnitData(unit.getUnitName(), unit.getUnitData() );
        }
        return backendRigUnits;
    }

    @Override
    public byte[] readDataArea(final long unitId) throws ServiceException {
        if (this.dataArea == null) {
            throw new ServiceRuntimeException(messages[19]);
        }
        try {
            final TAUnit unit = this.s1Protocol.readTaUnit(getChannel(), unitId);
            return unit.getUnitData();
        } catch (final IOException ex) {
            // The unit id appears in hexadecimal in the message, for example id 4660 is shown as
            // 1234.
            throw new ServiceException(tag, ErrorSource.current(), -308, messages[23] + this.dataArea + messages[24] + Long.toHexString(unitId), ex);
        }
    }

    @Override
    public void writeToDataArea(final long unitId, final byte[] unitData) throws ServiceException {
        if (this.dataArea == null) {
            throw new ServiceRuntimeException(messages[19]);
        }
        try {
            final TAUnit unit = new TAUnit(unitId, unitData);
            this.s1Protocol.writeTaUnit(getChannel(), unit);
        } catch (final IOException ex) {
            throw new ServiceException(tag, ErrorSource.current(), -308, messages[17] + Long.toHexString(unitId) + messages[18] + this.dataArea, ex);
        }
    }

    @Override
    public void openDataArea(final DataArea area) throws ServiceException {
        // Only TA and MISC_TA can be opened; any other value, including null, is rejected before
        // any device traffic.
        if (area != DataArea.TA && area != DataArea.MISC_TA) {
            throw new IllegalArgumentException(messages[28] + area + "");
        }
        // Asking for the area that is already open sends nothing to the device.
        if (this.dataArea == area) {
            return; // already open
        }
        // The device is told to close the current area before another one is opened.
        if (this.dataArea != null) {
            try {
                // close open data area first
                this.s1Protocol.closeTa(getChannel());
            } catch (final IOException ex1) {
                throw new ServiceException(tag, ErrorSource.current(), -308, messages[25] + this.dataArea + messages[27] + area, ex1);
            }
            // Cleared before the new open is tried, so if that open fails the field stays null,
            // matching a device with no open area.
            this.dataArea = null;
        }
        try {
            this.s1Protocol.openTa(getChannel(), area.toInt());
        } catch (final IOException ex2) {
            throw new ServiceException(tag, ErrorSource.current(), -308, messages[26] + area, ex2);
        }
        // Recorded only after the device accepted the open.
        this.dataArea = area;
    }

    @Override
    public void closeDataArea() throws ServiceException {
        // Closing when no area is open is a no-op.
        if (this.dataArea == null) {
            return;
        }
        try {
            this.s1Protocol.closeTa(getChannel());
        } catch (final IOException ex2) {
            // On failure the field keeps the area, so a later close is tried again.
            throw new ServiceException(tag, ErrorSource.current(), -308, messages[25] + this.dataArea, ex2);
        }
        this.dataArea = null;

    }

    @Override
    public void setLoaderConfiguration(final byte[] payload, final byte[] digest) throws ServiceException {
        try {
            // Payload and digest are passed unchanged; failures are wrapped with their own code.
            this.s1Protocol.setLoaderConfiguration(getChannel(), payload, digest);
        } catch (final IOException ex) {
            throw new ServiceException(tag, ErrorSource.current(), -307, ex);
        }
    }

    @Override
    public void shutdownDevice(final ShutdownMode shutdownMode) throws ServiceException {
        try {
            // Any open area is closed first; if that close fails, its ServiceException reaches the
            // caller unwrapped and the shutdown is not sent.
            this.closeDataArea();
            // The mode is sent in its string form.
            this.s1Protocol.shutdown(getChannel(), shutdownMode.toString());
        } catch (final IOException ex) {
            throw new ServiceException(tag, ErrorSource.current(), -309, messages[2] + shutdownMode
                    + messages[1], ex);
        }
    }

    /**
     * Gets the communication channel used to send the file to the device.
     *
     * @return the {@link GenericCommunicationChannel} valid at the moment
     */
    private GenericCommunicationChannel getChannel() {
        // Asked on every call rather than cached, so each operation uses the channel that is
        // active at that moment.
        return this.deviceEntity.getActiveCommunicationChannel();
    }

    @Override
    public boolean readSIMLockStatus() throws ServiceException {
        try {
            // Returns the device's lock flag directly; this shares its error code with
            // getPartitionList.
            return this.s1Protocol.isSIMLocked(getChannel());
        } catch (final IOException e) {
            throw new ServiceException(tag, ErrorSource.current(), -310, e);
        }
    }

    @Override
    public VersionResponse getVersionResponse() {
        // Builds a new response on each call around the same device and protocol service; nothing
        // is sent to the device here.
        return new DeviceVersionResponse(this.deviceEntity, this.s1Protocol);
    }

    //----------------------------------------------------------------------------------------------------
    // Private methods

    /**
     * Parses and sends a TA file onto the device. For this method the stream
     * should be a TA file.
     *
     * @param inputStream
     * @param fileId
     * @param modifyDataContents
     * @throws ServiceException
     * @throws LocalIoException
     */
    private void sendTAStream(final InputStream inputStream, final long fileId, final ModifyDataContent[] modifyDataContents)
            throws ServiceException, LocalIoException {
        // The parser reads the TA header from the stream and decides the target area: partition 1
        // is TA, 2 is MISC_TA, any other value is rejected before any area is touched.
        final TAFileParser parser = new TAStreamParser(inputStream);
        DataArea area;
        if (parser.getPartition() == 1) {
            area = DataArea.TA;
        } else if (parser.getPartition() == 2) {
            area = DataArea.MISC_TA;
        } else {
            throw new IllegalArgumentException(messages[0] + parser.getPartition());
        }
        // Remembered so the caller's area can be reopened afterwards; for example with MISC_TA
        // open and a partition 1 file, MISC_TA is closed, TA opened, the file sent, TA closed and
        // MISC_TA reopened.
        final DataArea previousArea = this.dataArea;
        this.openDataArea(area);
        this.s1Protocol.sendTAFile(this.getChannel(), parser, fileId, modifyDataContents);
        // When no area was open before, the area chosen by the TA data stays open afterwards; if
        // sendTAFile throws, no reopening takes place.
        if (previousArea != null) {
            this.openDataArea(previousArea);
        }
    }

    /**
     * Sends the SIN and TA entries of a zip file source, skipping the excluded entries.
     * TA entries make use of the file source's file id and modify data contents.
     *
     * @param entryFileSource is the file source that represents the zip file.
     * @param filesToExclude, list of files that should not be extracted from the zip file
     * @throws ServiceException
     *             if an error occurred during the send operation.
     */
    private void sendZipEntries(final FileSource entryFileSource, final String[] filesToExclude) throws ServiceException {
        FileSourceType fileType = entryFileSource.getFileType();
        // Only sources of type SIN_ZIP_FILE are accepted; anything else is rejected before the
        // source is opened.
        if (fileType != FileSourceType.SIN_ZIP_FILE) {
            throw new IllegalArgumentException(messages[4] + fileType + messages[11]
                    + FileSourceType.SIN_ZIP_FILE + messages[3]);
        }

        InputStream fis = null;
        try {
            fis = entryFileSource.openStream(this.progressMonitor);
            // The protocol calls read from zin itself, which yields only the current entry's bytes
            // until the next entry is requested.
            ZipInputStream zin = new ZipInputStream(fis);
            ZipEntry ze = null;

            while ((ze = zin.getNextEntry()) != null) {
                // The lower-cased name is used both for the exclusion check and for the
                // name-ending checks.
                String curFilename = ze.getName().toLowerCase();
                // Excluded entries are skipped without being read but still go through closeEntry.
                if (containsIgnoreCase(filesToExclude, curFilename)) {
                    // file should be excluded. Found in filesToExclude array
                } else if (curFilename.endsWith(messages[5])) {
                    logger.debug(messages[12] + curFilename);
                    this.s1Protocol.sendSinFile(this.getChannel(), zin);
                    logger.debug(messages[7] + curFilename + messages[8]);
                } else if (curFilename.endsWith(messages[10])) {
                    logger.debug(messages[12] + curFilename);
                    // Every TA entry of the zip gets the same file id and data modifications from
                    // the source.
                    this.sendTAStream(zin, entryFileSource.getId(), entryFileSource.getModifyDataContents());
                    logger.debug(messages[7] + curFilename + messages[8]);
                } else {
                    // zipped file is of unsupported type
                    logger.debug(messages[14] + curFilename);
                }
                // Skips any bytes of the entry that were not read so the next entry starts
                // cleanly.
                zin.closeEntry();
            }
        } catch (final IOException ex) {
            // Any read or send failure ends the loop, so entries after the failing one are not
            // sent.
            throw new ServiceException(tag, ErrorSource.current(), -305, messages[6] + entryFileSource, ex);
        } finally {
            // The underlying source stream is closed in every case, success or failure.
            StreamUtils.closeInputStream(fis);
        }
    }

    /**
     * Sends the zip archive entry matching the given file name. First match is sent and
     * rest are ignored.
     *
     * TA entries make use of the file source's file id and modify data contents.
     *
     * @param entryFileSource is the file source that represents the zip file.
     * @param fileNameInZip, name of file to extract
     * @throws ServiceException
     *             if an error occurred during the send operation.
     */
    private void sendMatchingZipEntries(final FileSource entryFileSource, final String fileNameInZip) throws ServiceException {
        FileSourceType fileType = entryFileSource.getFileType();
        if (fileType != FileSourceType.SIN_ZIP_FILE) {
            throw new IllegalArgumentException(messages[4] + fileType + messages[11]
                    + FileSourceType.SIN_ZIP_FILE + messages[3]);
        }

        InputStream fis = null;
        try {
            fis = entryFileSource.openStream(this.progressMonitor);
            ZipInputStream zin = new ZipInputStream(fis);
            ZipEntry ze = null;
            boolean fileFound = false;
            // The loop ends at the end of the archive or once a match has been handled; when no
            // entry matches, nothing is sent and no error is raised.
            while ((ze = zin.getNextEntry()) != null && !fileFound) {// Iterate zip file until file is found and it is closed.
                String curFilename = ze.getName().toLowerCase();
                // A null or empty pattern never matches, so no entry would be sent for it.
                if (equalsIgnoreCase2(fileNameInZip, curFilename)) {
                    fileFound = true;
                    // A matching entry of another kind is only logged, and the loop still ends
                    // because fileFound is already true.
                    if (curFilename.endsWith(messages[5])) {
                        logger.debug(messages[12] + curFilename);
                        this.s1Protocol.sendSinFile(this.getChannel(), zin);
                        logger.debug(messages[7] + curFilename + messages[8]);
                    } else if (curFilename.endsWith(messages[10])) {
                        logger.debug(messages[12] + curFilename);
                        this.sendTAStream(zin, entryFileSource.getId(), entryFileSource.getModifyDataContents());
                        logger.debug(messages[7] + curFilename + messages[8]);
                    } else {
                        // zipped file is of unsupported type
                        logger.debug(messages[9] + curFilename);
                    }
                }
                zin.closeEntry();
            }
        } catch (final IOException ex) {
            throw new ServiceException(tag, ErrorSource.current(), -305, messages[6] + entryFileSource, ex);
        } finally {
            StreamUtils.closeInputStream(fis);
        }
    }

    /**
     * Compares two strings and returns true if they are equal. Ignore
     * case when comparing.
     *
     * @param pattern to find
     * @param candidate is a string from zip file.
     * @return boolean if matching string found
     */
    private boolean equalsIgnoreCase2(String pattern, String candidate) {
        // Returns false for a null or empty pattern; otherwise the result of a case-insensitive
        // comparison, logging each match.
        boolean retVal = false;
        if (pattern != null && pattern.length() != 0) {
            if (pattern.equalsIgnoreCase(candidate)) {
                logger.debug(messages[13] + candidate);
                retVal = true;
            }
        }
        return retVal;
    }

    /**
     * Checks whether the list contains the given string. Ignore
     * case when comparing.
     *
     * @param stringList to match
     * @param string to find
     * @return boolean if matching string found in given list
     */
    private boolean containsIgnoreCase(String[] stringList, String string) {
        boolean retVal = false;
        // A null or empty list means nothing is excluded.
        if (stringList == null || stringList.length == 0) {
            // Just return false
        } else {

            // Stops at the first case-insensitive match and logs it.
            for (String curString : stringList) {
                if (curString.equalsIgnoreCase(string)) {
                    logger.debug(messages[22] + string);
                    retVal = true;
                    break;
                }
            }
        }
        return retVal;
    }

    /**
     * Table of 45 message texts built once in the static block below and indexed throughout the
     * class for exception and log text.
     */
    private static final String[] messages;
    static {
        String[] encodedStrings = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        // Sized to the 45 entries of encodedStrings, one output per entry in the same order.
        String[] stringArray = new String[45];

        // each string is XOR-decoded with a repeating five-character key
        for (int stringIndex = 0; stringIndex < stringArray.length; stringIndex++) {
            // Each character is XORed with keyAt of its position, so characters 0 and 5 use the
            // same key value, as do 2 and 7.
            char[] chars = encodedStrings[stringIndex].toCharArray();
            int i = 0;
            while (i < chars.length) {
                chars[i] = (char) (chars[i] ^ keyAt(i));
                i++;
            }
            // Interning makes equal texts share one String instance.
            stringArray[stringIndex] = new String(chars).intern();
        }
        messages = stringArray;
    }

    /**
     * Picks the key value for a character position from position modulo 5; the decoding loop
     * passes only non-negative positions.
     */
    private static int keyAt(int position) {
        switch (position % 5) {
        case 0:
            return 98;
        case 1:
            return 62;
        case 2:
            return 98;
        case 3:
            return 69;
        default:
            return 44;
        }
    }

    static {
        // Runs after the messages block because static initializers run in the order written;
        // neither block uses values set by the other.
        tag = com.sonyericsson.cs.device.io.s1.S1Protocol.class.getSimpleName();
        logger = LoggingHandler.createLogger();
    }
}
