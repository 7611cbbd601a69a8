package com.sonyericsson.cs.ma3.common.filedownload;

import com.sonyericsson.cs.common.c.a;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;

import java.io.File;
import java.net.URL;

/**
 * A factory for creating {@link FileDownloader} objects.
 */
@a
public interface FileDownloaderFactory {

    /**
     * Creates a new file downloader instance which is capable of downloading the file with the specified ID from the
     * given URL to the given destination.
     * 
     * @param fileId
     *            the ID of the file to download
     * @param remoteFileUrl
     *            the URL to download the file from
     * @param destinationFolder
     *            where to create the downloaded file
     * @param maxFileSize
     *            the maximal number of bytes the downloaded file is allowed to contain
     * @param checksum
     *            the checksum that the downloaded file should have.
     * @param downloadMonitor
     *            the monitor to display and count the file downloaded bytes
     * @return a new file downloader instance for the given file
     */
    public FileDownloader createFileDownloader(String fileId, URL remoteFileUrl, File destinationFolder,
            long maxFileSize, long checksum, ProgressMonitor downloadMonitor);

}
