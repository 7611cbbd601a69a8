/*
 * Presents a loaded backup archive as a file set. fetch logs usage with the group count and then
 * asks the archive to restore those groups. getFiles exposes the archive's groups read-only, and
 * getTotalSize adds up a value over the archive's entries. The owning adapter supplies the usage
 * logger.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.files;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.fc.core.adapter.backup.BackupArchive;
import com.sonyericsson.cs.ma.fc.core.adapter.backup.CacheEntry;
import com.sonyericsson.cs.ma.fc.core.sync.FileSet;
import com.sonyericsson.cs.ma.fc.core.api.ServiceRecordSource;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

class SyncedFileSet implements FileSet {

    // Encoded texts, decoded once when the class is loaded.
    private static final String[] TEXT = { decode(""), decode("") };
    /**
     * Package-visible owner, used here only to reach the adapter's usage logger.
     */
    final FileSyncAdapter owner;
    private final BackupArchive fileSet;

    SyncedFileSet(final FileSyncAdapter owner, final BackupArchive fileSet) {
        this.owner = owner;
        this.fileSet = fileSet;
    }

    @Override
    public void fetch(final List<ServiceRecordSource> serviceFileGroup, final ProgressMonitor progressMonitor)
            throws UserCanceledException, IOException {
        final int fileCount = serviceFileGroup.size();
        FileSyncAdapter.getUsageLogger(owner).logUsage(TEXT[0], fileCount + TEXT[1]);
        fileSet.restore(serviceFileGroup, progressMonitor);
    }

    @Override
    public List<ServiceRecordSource> getFiles() {
        // Callers get a read-only wrapper around whatever list the archive returns.
        return Collections.unmodifiableList(fileSet.getGroups());
    }

    @Override
    public long getTotalSize() {
        long result = 0;
        // These entries are the backup package's CacheEntry, not this package's class of that
        // name. The sum uses each entry's getTimestamp value, and an archive with no entries
        // yields 0.
        for (final CacheEntry entry : fileSet.getEntries()) {
            result += entry.getTimestamp();
        }
        return result;
    }

    /**
     * Same XOR scheme as in the other classes here, with this class's five key values.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
