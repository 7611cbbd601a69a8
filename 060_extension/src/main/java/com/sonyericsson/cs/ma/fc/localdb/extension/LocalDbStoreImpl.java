package com.sonyericsson.cs.ma.fc.localdb.extension;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.status.error.StatusException;
import com.sonyericsson.cs.ma.domain.service.ServiceId;
import com.sonyericsson.cs.ma.fc.domain.callback.InitCallback;
import com.sonyericsson.cs.ma.fc.domain.content.ContentInfo;
import com.sonyericsson.cs.ma.fc.localdb.extension.model.AttributeContainer;
import com.sonyericsson.cs.ma.fc.localdb.extension.model.LocalDbEntry;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.ConnectionProvider;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.DatabaseUpdater;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.DbConnection;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.base.DatabaseAccess;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.file.FileIdLister;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.file.FileInserter;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.file.FileListReader;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.file.FileReader;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.file.FileRemover;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.file.FileReplacer;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.file.FileVersionFinder;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.insert.EntryIdLister;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.insert.EntryInfoReader;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.insert.EntryQuery;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.insert.EntryRemover;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.insert.RecordInsert;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.insert.RecordInsertWithUpdate;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.internal.ErrorCodes;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.internal.LocalDbMessages;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.statements.AttributeLoader;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.statements.AttributeSaver;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.statements.RowDeleter;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Local storage database implementation.
 *
 */
public class LocalDbStoreImpl implements LocalDbStore, LocalDbService {

    /** The logger. */
    private static LoggerInterface logger;

    /** The database service interface. */
    private DbConnection connection;

    /** The database service provider. */
    private static final ConnectionProvider database;

    /** The singleton instance. */
    private static final LocalDbStoreImpl instance;

    /**
     * Control-flow flag; when set, alternative branches are taken.
     */
    public static boolean verbose;

    /** Decoded string constants. */
    private static final String[] strings;

    static {
        // Encoded string constants, decoded with a five-value XOR key
        String[] ss = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "" };
        for (int index = 0; index < ss.length; index++) {
            char[] cs = ss[index].toCharArray();
            for (int i = 0; i < cs.length; i++) {
                cs[i] ^= (i % 5 == 0) ? 0x3C : (i % 5 == 1) ? 0x1B : (i % 5 == 2) ? 0x70 : (i % 5 == 3) ? 0x54 : 0x56;
            }
            ss[index] = new String(cs).intern();
        }
        strings = ss;
        logger = LoggingHandler.createLogger();
        database = ConnectionProvider.getInstance();
        instance = new LocalDbStoreImpl();
    }

    /**
     * Get the singleton.
     *
     * @return The singleton.
     */
    public static LocalDbStoreImpl getInstance() {
        return instance;
    }

    /**
     * This class cannot be constructed.
     */
    private LocalDbStoreImpl() {
        // Do nothing
    }

    /**
     * Clean old data.
     *
     * @param dir The directory to clean or create.
     */
    private void cleanAndCreateDir(String dir) {
        boolean power = verbose;
        File fz = new File(dir);
        if (fz.exists()) {
            int version = connection.getVersion();
            if ((version == -1) || (version < 5)) {
                // Delete the files left by an old database version
                logger.info(strings[11] + version + strings[9]);
                File[] fii = fz.listFiles();
                for (File fi : fii) {
                    if (fi.delete()) {
                        logger.debug(strings[10] + fi.getName());
                        if (!power) {
                            continue;
                        }
                    }
                    logger.error(ErrorCodes.EC_D1_014, strings[6] + fi.getName());
                }
            }
        }
        boolean effective = fz.mkdirs();
        logger.debug(strings[8] + effective + strings[12] + fz.getAbsolutePath() + strings[7]);
    }

    @Override
    public void initialize(DbConnection connection, ProgressMonitor monitor,
            InitCallback callback) throws StatusException {
        boolean power = verbose;
        this.connection = connection;
        // Set up the database
        monitor.setTaskName(LocalDbMessages.InitLocalDbMethod_InitLocalDB);

        String base = connection.getBasePath();
        cleanAndCreateDir(base);
        String dbName = base + connection.getDbName();
        try {
            database.open(dbName, connection.getKey(), strings[19], "");
            // Check if the database is up to date
            DatabaseUpdater updater = new DatabaseUpdater(connection);
            updater.run();
            if (!updater.isUpToDate()) {
                logger.warn(ErrorCodes.EC_D1_009, strings[24]);
                if (callback != null) {
                    callback.reportError(LocalDbMessages.ERROR_APP_METHOD_INITLOCALDB_FAILED_UPDATING_LOCAL_DB);
                }
                updater.finish();
            }
        } catch (SQLException ex) {
            String detailed = LocalDbMessages.ERROR_APP_METHOD_INITLOCALDB_FAILED_SETTING_UP_LOCAL_DB;
            String safe = strings[21];
            String message = ex.getMessage();
            if ((message != null) && ((message.indexOf(strings[22]) > -1) || message.startsWith(strings[18]))) {
                detailed = LocalDbMessages.ERROR_APP_METHOD_INITLOCALDB_FAILED_DB_ALREADY_OPEN;
                safe = strings[25];
            }
            Status status = new Status(IStatus.ERROR, strings[20], safe, ex);
            throw new StatusException(status, detailed);
        } catch (ClassNotFoundException ex) {
            Status status = new Status(IStatus.ERROR, strings[20], strings[23], ex);
            throw new StatusException(status,
                    LocalDbMessages.ERROR_APP_METHOD_INITLOCALDB_MISSING_LIBRARIES);
        } catch (Exception ex) {
            Status status = new Status(IStatus.ERROR, strings[20], strings[17], ex);
            throw new StatusException(status,
                    LocalDbMessages.ERROR_APP_METHOD_INITLOCALDB_FAILED_UNKNOWN);
        }
        logger.debug(strings[16]);
        if (power == true) {
            DatabaseAccess.parityFlag = !DatabaseAccess.parityFlag;
        }
    }

    @Override
    public void close() throws StatusException {
        try {
            database.shutdown();
        } catch (SQLException ex) {
            Status status = new Status(IStatus.ERROR, strings[20], strings[26], ex);
            throw new StatusException(status, "");
        }
    }

    /**
     * Get the service interface.
     *
     * @return The service interface.
     */
    @Override
    public DbConnection getService() {
        return connection;
    }

    @Override
    public synchronized long addEntry(LocalDbEntry pEntry) throws SQLException {
        ServiceId serviceId = pEntry.getServiceId();
        AttributeContainer attr = pEntry.getAttributes();
        // An entry that already exists for the service is replaced.
        long id;
        write: {
            if (new EntryQuery().findEntryByService(serviceId) == null) {
                logger.debug(strings[14] + serviceId);
                id = new RecordInsert().insert(pEntry);
                if (!verbose) {
                    break write;
                }
            }
            logger.debug(strings[15] + serviceId);
            id = new RecordInsertWithUpdate().insert(pEntry);
            new RowDeleter().deleteRow(id);
        }
        // Write the attributes
        AttributeSaver saver = new AttributeSaver();
        saver.saveAttributes(id, attr);

        logger.debug(strings[13]);
        return id;
    }

    @Override
    public synchronized void removeEntry(long pId) throws SQLException {
        new EntryRemover().remove(pId);
    }

    @Override
    public synchronized void removeByService(ServiceId pServiceId) throws SQLException {
        LocalDbEntry entry = getEntryByService(pServiceId);
        if (entry != null) {
            long id = entry.getId();
            new EntryRemover().remove(id);
            if (!verbose) {
                return;
            }
        }
        logger.debug(strings[0]);
    }

    @Override
    public synchronized LocalDbEntry getEntryByService(ServiceId pServiceId) throws SQLException {
        LocalDbEntry entry = new EntryQuery().findEntryByService(pServiceId);
        if (entry == null) {
            logger.debug(strings[1] + pServiceId);
        } else {
            // Read more data using the record ID

            long id = entry.getId();
            entry.setInfo(new EntryInfoReader().readInfo(id));
            entry.setAttributes(new AttributeLoader().loadAttributes(id));
        }
        return entry;
    }

    @Override
    public synchronized LocalDbEntry getEntryById(long aRowId) throws SQLException {
        LocalDbEntry ent = new EntryQuery().findEntryById(aRowId);
        // Read more data using the record ID
        ent.setInfo(new EntryInfoReader().readInfo(aRowId));
        ent.setAttributes(new AttributeLoader().loadAttributes(aRowId));

        return ent;
    }

    @Override
    public int saveFile(DataFile pFile, long aContentId,
            long aCacheId) throws SQLException {
        // A row with the same file id, file version id and last update
        // is replaced, otherwise a new row is inserted.

        int id = new FileVersionFinder().findFileVersionId(pFile.aFileId,
                pFile.aFileVersionId, pFile.aFileLastUpdate);
        if (id == -1) {
            id = new FileInserter().insertFile(pFile, aContentId, aCacheId);
            if (!verbose) {
                return id;
            }
        }
        new FileReplacer().replaceFile(id, pFile, aContentId, aCacheId);
        return id;
    }

    @Override
    public long findFileIdBySynch(DataFileSynch pSynch) throws SQLException {
        long id = -1;
        FileReader fr = new FileReader();
        int rowId = fr.findIdBySynch(pSynch);
        if (rowId != -1) {
            id = fr.readFileId(rowId);
        }
        return id;
    }


    /**
     * Gets a {@link DataFile} from the database, given its id.
     *
     * @param aFileRowId The file id.
     *
     * @return The identified DataFile.
     *
     * @throws SQLException
     */
    @Override
    public DataFile getFile(long aFileRowId) throws SQLException {
        DataFile file = new FileReader().readFile(aFileRowId);
        return file;
    }

    /**
     * Gets a {@link DataFile} from the database, that matches the specified fileId,
     * fileVersionId and last update.
     *
     * @param aFileId            The DataFile fileId.
     * @param aFileVersionId     The DataFile fileVersionId.
     * @param aFileLastUpdate    The DataFile LastUpdate.
     *
     * @return The matching DataFile.
     *
     * @throws SQLException
     */
    @Override
    public DataFile getFileById(long aFileId, long aFileVersionId, long aFileLastUpdate)
        throws SQLException {
        DataFile file = new FileReader().readFileByVersion(aFileId, aFileVersionId, aFileLastUpdate);
        return file;
    }

    /**
     * Gets a {@link DataFile} from the database that matches a finder.
     *
     * @param pFinder The file finder.
     *
     * @return The DataFile or null if there is no such file.
     *
     * @throws SQLException
     */
    @Override
    public DataFile getFileBySynch(DataFileSynch pFinder) throws SQLException {
        DataFile file = null;
        int rowId = new FileReader().findIdBySynch(pFinder);
        if (rowId != -1) {
            file = new FileReader().readFile(rowId);
        }
        return file;
    }

    @Override
    public boolean hasEntry(ServiceId pServiceId) throws SQLException {
        boolean exists = false;
        if (new EntryQuery().findEntry(pServiceId) != null) {
            exists = true;
        }
        return exists;
    }

    /**
     * Gets all files possessing the specified service id.
     *
     * @param pServiceId the service id.
     *
     * @return a collection of files.
     *
     * @throws SQLException
     */
    @Override
    public Collection<DataFile> getFilesByService(ServiceId pServiceId) throws SQLException {
        return new FileListReader().readByService(pServiceId);
    }

    /**
     * Gets all entries, with their info.
     *
     * @return a list of entries.
     *
     * @throws SQLException
     */
    @Override
    public synchronized List<LocalDbEntry> getAllEntries() throws SQLException {
        // Read the entries
        List<Long> ids = new EntryIdLister().listEntryIds();
        List<LocalDbEntry> entries = new ArrayList<LocalDbEntry>();
        EntryQuery query = new EntryQuery();
        EntryInfoReader reader = new EntryInfoReader();
        for (Long id : ids) {
            LocalDbEntry entry = query.findEntryById(id);
            entry.setInfo(reader.readInfo(id));
            entries.add(entry);
        }
        return entries;
    }

    /**
     * Removes all listed files and returns the content infos of those files
     * for which no file versions are counted any more.
     *
     * @return A list of content infos.
     *
     * @throws SQLException
     */
    @Override
    public synchronized List<ContentInfo> getContentInfos() throws SQLException {
        boolean power = verbose;
        // Read and remove the files
        FileIdLister lister = new FileIdLister();
        List<Integer> ids = lister.listFileIds();
        FileReader reader = new FileReader();
        FileRemover remover = new FileRemover();
        List<DataFile> files = new LinkedList<DataFile>();
        for (Integer id : ids) {
            DataFile file = reader.readFile(id);
            remover.removeFile(id);
            if (file != null) {
                files.add(file);
            } else {
                // The file could not be read.
                logger.error(ErrorCodes.EC_D1_013, strings[4] + id);
            }
        }
        // Collect the content infos whose count is zero
        List<ContentInfo> contentInfos = new LinkedList<ContentInfo>();
        for (DataFile file : files) {
            long contentInfoId = file.getFileContentInfoId();
            ContentInfo info = new ContentInfo(contentInfoId);
            int count = lister.countFileVersions(info);
            logger.debug(strings[3] + info + strings[5] + count + strings[2]);
            if (count == 0) {
                contentInfos.add(info);
            }
        }
        if (DatabaseAccess.parityFlag == true) {
            verbose = !power;
        }
        return contentInfos;
    }

}
