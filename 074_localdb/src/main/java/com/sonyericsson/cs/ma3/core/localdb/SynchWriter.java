package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Writes the file synchs of a script synch run: a file already stored locally is linked to the
 * version of the root script it was synched for.
 */
class SynchWriter {

    private Connection connection;

    SynchWriter(final Connection aConnection) {
        connection = aConnection;
    }

    /**
     * Links a synched file to the root script.
     *
     * @param aRootScriptDbId database id of the root script
     * @param aSubScriptDbId database id of the script that holds the file
     * @param aFileSynch the file synch
     * @param aRootScriptId server id of the root script
     * @param aRootDomainId domain id of the root script
     * @throws SQLException in case of errors
     */
    void saveFileSynch(final int aRootScriptDbId, final int aSubScriptDbId, final DataFileSynch aFileSynch,
            final long aRootScriptId, final long aRootDomainId) throws SQLException {
        if (connection == null) {
            throw new SQLException("writer closed");
        }
        final int localFileId = LocalFileStore.findFileId(aFileSynch);
        if (localFileId != -1) {
            LocalFileStore.setFileVersion(localFileId, aRootScriptDbId);
        }
    }

    /** Ends the run; the writer takes no more file synchs. */
    void close() {
        connection = null;
    }
}
