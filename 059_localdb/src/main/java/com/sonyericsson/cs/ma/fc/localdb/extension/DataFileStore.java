package com.sonyericsson.cs.ma.fc.localdb.extension;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;

import java.sql.SQLException;

/**
 * The files of the services held in the extension store of the local database, as a running service
 * reads them.
 */
public interface DataFileStore {

    /**
     * @param synch the file as the service's composition names it
     * @return the stored file
     * @throws SQLException if the store can't be read
     */
    DataFile getDataFile(DataFileSynch synch) throws SQLException;

    /**
     * @param synch the file as the service's composition names it
     * @return the size of the file's stored content
     * @throws SQLException if the store can't be read
     */
    long getBlobSize(DataFileSynch synch) throws SQLException;
}
