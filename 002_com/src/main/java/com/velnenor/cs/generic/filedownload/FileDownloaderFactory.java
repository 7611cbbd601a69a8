package com.velnenor.cs.generic.filedownload;

import com.velnenor.cs.generic.progress.ProgressMonitor;

import java.io.File;

/**
 * Factory for creation of {@link FileDownloader} instances.
 */
public interface FileDownloaderFactory {

    /**
     * Creates a {@link FileDownloader} for a file.
     *
     * @param info
     *            containing information about the file to be downloaded.
     * @param destFile
     *            the destination of the download.
     * @param progressMonitor
     *            the progress monitor which observes the download.
     * @return a File Downloader, or null if we can not create one.
     */
    public FileDownloader createFileDownloader(DownloadableFileInfo info, File destFile,
                                               ProgressMonitor progressMonitor);

}
