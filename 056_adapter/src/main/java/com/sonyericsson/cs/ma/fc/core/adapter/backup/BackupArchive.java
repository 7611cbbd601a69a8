package com.sonyericsson.cs.ma.fc.core.adapter.backup;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.ProgressTracker;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.api.ServiceRecordSource;
import com.sonyericsson.cs.ma.fc.domain.blob.BlobId;
import com.sonyericsson.cs.ma.fc.localdb.blob.LocalBlobRepository;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.zip.GZIPInputStream;

/**
 * Class responsible for opening the backup archive and restoring data from the
 * archive to the blob repository.
 */
public class BackupArchive {

    // Texts are kept XOR-encoded and decoded when the class is loaded.
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    private static LoggerInterface logger = LoggingHandler.createLogger();
    private final File archiveFile;
    private final LocalBlobRepository blobRepository;
    private List<CacheEntry> entries;
    private List<ServiceRecordSource> groups;

    /**
     * Constructs a new {@link BackupArchive} reading data from the specified
     * archive file and restoring the owned blobs to the specified blob
     * repository.
     *
     * @param archiveFile The archive file path.
     * @param blobRepository The target blob repository.
     */
    public BackupArchive(File archiveFile, LocalBlobRepository blobRepository) {
        this.archiveFile = archiveFile;
        this.blobRepository = blobRepository;
    }

    /**
     * Loads the cache entries and backup entities.
     *
     * @throws IOException If there is an error in reading the info (header)
     * from the archive.
     */
    public void load() throws IOException {
        InputStream input = new GZIPInputStream(new FileInputStream(archiveFile));
        try {
            PropertiesHeader header = PropertiesHeader.read(input);
            Properties props = header.getProperties();
            groups = readGroups(props);
            entries = readEntries(header);
        } catch (IllegalArgumentException e) {
            throw new IOException(STRINGS[1] + e.getMessage(), e);
        } finally {
            input.close();
        }
    }

    /**
     * Gets the backup entities (service record sources) that are in the
     * archive. The {@link #load()}-method should have previously been called
     * to populate this list.
     *
     * @return The list of service record sources.
     */
    public List<ServiceRecordSource> getGroups() throws IllegalStateException {
        if (groups == null) {
            throw new IllegalStateException(STRINGS[0]);
        }
        return groups;
    }

    /**
     * Gets the list of cached entries in the archive. The {@link #load()}-method
     * must have previously been called to populate this list.
     *
     * @return The list of cached entries.
     */
    public List<CacheEntry> getEntries() throws IllegalStateException {
        if (entries == null) {
            throw new IllegalStateException(STRINGS[0]);
        }
        return entries;
    }

    /**
     * Restores the specified service record sources from the archive.
     *
     * @param updates The service record sources.
     * @param progress The progress monitor.
     * @throws IOException If there is an error in restoring the files.
     * @throws UserCanceledException If the user cancels the operation.
     */
    public void restore(List<ServiceRecordSource> updates, ProgressMonitor progress)
            throws IOException, UserCanceledException {
        List<CacheEntry> subset = entriesFor(updates);
        InputStream input = new GZIPInputStream(new FileInputStream(archiveFile));
        long pos = 0;

        ProgressTracker monitor = new ProgressTracker(progress);
        long sum = 0;
        for (CacheEntry entry : subset) {
            sum += entry.getTimestamp();
        }
        monitor.setTotal(sum);

        try {
            for (CacheEntry entry : subset) {
                monitor.setTask(STRINGS[4]);

                long p = entry.getVersion();
                long offset = p - pos;
                if (input.skip(offset) != offset) {
                    throw new IOException(STRINGS[6] + p);
                }
                pos += offset;

                BlobId type = BlobId.fromName(entry.getName());
                if (type == null) { // unknown type => we can ignore this
                    continue;
                }
                File target = blobRepository.getNewFilePath(type);

                long bytes = entry.getTimestamp();
                logger.debug(STRINGS[3] + pos + STRINGS[7] + bytes + STRINGS[5] + target);
                FileCopier.copyFromStream(input, target, bytes, monitor);

                pos += bytes;
            }
        } finally {
            input.close();
            progress.done();
        }
    }

    /**
     * Gets the backup cache items that correspond to the backup entities in
     * the argument.
     *
     * @param backups The backup entities.
     * @return The backup cache items.
     */
    List<CacheEntry> entriesFor(List<ServiceRecordSource> backups) {
        Set<CacheEntry> slice = new HashSet<CacheEntry>();
        for (ServiceRecordSource backup : backups) {
            for (String service : backup.getFileNames()) {
                CacheEntry entry = findEntry(service);
                slice.add(entry);
            }
        }

        List<CacheEntry> result = new LinkedList<CacheEntry>();
        result.addAll(slice);
        Collections.sort(result, new EntryComparator());
        return result;
    }

    /**
     * Finds the cache entry for the specified archive entry name.
     *
     * @param name The cache entry name.
     * @return The cache entry for the specified archive entry name, or
     *         {@code null} if none exists.
     */
    CacheEntry findEntry(String name) {
        for (CacheEntry entry : entries) {
            if (entry.getName().equals(name)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Parses the property set for the entity data.
     *
     * @param props The property set.
     * @return The list of service record sources (entities).
     * @throws IllegalArgumentException If the parse fails.
     */
    List<ServiceRecordSource> readGroups(Properties props) throws IllegalArgumentException {
        List<ServiceRecordSource> result = new LinkedList<ServiceRecordSource>();
        boolean done = false;
        int index = 0;
        do {
            ServiceRecordSource group = ServiceRecord.load(index++, props);
            if (group != null) {
                result.add(group);
                logger.debug(STRINGS[8] + group);
            } else {
                done = true;
            }
        } while (!done);

        return result;
    }

    /**
     * Parses the property set for the cache entries.
     *
     * @param header The property header.
     * @return The list of cache entries.
     * @throws IllegalArgumentException If the parse fails.
     */
    List<CacheEntry> readEntries(PropertiesHeader header) throws IllegalArgumentException {
        List<CacheEntry> result = new LinkedList<CacheEntry>();
        boolean done = false;
        int index = 0;
        long pos = header.getOffset();
        Properties props = header.getProperties();
        do {
            CacheEntry entry = CacheEntry.load(index++, props, pos);
            if (entry != null) {
                logger.debug(STRINGS[2] + entry);
                result.add(entry);
                pos += entry.getTimestamp();
            } else {
                done = true;
            }
        } while (!done);

        return result;
    }

    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
