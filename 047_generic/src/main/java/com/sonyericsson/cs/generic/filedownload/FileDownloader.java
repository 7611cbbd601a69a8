package com.sonyericsson.cs.generic.filedownload;

import com.sonyericsson.cs.generic.progress.UserCanceledException;

import java.io.IOException;

/**
 * Downloads one file.
 */
public interface FileDownloader {

    /**
     * Performs the download of the file.
     *
     * @throws IOException if the download could not be finished
     * @throws UserCanceledException if the download was canceled
     */
    void download() throws IOException, UserCanceledException;
}
