package com.sonyericsson.cs.ma.fc.core.sync;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.fc.core.api.ServiceRecordSource;

import java.io.IOException;
import java.util.List;

/**
 * The files of services kept in a backup archive.
 */
public interface FileSet {

    /**
     * Restores the files of the given services from the archive.
     *
     * @param serviceFileGroup the services whose files are restored
     * @param progressMonitor the progress
     * @throws UserCanceledException if the user cancels
     * @throws IOException if the archive can't be read or a file can't be written
     */
    void fetch(List<ServiceRecordSource> serviceFileGroup, ProgressMonitor progressMonitor)
            throws UserCanceledException, IOException;

    /**
     * @return the services whose files the archive holds
     */
    List<ServiceRecordSource> getFiles();

    /**
     * @return the size of all files in the archive
     */
    long getTotalSize();
}
