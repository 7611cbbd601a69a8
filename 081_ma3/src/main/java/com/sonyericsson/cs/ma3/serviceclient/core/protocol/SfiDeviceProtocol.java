/*
 * Adapts a lower-level SFI protocol service, found through OSGi at construction, to the
 * SFIProtocol interface used by callers. The identity getters and enterFlashMode each pass the
 * device's active channel to the matching service call and turn an IOException into a
 * ServiceException with a message from the strings table. sendAPImage and sendBPImage open an
 * image through FileSource, read it as a ZIP archive and stream each entry to the device in order,
 * reporting progress to the monitor given at construction. The lookup happens once, so the
 * constructor must run inside an OSGi framework where this class belongs to a bundle.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol;

import com.sonyericsson.cs.device.protocol.ProtocolServiceUtilityImpl;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.protocols.sfi.SFIProtocol;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.zip.FileSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

/**
 * Implements SFIProtocol using a protocol service
 */
class SfiDeviceProtocol implements SFIProtocol {

    private Device device;
    /**
     * Passed to FileSource.openStream on each image transfer, so one monitor receives progress for
     * every image sent through this instance.
     */
    private ProgressMonitor progressMonitor;
    /**
     * Resolved once in the constructor and reused afterwards; it is the device-io SFIProtocol, a
     * different type from the interface this class implements.
     */
    private com.sonyericsson.cs.device.io.sfi.SFIProtocol sfiProtocol;

    /**
     * Type codes sent with the successive entries of a BP image
     */
    private static final int[] partTypes = {
        0,
        1,
        3,
        2
    };

    /**
     * Constructs a SFIProtocol
     *
     * @param device
     *            device to perform upgrades on
     * @param progressMonitor
     *            monitor to receive progress updates from
     * @throws IllegalArgumentException
     *             if any argument is null
     */
    SfiDeviceProtocol(Device device, ProgressMonitor progressMonitor) {
        // Checked before the service lookup, so a null argument fails with
        // IllegalArgumentException without touching OSGi.
        if (device == null || progressMonitor == null) {
            throw new IllegalArgumentException(strings[3]);
        }
        this.device = device;
        this.progressMonitor = progressMonitor;

        Bundle bundle = FrameworkUtil.getBundle(getClass());
        BundleContext context = bundle.getBundleContext();
        // The service is looked up under the name strings[2] and cast, so a service of another
        // type would fail here with ClassCastException.
        sfiProtocol = (com.sonyericsson.cs.device.io.sfi.SFIProtocol) new ProtocolServiceUtilityImpl(context)
            .getProtocolService(strings[2]);
    }

    @Override
    public String getImei() throws ServiceException {
        try {
            return sfiProtocol.getImei(device.getActiveCommunicationChannel());
        } catch (IOException e) {
            throw new ServiceException(strings[5], e);
        }
    }

    @Override
    public String getPhoneName() throws ServiceException {
        try {
            return sfiProtocol.getPhoneName(device.getActiveCommunicationChannel());
        } catch (IOException e) {
            throw new ServiceException(strings[1], e);
        }
    }

    @Override
    public String getSecurityMode() throws ServiceException {
        try {
            return sfiProtocol.getSecurityMode(device.getActiveCommunicationChannel());
        } catch (IOException e) {
            throw new ServiceException(strings[7], e);
        }
    }

    @Override
    public void enterFlashMode() throws ServiceException {
        try {
            // Returns once the service call completes; exceptions other than IOException pass
            // through unchanged.
            sfiProtocol.enterFlashMode(device.getActiveCommunicationChannel());
        } catch (IOException e) {
            throw new ServiceException(strings[10], e);
        }
    }

    @Override
    public String getSoftwareId() throws ServiceException {
        try {
            return sfiProtocol.getSoftwareId(device.getActiveCommunicationChannel());
        } catch (IOException e) {
            throw new ServiceException(strings[0], e);
        }
    }

    @Override
    public String getSoftwareVersion() throws ServiceException {
        try {
            return sfiProtocol.getSoftwareVersion(device.getActiveCommunicationChannel());
        } catch (IOException e) {
            throw new ServiceException(strings[6], e);
        }
    }

    @Override
    public String getCustomizationId() throws ServiceException {
        try {
            return sfiProtocol.getCustomizationId(device.getActiveCommunicationChannel());
        } catch (IOException e) {
            throw new ServiceException(strings[9], e);
        }
    }

    @Override
    public String getCustomizationVersion() throws ServiceException {
        try {
            return sfiProtocol.getCustomizationVersion(device.getActiveCommunicationChannel());
        } catch (IOException e) {
            throw new ServiceException(strings[8], e);
        }
    }

    @Override
    public void sendAPImage(TessFile apImage) throws ServiceException {
        InputStream inputStream = null;
        FileSource imageSource = FileSource.fromTessFile(apImage);
        try {
            // Opening the stream sits inside the try, so an IOException from the source also
            // becomes a ServiceException.
            inputStream = imageSource.openStream(progressMonitor);
            ZipInputStream zipInputStream = new ZipInputStream(inputStream);
            ZipEntry entry = zipInputStream.getNextEntry();

            while (entry != null) {
                // Every AP entry uses type code 4. The ZipInputStream itself is handed over, so
                // the service reads only the current entry's data; getNextEntry then skips
                // whatever was left unread and moves to the next entry. The size sent is the
                // entry's declared size from ZipEntry.getSize.
                sfiProtocol.sendFile(device.getActiveCommunicationChannel(), zipInputStream, 4, entry.getSize());
                entry = zipInputStream.getNextEntry();
            }
            zipInputStream.closeEntry();
        } catch (IOException e) {
            // The message is strings[4] followed by the TessFile's string form.
            throw new ServiceException(strings[4] + apImage, e);
        } finally {
            // Closing the stream from FileSource here runs on success and failure alike.
            StreamUtils.closeInputStream(inputStream);
        }
    }

    @Override
    public void sendBPImage(TessFile bpImage) throws ServiceException {
        InputStream inputStream = null;
        FileSource imageSource = FileSource.fromTessFile(bpImage);
        try {
            inputStream = imageSource.openStream(progressMonitor);
            ZipInputStream zipInputStream = new ZipInputStream(inputStream);
            int partIndex = 0;
            ZipEntry entry = zipInputStream.getNextEntry();

            while (entry != null) {
                // partIndex counts entries from 0 and selects the code from partTypes, so the
                // order of entries inside the archive decides which code each part is sent with.
                sfiProtocol.sendFile(device.getActiveCommunicationChannel(), zipInputStream, partTypes[partIndex],
                    entry.getSize());
                partIndex++;
                entry = zipInputStream.getNextEntry();
            }
            zipInputStream.closeEntry();
        } catch (IOException e) {
            // Uses the same message prefix as sendAPImage, so the two failures differ only in the
            // image named.
            throw new ServiceException(strings[4] + bpImage, e);
        } finally {
            StreamUtils.closeInputStream(inputStream);
        }
    }

    private static final String[] strings;
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        String[] ss = new String[11];
        for (int i = 0; i < ss.length; i++) {
            char[] cs = encoded[i].toCharArray();
            int j = 0;
            // every character is XORed with a key that repeats every five positions
            while (j < cs.length) {
                cs[j] ^= switch (j % 5) {
                    case 0 -> 30;
                    case 1 -> 2;
                    case 2 -> 76;
                    case 3 -> 61;
                    default -> 56;
                };
                j++;
            }
            // Same XOR-and-intern scheme as RawChannelProtocol, with a different key and eleven
            // entries.
            ss[i] = new String(cs).intern();
        }
        strings = ss;
    }
}
