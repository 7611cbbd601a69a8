package com.sonyericsson.cs.ma3.serviceclient.core.script.io;

import com.sonyericsson.cs.ma3.client.script.ScriptRowEntry;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithFile;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.CacheException;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.DataFileCache;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.DataFileUtils;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

/**
 * Finds the file a script row names and opens it as a {@link FileSource}: the data file synchronized with the row
 * (a row with a file), its content read from the data file cache and described by the stored {@link DataFile}.
 */
public final class ScriptFileFactory {

    private static ScriptFileFactory instance;

    private ScriptFileFactory() {
    }

    /**
     * @return the factory
     */
    public static synchronized ScriptFileFactory getInstance() {
        if (instance == null) {
            instance = new ScriptFileFactory();
        }
        return instance;
    }

    /**
     * Finds the file of a row.
     *
     * @param row the row
     * @param context the script the row runs in (the file is the row's own: not read)
     * @param rowEntry the parameters of the row (likewise)
     * @param waitForDownload true to wait for a running download of the file first
     * @return the file, null when the row names no file or its file is not stored here
     */
    public FileSource findFile(DataScriptRow row, ScriptContext context, ScriptRowEntry rowEntry,
            boolean waitForDownload) {
        if (!(row instanceof DataScriptRowWithFile)) {
            return null;
        }
        DataFileSynch synch = ((DataScriptRowWithFile) row).aDataFileSynch;
        String key = DataFileCache.buildKeyFromSynch(synch);
        try {
            DataFile file = DataFileUtils.loadDataFile(synch);
            if (file == null || !DataFileCache.getInstance().isComplete(key, waitForDownload)) {
                return null;
            }
            InputStream stream = DataFileCache.getInstance().openStream(synch, null);
            File content;
            try {
                content = storedFile(key);
            } catch (CacheException e) {
                stream.close();
                throw e;
            }
            return new DirectFileSource(this, stream, content, file.aFileContentLength, file.aFileTypeTag,
                    file.aFileDescription, file.aFileName, content == null ? null : content.getPath(),
                    file.aFileProperties);
        } catch (SQLException e) {
            return null;
        } catch (IOException e) {
            return null;
        } catch (CacheException e) {
            return null;
        }
    }

    /**
     * @return the file the cache keeps the content in, null when it keeps it in memory
     */
    private static File storedFile(String key) throws CacheException {
        try {
            return DataFileCache.getInstance().getFile(key);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Finds the file of the row of the same name in another script (the script the row's script runs for).
     *
     * @param script the other script, null when there is none
     * @param row the row
     * @param context the script the row runs in
     * @param rowEntry the parameters of the row
     * @param waitForDownload true to wait for a running download of the file first
     * @return the file, null when no row of that name names a file stored here
     */
    public FileSource findFile(DataScript script, DataScriptRow row, ScriptContext context, ScriptRowEntry rowEntry,
            boolean waitForDownload) {
        if (script == null || script.aScriptRows == null || row.aScriptRowName == null) {
            return null;
        }
        for (DataScriptRow candidate : script.aScriptRows) {
            if (candidate != null && row.aScriptRowName.equals(candidate.aScriptRowName)) {
                return findFile(candidate, context, rowEntry, waitForDownload);
            }
        }
        return null;
    }
}
