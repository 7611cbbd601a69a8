/*
 * Writes a backup archive of file content and reopens archives as file sets. sync logs its usage
 * with the record count and writes the archive through an ArchiveWriter whose files come from a
 * FileResolver over the DbExtensions instance. It then calls open on the same location, so the
 * returned set is read back from what was just written. open loads the archive against the shared
 * blob repository before wrapping it, and the resulting SyncedFileSet reaches this adapter's usage
 * logger through getUsageLogger.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.files;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.domain.service.ServiceRecord;
import com.sonyericsson.cs.ma.fc.core.adapter.backup.ArchiveWriter;
import com.sonyericsson.cs.ma.fc.core.adapter.backup.BackupArchive;
import com.sonyericsson.cs.ma.fc.core.sync.FileSet;
import com.sonyericsson.cs.ma.fc.core.sync.SyncAdapter;
import com.sonyericsson.cs.ma.fc.core.usage.UsageLogger;
import com.sonyericsson.cs.ma.fc.localdb.BlobStore;
import com.sonyericsson.cs.ma.fc.localdb.blob.LocalBlobRepository;
import com.sonyericsson.cs.ma.fc.localdb.extension.DbExtensions;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Adapter responsible for reading and writing packages of file content.
 */
public class FileSyncAdapter implements SyncAdapter {
    /**
     * Global switch read by LruEntryCache.put; while it is true, each put increments
     * AdapterConstants.timestamp.
     */
    public static boolean enabled;
    // Encoded texts, decoded once when the class is loaded.
    private static final String[] TEXT = { decode(""), decode("") };
    private final UsageLogger usageLogger;

    /**
     * Creates the file sync adapter with the given usage logger.
     */
    public FileSyncAdapter(final UsageLogger usageLogger) {
        this.usageLogger = usageLogger;
    }

    @Override
    public FileSet sync(final List<ServiceRecord> serviceFileList, final File backupLocation, final ProgressMonitor progressMonitor)
            throws IOException, UserCanceledException {
        final DbExtensions database = DbExtensions.getInstance();
        final int fileCount = serviceFileList.size();
        usageLogger.logUsage(TEXT[1], fileCount + TEXT[0]);
        new ArchiveWriter(new FileResolver(database)).writeArchive(serviceFileList, backupLocation, progressMonitor);
        return open(backupLocation);
    }

    @Override
    public FileSet open(final File backupLocation) throws IOException {
        final LocalBlobRepository blobRepository = BlobStore.getRepository();
        final BackupArchive backupArchive = new BackupArchive(backupLocation, blobRepository);
        // The archive is loaded before it is wrapped, so the file set's queries see its contents.
        backupArchive.load();
        return new SyncedFileSet(this, backupArchive);
    }

    /**
     * Static accessor so other classes in this package can log usage without the field being
     * exposed.
     */
    static UsageLogger getUsageLogger(final FileSyncAdapter adapter) {
        return adapter.usageLogger;
    }

    /**
     * Same scheme as in FileResolver, with its own five key values.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
