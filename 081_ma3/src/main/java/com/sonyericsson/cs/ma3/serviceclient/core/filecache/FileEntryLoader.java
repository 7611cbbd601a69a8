package com.sonyericsson.cs.ma3.serviceclient.core.filecache;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.stream.ProgressInputStream;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.localdb.BlobStore;
import com.sonyericsson.cs.ma.fc.localdb.FileDatabase;
import com.sonyericsson.cs.ma.fc.localdb.extension.LocalDbExtensionProvider;
import com.sonyericsson.cs.ma.service.model.tree.DataService;
import com.sonyericsson.cs.ma.service.model.tree.ServiceTreeNode;
import com.sonyericsson.cs.ma.service.model.tree.entry.FileEntry;
import com.sonyericsson.cs.ma.service.model.tree.expression.Expression;
import com.sonyericsson.cs.ma.service.model.tree.expression.ExpressionEvaluator;
import com.sonyericsson.cs.ma.service.model.tree.node.cluster.ClusterNode;
import com.sonyericsson.cs.ma.service.model.tree.node.file.FileNode;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.SynchKeys;
import com.velnenor.cs.generic.encoding.RC4DecryptingInputStream;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

/**
 * Loads file entries from the local database or the data service tree.
 */
public class FileEntryLoader {

    private static final String[] TEXTS;

    static {
        // String table, decoded with a repeating five-value XOR key.
        String[] texts = new String[] {
                "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        for (int index = 0; index < texts.length; index++) {
            char[] chars = texts[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 92;
                        break;
                    case 1:
                        key = 63;
                        break;
                    case 2:
                        key = 77;
                        break;
                    case 3:
                        key = 119;
                        break;
                    default:
                        key = 84;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            texts[index] = new String(chars).intern();
        }
        TEXTS = texts;
    }

    /**
     * The dateFormat to use when logging file update times.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(TEXTS[4]);

    private static LoggerInterface logger = LoggingHandler.createLogger();
    private final DataService dataService;
    public static int instanceCount;

    /**
     * Constructor. Creates a FileEntryLoader.
     * 
     * @param dataService the data service
     */
    public FileEntryLoader(DataService dataService) {
        this.dataService = dataService;
    }

    /**
     * Opens a file entry found using either the file synch of the row or the specified path.
     * 
     * @param row the data script row that may contain a file synch
     * @param path the path
     * @param downloadCancelledEvent the cancel event
     * @return the cached file or null
     */
    public CachedFile openEntry(
            final DataScriptRow row,
            final String path,
            final ProgressMonitor downloadCancelledEvent) {
        if (row instanceof DataScriptRowWithFile) {
            try {
                DataFileSynch fileSynch = ((DataScriptRowWithFile) row).aDataFileSynch;
                DataFile dataFile = FileDatabase.loadFile(fileSynch);
                if (dataFile == null) {
                    dataFile = LocalDbExtensionProvider.get().getDataFile(fileSynch);
                }
                return createEntry(downloadCancelledEvent, fileSynch, dataFile);
            } catch (SQLException e) {
                logger.warn(ErrorCodes.EC_04_007, TEXTS[12], e);
            }
        } else {
            logger.debug(TEXTS[11]);
            return openByPath(path);
        }
        return null;
    }

    /**
     * Creates an entry with the data from the file synch and a data file.
     * 
     * @param downloadCancelledEvent the cancel event
     * @param fileSynch the data file synch
     * @param dataFile the data file
     * @return the newly created file entry
     */
    private CachedFile createEntry(
            final ProgressMonitor downloadCancelledEvent,
            final DataFileSynch fileSynch,
            final DataFile dataFile) {
        String typeTag = dataFile.aFileTypeTag;
        String fileName = dataFile.aFileName;
        long id = dataFile.aFileId;
        String versionName = dataFile.aFileVersionName;
        long size = fileSynch.aFileContentLength;
        DataFileProperty[] properties = dataFile.aFileProperties;
        logger.info(TEXTS[7] + fileName + TEXTS[9] + dataFile.aFileVersionId
                + TEXTS[10] + dateFormat.format(dataFile.aFileLastUpdate) + TEXTS[5]
                + dataFile.aFileLastUpdate + TEXTS[8] + dateFormat.format(dataFile.aFileVersionLastUpdate)
                + TEXTS[5] + dataFile.aFileVersionLastUpdate + TEXTS[6]);
        SynchFileEntry entry =
                new SynchFileEntry(
                        this,
                        fileSynch,
                        downloadCancelledEvent,
                        size,
                        typeTag,
                        fileName,
                        id,
                        versionName,
                        properties);
        return entry;
    }

    /**
     * Opens an entry using a path to identify data service tree entry.
     * 
     * @param path the path
     * @return the file or null
     */
    private CachedFile openByPath(final String path) {
        CachedFile entry = null;
        if (dataService != null && path != null) {
            String servicePath = path;
            boolean clusterRequired = path.indexOf("") > -1
                    && path.endsWith(String.valueOf(""));
            if (clusterRequired) {
                // Look up the path without its suffix.
                servicePath = path.substring(0, path.indexOf(""));
            }
            ServiceTreeNode serviceTree = dataService.findNode(servicePath);
            FileEntry foundEntry = findEntry(clusterRequired,
                    serviceTree,
                    dataService,
                    path);
            if (foundEntry != null) {
                logger.debug(TEXTS[3]);
                return wrapEntry(foundEntry);
            } else {
                logger.warn(ErrorCodes.EC_12_014, TEXTS[1]);
                if (instanceCount == 0) {
                    return entry;
                }
            }
        }
        logger.debug(new StringBuilder(TEXTS[2]).append(String.valueOf(dataService)).append(
                TEXTS[0]).append(path).toString());
        return entry;
    }

    /**
     * Used for wrapping a data service tree entry for easier access.
     * 
     * @param foundEntry the found entry.
     * @return the wrapped entry.
     */
    private CachedFile wrapEntry(final FileEntry foundEntry) {
        return new LocalFileEntry(this, foundEntry);
    }

    /**
     * Opens a file entry and returns an input stream.
     * 
     * @param fileSynch the file synch.
     * @param downloadCancelledEvent cancel event for controlling download cancellation.
     * @return the stream
     * @throws IOException if the stream cannot be opened
     */
    InputStream openStream(final DataFileSynch fileSynch, final ProgressMonitor downloadCancelledEvent)
            throws IOException {
        boolean doIt = instanceCount != 0;
        BufferedInputStream blob = BlobStore.getRepository().getBlobAsStream(
                SynchKeys.getBlobKey(fileSynch));
        RC4DecryptingInputStream secured = new RC4DecryptingInputStream(blob);

        GZIPInputStream unzipped = new GZIPInputStream(secured);
        InputStream in = new ProgressInputStream(unzipped, downloadCancelledEvent);

        if (doIt) {
            ScriptCommand.flipFlag = !ScriptCommand.flipFlag;
        }
        return in;
    }

    private static FileEntry findEntry(
            final boolean clusterRequired,
            final ServiceTreeNode serviceTree,
            final DataService dataserv,
            final String path) {
        FileEntry foundEntry = null;
        if (serviceTree != null && serviceTree.getContent() instanceof FileNode) {
            foundEntry = ((FileNode) serviceTree.getContent()).getEntry();
        } else if (clusterRequired && serviceTree != null && serviceTree.getContent() instanceof ClusterNode) {
            String clusterName = serviceTree.getName();
            if (clusterName.indexOf("") > -1 && clusterName.endsWith(String.valueOf(""))) {
                clusterName = clusterName.substring(0, clusterName.indexOf(""));
            }
            ClusterNode cluster = (ClusterNode) serviceTree.getContent();
            if (clusterName.equals(TEXTS[13])) {
                String suffix =
                        path.substring(
                                path.indexOf("") + 1,
                                path.length() - 1);
                Object[] paths = cluster.getChildren();
                int index = resolveIndex(suffix, dataserv);
                FileNode targetNode = (FileNode) paths[index];
                foundEntry = targetNode.getEntry();
            }
        }
        return foundEntry;
    }

    /**
     * Resolves the index of a cluster child from a path suffix.
     * 
     * @param resourceLinkId the resource link id suffix to be resolved.
     * @param dataserv the data service
     * @return the resolved index, or -1 if it cannot be resolved.
     */
    private static int resolveIndex(final String resourceLinkId, final DataService dataserv) {
        int index = -1;
        Expression resourceLink;
        try {
            resourceLink = new Expression(resourceLinkId, new ArrayList<>(), dataserv);
            ExpressionEvaluator stringValue =
                    new ExpressionEvaluator(resourceLink.parse());
            int rowIndex = (int) stringValue.evaluate().getNumericValue();
            index = rowIndex;
        } catch (Exception e) {
            // An unresolvable suffix leaves the index at -1.
        }
        return index;
    }

    /**
     * Getter for accessing the logger.
     * 
     * @return the logger.
     */
    static LoggerInterface getLogger() {
        return logger;
    }
}
