/*
 * Sends a file to a memory card and picks which inserted drive a device uses, both through the
 * native disk layer. getDriveList asks that layer for the inserted disks and fails with a
 * NO_MEMCARD result when it reports none. setDriveLetter calls getDriveList, takes the first
 * character of the chosen entry and registers it for the device in CharRegistry. sendFile looks
 * that character up again for the same device and passes it to the transfer, so the drive should
 * be chosen first. Error messages come from a table built once when the class loads.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.protocols.memstick.MemoryStickProtocol;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.error.source.ErrorSource;
import com.sonyericsson.cs.ma3.serviceclient.core.zip.FileSource;
import com.sonyericsson.cs.memstick.api.CharRegistry;
import com.sonyericsson.cs.memstick.api.DiskAccess;
import com.sonyericsson.cs.memstick.provider.NativeLayerProvider;

import java.io.IOException;
import java.io.InputStream;

class MemoryStickProtocolImpl implements MemoryStickProtocol {

    private static final String protocolName;
    private static final String[] strings;

    static {
        strings = new String[] {
                decode(""), decode(""), decode("")
        };
        // Used only as the source name of the error raised by getDriveList.
        protocolName = MemoryStickProtocol.class.getSimpleName();
    }

    /**
     * Decodes a string stored XOR-encoded with a repeating five-value key.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            // The key repeats every five characters: index 7 gives 7 % 5 = 2, so that character is
            // XORed with 80.
            switch (index % 5) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    private final ProgressMonitor progressMonitor;
    private final Device device;


    MemoryStickProtocolImpl(final Device device, final ProgressMonitor progressMonitor) {
        this.device = device;
        this.progressMonitor = progressMonitor;
    }

    /**
     * Sends a file to the memory card.
     *
     * @param tessFile the file to send.
     */
    public void sendFile(final TessFile tessFile) throws ServiceException {
        InputStream is = null;
        // A native layer is fetched on each call; none is kept in a field.
        final DiskAccess memCardCommunicator = NativeLayerProvider.getNativeLayer();
        final FileSource fileSource = FileSource.fromTessFile(tessFile);
        try {
            is = fileSource.openStream(progressMonitor);
            // The TessFile's size is passed as the length. The drive character is the one
            // setDriveLetter registered for this device.
            memCardCommunicator.transfer(is, tessFile.getFileSize(), CharRegistry.lookup(device));
        } catch (final IOException e) {
            throw new ServiceException(strings[1], e);
        } finally {
            StreamUtils.closeInputStream(is);
        }
    }

    /**
     * @return the drives reported by the memory card communicator
     * @throws ServiceException if no drive is reported
     */
    public String[] getDriveList() throws ServiceException {
        final DiskAccess memCardCommunicator = NativeLayerProvider.getNativeLayer();
        final String[] ret = memCardCommunicator.listInsertedDisks();
        // A null result and an empty array are treated the same: no memory card.
        if (ret == null || ret.length == 0) {
            // Error code 12 with result type NO_MEMCARD. The cause is null because no exception
            // was thrown.
            throw new ServiceException(protocolName, ErrorSource.current(), 12,
                    ServiceResultType.NO_MEMCARD, strings[0], null);
        } else {
            return ret;
        }
    }

    /**
     * Set the drive letter for the device
     *
     * @param driveNum int index that reference a drive returned from getDriveList.
     */
    public void setDriveLetter(final int driveNum) throws ServiceException {
        // getDriveList throws when no disk is inserted, so the index below is never tried on an
        // empty list.
        final String[] driveList = getDriveList();
        char driveLetter;
        try {
            // Only the first character of the entry is used. A negative driveNum, or one not below
            // the list length, becomes a ServiceException naming the index.
            driveLetter = driveList[driveNum].charAt(0);
        } catch (final ArrayIndexOutOfBoundsException e) {
            throw new ServiceException(strings[2] + driveNum, e);
        }
        // Stored per device, so a later sendFile for this device reads it back through
        // CharRegistry.lookup.
        CharRegistry.register(device, driveLetter);
    }

}
