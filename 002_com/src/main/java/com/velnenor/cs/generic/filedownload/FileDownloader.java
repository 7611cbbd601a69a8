package com.velnenor.cs.generic.filedownload;

import com.velnenor.cs.generic.progress.UserCanceledException;

import java.io.File;
import java.io.IOException;

/**
 * This interface is responsible for downloading a downloadable file.
 */
public interface FileDownloader {

    /**
     * Performs the download of the file.
     *
     * @throws IOException
     *             If something unexpected happened which prevents this download from finishing
     * @throws UserCanceledException
     *             If we have canceled this transfer.
     */
    void download() throws IOException, UserCanceledException;

    /**
     * @return information about the file that has been downloaded (or not).
     */
    DownloadableFileInfo getDownloadableInfo();

    /**
     * Get the file to where the file has been or will be downloaded.
     *
     * @return The file written to.
     */
    File getDestinationFile();
}
