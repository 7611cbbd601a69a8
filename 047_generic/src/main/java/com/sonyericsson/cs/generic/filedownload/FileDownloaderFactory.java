package com.sonyericsson.cs.generic.filedownload;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;

import java.io.File;

/**
 * Factory for creation of {@link FileDownloader} instances.
 */
public interface FileDownloaderFactory {

    /**
     * Creates a {@link FileDownloader} for a file.
     *
     * @param info information about the file to be downloaded
     * @param destFile the destination of the download
     * @param progressMonitor the progress monitor which observes the download
     * @return a file downloader, or null if this factory can not create one
     */
    FileDownloader createFileDownloader(DownloadInfo info, File destFile, ProgressMonitor progressMonitor);
}
