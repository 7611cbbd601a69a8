package com.sonyericsson.cs.ma3.core.update;

import com.sonyericsson.cs.ma.fc.domain.device.info.DeviceInfo;
import com.sonyericsson.cs.ma3.core.update.download.DownloadSettings;

/**
 * What an update of the application is set up with: the computer it runs on, where its package and service are
 * fetched from, the folder it is kept in, what must hold before it is installed and how it is downloaded.
 */
public class UpdateSetup {

    private DeviceInfo deviceInfo;

    private String packageUrl;

    private String serviceUrl;

    private String baseDirectory;

    private String directoryName;

    private UpdatePrecondition precondition;

    private DownloadSettings downloadSettings;

    /**
     * @param deviceInfo the computer the update runs on
     */
    public void setDeviceInfo(final DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * @param packageUrl where the update's package is fetched from
     */
    public void setPackageUrl(final String packageUrl) {
        this.packageUrl = packageUrl;
    }

    /**
     * @param serviceUrl where the update service is asked
     */
    public void setServiceUrl(final String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    /**
     * @param baseDirectory the folder the update's folder is in
     */
    public void setBaseDirectory(final String baseDirectory) {
        this.baseDirectory = baseDirectory;
    }

    /**
     * @param directoryName the name of the update's folder
     */
    public void setDirectoryName(final String directoryName) {
        this.directoryName = directoryName;
    }

    /**
     * @param precondition what must hold before the update is installed
     */
    public void setPrecondition(final UpdatePrecondition precondition) {
        this.precondition = precondition;
    }

    /**
     * @param downloadSettings how the update is downloaded
     */
    public void setDownloadSettings(final DownloadSettings downloadSettings) {
        this.downloadSettings = downloadSettings;
    }
}
