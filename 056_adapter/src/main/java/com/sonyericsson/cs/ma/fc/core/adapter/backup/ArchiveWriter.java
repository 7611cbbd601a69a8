package com.sonyericsson.cs.ma.fc.core.adapter.backup;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.ProgressTracker;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

/**
 * Implementation of an archive writer. This class contains logic to write files to a file in a
 * predefined format.
 *
 * The writer has three phases:
 * <ol>
 * <li>Collecting files as well as building properties describing the services and the files to
 * copy, including the size of each file.</li>
 * <li>Writing the properties to the archive file.</li>
 * <li>Writing the files to the archive file.</li>
 * </ol>
 */
public class ArchiveWriter {

    private final static String[] STRINGS = {
            decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
            decode( "" )
    };

    private final static LoggerInterface logger = LoggingHandler.createLogger();

    private final FileCollector collector;


    /**
     * Creates a new {@link ArchiveWriter} instance.
     *
     * @param collector The file collector used to collect the actual files to write to the archive.
     */
    public ArchiveWriter( FileCollector collector ) {
        this.collector = collector;
    }


    /**
     * Decodes a string stored in obfuscated form.
     */
    private static String decode( String encoded ) {
        char[] chars = encoded.toCharArray();
        for( int i = 0; i < chars.length; i++ ) {
            int key;
            switch( i % 5 ) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String( chars ).intern();
    }


    /**
     * Write an archive file containing the supplied items to the supplied <code>File</code>. The
     * supplied <code>ProgressMonitor</code> will be notified of the progress.
     *
     * @param items The {@link List} of items to write to the archive.
     * @param archive The archive to write to.
     * @param monitor The {@link ProgressMonitor} object.
     *
     * @throws IOException If an IO problem occurs, or if an internal error occurs.
     * @throws UserCanceledException If the user canceled the operation
     */
    public void writeArchive( List<com.sonyericsson.cs.ma.domain.service.ServiceRecord> items, File archive, ProgressMonitor monitor )
            throws IOException, UserCanceledException {
        Properties properties = new Properties();
        GZIPOutputStream target = null;
        try {
            monitor.beginTask( STRINGS[0] + items.size() + STRINGS[2], -1, true );
            List<File> files = collectFiles( items, properties );
            writeEntries( files, properties );
            target = new GZIPOutputStream( new FileOutputStream( archive ) );
            logger.debug( STRINGS[3] + archive );
            writeFiles( properties, files, target, monitor );
            logger.debug( STRINGS[1] );
        } finally {
            StreamUtils.closeOutputStream( target );
            monitor.done();
        }
    }


    void writeFiles(
            Properties properties,
            List<File> files,
            OutputStream target,
            ProgressMonitor monitor) throws IOException, UserCanceledException {
        long totalWork = 0;
        for( File file : files )
            totalWork += file.length();
        ProgressTracker progress = new ProgressTracker( monitor );
        progress.setTotalWork( totalWork );
        PropertiesHeader propertiesHeader = new PropertiesHeader( properties, -1 );
        propertiesHeader.write( target );
        for( File file : files ) {
            progress.subTask( STRINGS[5] );
            FileCopier.copyToStream( file, target, progress );
            logger.debug( STRINGS[6] + file + "" + file.length() + STRINGS[4] );
        }
    }


    List<File> collectFiles( List<com.sonyericsson.cs.ma.domain.service.ServiceRecord> items, Properties properties ) {
        Set<File> files = new HashSet<File>();
        int counter = 0;
        for( com.sonyericsson.cs.ma.domain.service.ServiceRecord item : items ) {
            Collection<File> serviceFiles = collector.listFiles( item.getKey() );
            ServiceRecord entries = ServiceRecord.from( item, serviceFiles );
            entries.save( counter, properties );
            files.addAll( serviceFiles );
            counter++;
        }
        LinkedList<File> filesToCopy = new LinkedList<File>();
        filesToCopy.addAll( files );
        Collections.sort( filesToCopy );
        return filesToCopy;
    }


    void writeEntries( List<File> files, Properties properties ) {
        int entryCount = 0;
        for( File file : files ) {
            CacheEntry entry = new CacheEntry( file.getName(), file.length(), -1 );
            entry.save( entryCount, properties );
            entryCount++;
        }
    }
}
