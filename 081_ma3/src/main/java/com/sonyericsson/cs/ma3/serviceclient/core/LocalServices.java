/*
 * Keeps the services taken onto this client, by script id in the order they were first added, in a
 * serialized map file. The constructor loads the file once, and each put or remove changes the map
 * and then rewrites the whole file through save. One lock on the instance covers reading and
 * changing the map.
 */
package com.sonyericsson.cs.ma3.serviceclient.core;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The services the user took from the server onto this client, by script id, kept in a file of the client's file
 * folder.
 */
class LocalServices {

    private final File file;

    private final Map<Long, DataScriptListInfo> services = new LinkedHashMap<Long, DataScriptListInfo>();

    /**
     * Set only when the file exists but cannot be opened; save then throws rather than replacing
     * that file.
     */
    private boolean unreadable;

    /**
     * @param file the file the services are kept in; read if it exists
     */
    @SuppressWarnings("unchecked")
    LocalServices(final File file) {
        this.file = file;
        if (file.isFile()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                services.putAll((Map<Long, DataScriptListInfo>) in.readObject());
            } catch (FileNotFoundException e) {
                unreadable = true;
            } catch (IOException e) {
                // A file that opens but cannot be read back leaves the services empty, so the next
                // save writes only what is put afterwards.
                services.clear();
            } catch (ClassNotFoundException e) {
                services.clear();
            }
        }
    }

    synchronized List<DataScriptListInfo> list() {
        // Returns a copy in insertion order, so callers can iterate it without the lock. Putting
        // script 7, then 9, then 7 again lists 7 before 9.
        return new ArrayList<DataScriptListInfo>(services.values());
    }

    synchronized void put(final ServiceInfo service) throws IOException {
        // A service with a script id already held replaces that entry. The map changes before save
        // runs, so it holds the change even when save throws.
        services.put(Long.valueOf(service.getScriptId()), toListInfo(service));
        save();
    }

    synchronized void remove(final ServiceInfo service) throws IOException {
        services.remove(Long.valueOf(service.getScriptId()));
        save();
    }

    private void save() throws IOException {
        if (unreadable) {
            throw new IOException("Services file could not be read, not overwriting: " + file);
        }
        // Creates the client's folder on first save; if that fails, opening the stream throws an
        // IOException.
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            // Written as a map so that the constructor's cast reads it back.
            out.writeObject(new LinkedHashMap<Long, DataScriptListInfo>(services));
        }
    }

    /**
     * @param service a service
     * @return what the server's service list would tell of it
     */
    private static DataScriptListInfo toListInfo(final ServiceInfo service) {
        final DataScriptListInfo info = new DataScriptListInfo();
        info.aServiceId = service.getId();
        info.aScriptId = service.getScriptId();
        info.aDomainId = service.getDomainId().getDomainId();
        info.aServiceName = service.getIdentifierValue();
        info.aIdentifiers = service.getIdentifiers();
        info.aClientDescription = service.getMetaInfo();
        info.aDomainName = service.getProviderId();
        info.aCreatedDate = service.getStartTime();
        info.aLastModifiedDate = service.getEndTime();
        return info;
    }
}
