package com.sonyericsson.cs.ma.fc.core.sync;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.domain.service.ServiceRecord;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Backs the files of services up into an archive and opens such archives.
 */
public interface SyncAdapter {

    /**
     * @param serviceFileList the services whose files are backed up
     * @param backupLocation the archive to write
     * @param progressMonitor the progress
     * @return the files now in the archive
     * @throws IOException if the archive can't be written
     * @throws UserCanceledException if the user cancels
     */
    FileSet sync(List<ServiceRecord> serviceFileList, File backupLocation, ProgressMonitor progressMonitor)
            throws IOException, UserCanceledException;

    /**
     * @param backupLocation an archive
     * @return the files in it
     * @throws IOException if the archive can't be read
     */
    FileSet open(File backupLocation) throws IOException;
}
