package com.sonyericsson.cs.ma.fc.localdb.extension;

/**
 * The extension store of the local database: the services synchronised from the server with their
 * files (060's LocalDbStore is the store's fuller form).
 */
public interface LocalDbExtension extends DataFileStore {
}
