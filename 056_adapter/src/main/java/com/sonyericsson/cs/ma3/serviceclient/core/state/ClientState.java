package com.sonyericsson.cs.ma3.serviceclient.core.state;

import com.sonyericsson.cs.ma.fc.core.persistence.LocalStore;
import com.sonyericsson.cs.ma.fc.localdb.LocalDatabase;

/**
 * The state of the running client: the id of this run of the core and the local database it
 * works on. Cleared when the core shuts down.
 */
public final class ClientState {

    private static final ClientState INSTANCE = new ClientState();

    private String instanceId;
    private LocalDatabase database;

    private ClientState() {
    }

    /**
     * @return the state of the running client
     */
    public static ClientState getInstance() {
        return INSTANCE;
    }

    /**
     * @param id the id of this run of the core
     */
    public synchronized void setInstanceId(final String id) {
        this.instanceId = id;
    }

    /**
     * @param localDatabase the local database the client works on
     */
    public synchronized void setDatabase(final LocalDatabase localDatabase) {
        this.database = localDatabase;
    }

    /**
     * @return the client's local store (its local database), null before one is set
     */
    public synchronized LocalStore getLocalStore() {
        return database;
    }

    /**
     * Forgets the run's id and its local database.
     */
    public synchronized void clear() {
        instanceId = null;
        database = null;
    }
}
