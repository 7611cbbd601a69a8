package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Writes the file synchs of a script synch run: a file that is stored locally is recorded as a
 * reference of the root script it was synched for.
 */
class FileStore {

    private Connection connection;

    FileStore(final Connection connection) {
        this.connection = connection;
    }

    /**
     * Records a synched file for the root script.
     *
     * @param rootScriptId local id of the root script
     * @param subScriptId local id of the script that holds the file
     * @param synch the file synch
     * @param scriptId server id of the root script
     * @param domainId domain id of the root script
     * @throws SQLException if the reference can't be written
     */
    void storeFile(final int rootScriptId, final int subScriptId, final DataFileSynch synch,
            final long scriptId, final long domainId) throws SQLException {
        if (connection == null) {
            throw new SQLException("The file store is closed");
        }
        if (FileDatabase.findFileId(synch) != -1) {
            ScriptStorage.storeFileSynch(rootScriptId, synch.aFileId, domainId, synch.aFileVersionId,
                    synch.aFileLastUpdated);
        }
    }

    /** Ends the run; the store takes no more file synchs. The shared connection stays open. */
    void close() {
        connection = null;
    }
}
