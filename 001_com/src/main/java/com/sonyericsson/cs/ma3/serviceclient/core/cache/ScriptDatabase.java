package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithFile;
import com.sonyericsson.cs.ma3.serviceclient.data.ScriptDescriptor;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The client's store of synchronized scripts: each script (with the version it was synchronized at), the
 * versions of its sub-scripts and the data files its rows use, under a local id.
 * (The local database's tables are named only in hidden strings, so the records are kept in memory for the
 * run; the files' content lies in the {@link DataFileCache}.)
 */
public final class ScriptDatabase
{
    /** One stored script version. */
    private static final class ScriptRecord
    {
        final int id;
        final long scriptId;
        final long domainId;
        long version;
        long lastUpdated;
        long lastUsed;
        DataScript script;
        final Map<String, long[]> subScriptVersions = new LinkedHashMap<String, long[]>();

        ScriptRecord(int id, long scriptId, long domainId, long version, long lastUpdated)
        {
            this.id = id;
            this.scriptId = scriptId;
            this.domainId = domainId;
            this.version = version;
            this.lastUpdated = lastUpdated;
        }
    }

    /** One data file a stored script uses. */
    private static final class FileEntry
    {
        final int id;
        final int superScriptId;
        final int scriptDataId;
        final DataFileSynch file;
        boolean removed = false;

        FileEntry(int id, int superScriptId, int scriptDataId, DataFileSynch file)
        {
            this.id = id;
            this.superScriptId = superScriptId;
            this.scriptDataId = scriptDataId;
            this.file = file;
        }
    }

    private static final Map<Integer, ScriptRecord> SCRIPTS = new LinkedHashMap<Integer, ScriptRecord>();

    private static final Map<Integer, FileEntry> FILES = new LinkedHashMap<Integer, FileEntry>();

    private static int nextScriptId = 1;

    private static int nextFileId = 1;

    /** The scripts as the last {@link #refresh()} listed them. */
    private static ArrayList<ScriptDescriptor> listed = null;

    private ScriptDatabase()
    {
    }

    private static ScriptRecord find(long scriptId, long domainId)
    {
        for (ScriptRecord record : SCRIPTS.values())
        {
            if (record.scriptId == scriptId && record.domainId == domainId)
            {
                return record;
            }
        }
        return null;
    }

    private static ScriptRecord newRecord(long scriptId, long domainId, long version, long lastUpdated)
    {
        ScriptRecord record = new ScriptRecord(nextScriptId++, scriptId, domainId, version, lastUpdated);
        SCRIPTS.put(Integer.valueOf(record.id), record);
        return record;
    }

    /**
     * Stores a script under a new local id.
     *
     * @param script the script
     * @param id ignored when -1; else the id to store it under
     * @return the local id
     */
    public static synchronized int addScript(DataScript script, int id) throws SQLException
    {
        ScriptRecord record = id == -1 ? null : SCRIPTS.get(Integer.valueOf(id));
        if (record == null)
        {
            record = newRecord(script.aScriptId, script.aDomainId, script.aVersionNumber, script.aScriptLastUpdated);
        }
        record.script = script;
        return record.id;
    }

    /**
     * Replaces the stored content of a script: the record of the given id, or (-1) the one of the script's
     * id and domain, made when there is none.
     *
     * @return the local id
     */
    public static synchronized int updateScriptDomain(DataScript script, int id) throws SQLException
    {
        ScriptRecord record = id == -1 ? find(script.aScriptId, script.aDomainId) : SCRIPTS.get(Integer.valueOf(id));
        if (record == null)
        {
            return addScript(script, -1);
        }
        record.script = script;
        return record.id;
    }

    /**
     * @return the local id of the script at exactly that version, -1 when it is not stored
     */
    public static synchronized int findScriptId(long scriptId, long domainId, long version, long lastUpdated)
            throws SQLException
    {
        ScriptRecord record = find(scriptId, domainId);
        if (record != null && record.version == version && record.lastUpdated == lastUpdated)
        {
            return record.id;
        }
        return -1;
    }

    /**
     * @return the local ids stored for the script
     */
    public static synchronized int[] findScriptIds(long scriptId, long domainId) throws SQLException
    {
        List<Integer> ids = new ArrayList<Integer>();
        for (ScriptRecord record : SCRIPTS.values())
        {
            if (record.scriptId == scriptId && record.domainId == domainId)
            {
                ids.add(Integer.valueOf(record.id));
            }
        }
        return toArray(ids);
    }

    /**
     * @return the local ids stored for the script, in any domain
     */
    public static synchronized int[] getEntryIds(long scriptId) throws SQLException
    {
        List<Integer> ids = new ArrayList<Integer>();
        for (ScriptRecord record : SCRIPTS.values())
        {
            if (record.scriptId == scriptId)
            {
                ids.add(Integer.valueOf(record.id));
            }
        }
        return toArray(ids);
    }

    /**
     * Loads a stored script at exactly the given version.
     *
     * @param scriptId the script's id
     * @param domainId its domain; -1 for the script in any domain (a sub-script row names no domain)
     * @param serviceId the service the script is run for (all share this store)
     * @param version the version
     * @param lastUpdated the time it was last updated
     * @param stored true when it is read from this store (the only source here)
     * @return the script under its local id
     * @throws ScriptException when the script is not stored at that version
     */
    public static synchronized ScriptDescriptor loadScript(long scriptId, long domainId, int serviceId, long version,
            long lastUpdated, boolean stored) throws SQLException, ScriptException
    {
        for (ScriptRecord record : SCRIPTS.values())
        {
            if (record.scriptId == scriptId && (domainId == -1 || record.domainId == domainId)
                && record.version == version && record.lastUpdated == lastUpdated && record.script != null)
            {
                return new ScriptDescriptor(record.script, record.id);
            }
        }
        throw new ScriptException(scriptId + ":" + version + ":" + lastUpdated);
    }

    /**
     * @return the local ids of all stored scripts
     */
    public static synchronized int[] loadScriptIds() throws SQLException
    {
        return toArray(new ArrayList<Integer>(SCRIPTS.keySet()));
    }

    /**
     * @return the script and domain of a stored script, null when there is none of that id
     */
    public static synchronized DataScriptDomainId loadDomainId(int id) throws SQLException
    {
        ScriptRecord record = SCRIPTS.get(Integer.valueOf(id));
        return record == null ? null : new DataScriptDomainId(record.scriptId, record.domainId);
    }

    /**
     * @return the name of a stored script, null when its content is not stored
     */
    public static synchronized String getScriptName(int id) throws SQLException
    {
        ScriptRecord record = SCRIPTS.get(Integer.valueOf(id));
        return record == null || record.script == null ? null : record.script.aScriptName;
    }

    /**
     * Removes a stored script and the file entries it holds.
     */
    public static synchronized void deleteScript(int id) throws SQLException
    {
        SCRIPTS.remove(Integer.valueOf(id));
        for (FileEntry entry : FILES.values())
        {
            if (entry.superScriptId == id || entry.scriptDataId == id)
            {
                entry.removed = true;
            }
        }
    }

    /**
     * @return true when the script is stored at exactly that version
     */
    public static synchronized boolean checkScriptVersion(long scriptId, long domainId, long version, long lastUpdated)
            throws SQLException
    {
        return findScriptId(scriptId, domainId, version, lastUpdated) != -1;
    }

    /**
     * Records the version a script is synchronized at.
     *
     * @return the local id of the script
     */
    public static synchronized int storeScriptData(long scriptId, long domainId, long version, long lastUpdated)
            throws SQLException
    {
        ScriptRecord record = find(scriptId, domainId);
        if (record == null)
        {
            record = newRecord(scriptId, domainId, version, lastUpdated);
        }
        record.version = version;
        record.lastUpdated = lastUpdated;
        return record.id;
    }

    /**
     * Records the version of a sub-script that a stored script was synchronized with.
     */
    public static synchronized void storeScriptVersion(int superScriptId, long scriptId, long domainId, long version,
            long lastUpdated) throws SQLException
    {
        ScriptRecord record = SCRIPTS.get(Integer.valueOf(superScriptId));
        if (record != null)
        {
            record.subScriptVersions.put(domainId + ":" + scriptId, new long[] {version, lastUpdated});
        }
    }

    /**
     * Records a data file that a stored script uses.
     *
     * @param superScriptId the local id of the script synchronized
     * @param scriptDataId the local id of the (sub-)script whose row uses the file
     * @param file the file
     * @param rootScriptId the script id of the script synchronized
     * @param rootDomainId its domain
     */
    public static synchronized void storeFile(int superScriptId, int scriptDataId, DataFileSynch file, long rootScriptId,
            long rootDomainId) throws SQLException
    {
        for (FileEntry entry : FILES.values())
        {
            if (!entry.removed && entry.superScriptId == superScriptId && entry.scriptDataId == scriptDataId
                && entry.file.aFileId == file.aFileId
                && entry.file.aFileVersionId == file.aFileVersionId)
            {
                return;
            }
        }
        FileEntry entry = new FileEntry(nextFileId++, superScriptId, scriptDataId, file);
        FILES.put(Integer.valueOf(entry.id), entry);
    }

    /**
     * @return the ids of the file entries of a stored script
     */
    public static synchronized int[] getIds(long scriptId, long domainId) throws SQLException
    {
        List<Integer> ids = new ArrayList<Integer>();
        for (ScriptRecord record : SCRIPTS.values())
        {
            if (record.scriptId == scriptId && record.domainId == domainId)
            {
                for (FileEntry entry : FILES.values())
                {
                    if (!entry.removed && (entry.superScriptId == record.id || entry.scriptDataId == record.id))
                    {
                        ids.add(Integer.valueOf(entry.id));
                    }
                }
            }
        }
        return toArray(ids);
    }

    /**
     * Marks a file entry as no longer used by its script; {@link #cleanUp()} removes it.
     */
    public static synchronized void updateEntry(int entryId) throws SQLException
    {
        FileEntry entry = FILES.get(Integer.valueOf(entryId));
        if (entry != null)
        {
            entry.removed = true;
        }
    }

    /**
     * Removes the file entries no script uses any more.
     */
    public static synchronized void cleanUp() throws SQLException
    {
        FILES.values().removeIf(entry -> entry.removed);
    }

    /**
     * Lists the stored scripts anew for {@link #getScripts()}.
     */
    public static synchronized void refresh() throws SQLException
    {
        ArrayList<ScriptDescriptor> scripts = new ArrayList<ScriptDescriptor>();
        for (ScriptRecord record : SCRIPTS.values())
        {
            if (record.script != null)
            {
                scripts.add(new ScriptDescriptor(record.script, record.id));
            }
        }
        listed = scripts;
    }

    /**
     * Loads the stored scripts that serve a device: those whose every identifier has the device's value for its
     * category.
     *
     * @param identifiers the device's identifiers, value by category
     * @param setIds null, or the local ids to restrict the search to; the ids of the loaded scripts are added to it
     * @param onlyActive true for the active scripts only (every stored script is active here)
     * @return the scripts under their local ids
     */
    public static synchronized ArrayList<ScriptDescriptor> loadScripts(Hashtable<String, String> identifiers,
            ArrayList<Integer> setIds, boolean onlyActive) throws SQLException
    {
        ArrayList<ScriptDescriptor> scripts = new ArrayList<ScriptDescriptor>();
        List<Integer> restrictTo = setIds == null ? null : new ArrayList<Integer>(setIds);
        for (ScriptRecord record : SCRIPTS.values())
        {
            Integer id = Integer.valueOf(record.id);
            if (record.script == null || (restrictTo != null && !restrictTo.isEmpty() && !restrictTo.contains(id))
                || !serves(record.script, identifiers))
            {
                continue;
            }
            scripts.add(new ScriptDescriptor(record.script, record.id));
            if (setIds != null)
            {
                setIds.add(id);
            }
        }
        return scripts;
    }

    private static boolean serves(DataScript script, Hashtable<String, String> identifiers)
    {
        if (script.aIdentifiers != null)
        {
            for (DataIdentifier identifier : script.aIdentifiers)
            {
                if (!identifier.aIdentifierValue.equals(identifiers.get(identifier.aIdentifierCategory)))
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Marks a stored script as used now.
     */
    public static synchronized void touch(ScriptDescriptor descriptor) throws SQLException
    {
        ScriptRecord record = SCRIPTS.get(Integer.valueOf(descriptor.getSlot()));
        if (record != null)
        {
            record.lastUsed = System.currentTimeMillis();
        }
    }

    /**
     * @return the name the cache knows a stored script by
     */
    public static String getCacheFileName(long scriptId, long domainId) throws SQLException
    {
        return scriptId + "_" + domainId;
    }

    /**
     * Forgets a stored script that failed to synchronize, so that the next synchronization fetches it anew.
     *
     * @param cacheFileName the name made by {@link #getCacheFileName(long, long)}
     */
    public static synchronized void flagScriptAsProblematic(String cacheFileName) throws SQLException
    {
        List<Integer> ids = new ArrayList<Integer>();
        for (ScriptRecord record : SCRIPTS.values())
        {
            if (getCacheFileName(record.scriptId, record.domainId).equals(cacheFileName))
            {
                ids.add(Integer.valueOf(record.id));
            }
        }
        for (Integer id : ids)
        {
            deleteScript(id.intValue());
        }
        listed = null;
    }

    /**
     * @return the stored scripts (as the last refresh listed them)
     */
    public static synchronized ArrayList<ScriptDescriptor> getScripts() throws SQLException
    {
        if (listed == null)
        {
            refresh();
        }
        return new ArrayList<ScriptDescriptor>(listed);
    }

    /**
     * @return how the files of a stored script are presented: one per row that uses a file stored here
     */
    public static DataFilePresentation[] getFilePresentations(ScriptDescriptor descriptor) throws SQLException
    {
        DataScript script = descriptor.getScript();
        List<DataFilePresentation> presentations = new ArrayList<DataFilePresentation>();
        DataScriptRow[] rows = script == null ? null : script.aScriptRows;
        if (rows != null)
        {
            for (DataScriptRow row : rows)
            {
                if (row instanceof DataScriptRowWithFile)
                {
                    DataFileSynch synch = ((DataScriptRowWithFile) row).aDataFileSynch;
                    DataFile file = DataFileUtils.loadDataFile(synch);
                    if (file != null)
                    {
                        presentations.add(new DataFilePresentation(
                            new DataScriptDomainId(script.aScriptId, script.aDomainId), file.aFilePresentation,
                            file.aFileName, file.aFileDescription, file.aFileReleaseNotes, file.aFileTypeTag,
                            file.aFileFormatTag, file.aFileVersionName, synch.aFileReleaseStatus,
                            file.aFileProperties, file.aFileContentLength));
                    }
                }
            }
        }
        return presentations.toArray(new DataFilePresentation[presentations.size()]);
    }

    /**
     * @return the time stamp as a date and time, for the log
     */
    public static String formatTimestamp(long timestamp)
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timestamp));
    }

    private static int[] toArray(List<Integer> ids)
    {
        int[] array = new int[ids.size()];
        for (int i = 0; i < array.length; i++)
        {
            array[i] = ids.get(i).intValue();
        }
        return array;
    }
}
