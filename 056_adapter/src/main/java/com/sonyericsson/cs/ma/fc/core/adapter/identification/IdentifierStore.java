/*
 * Holds the identifiers found for one device, keyed by name, together with the device entity, its
 * session context, an optional cached info object and a scope. Identifiers enter through
 * addIdentifiers or putIdentifier, where a later identifier with the same name replaces the
 * earlier one. They are read back one at a time by name with getValue, or all together as a
 * read-only view with getIdentifiers. Every store's local scope is built from one static root
 * scope shared by all instances.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import com.sonyericsson.cs.ma.common.context.scope.Scope;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterFlags;
import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionContext;
import com.sonyericsson.cs.ma3.serviceclient.core.identity.store.IdentifierRepository;
import com.sonyericsson.cs.ma3.serviceclient.core.info.model.CachedInfo;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class IdentifierStore implements IdentifierRepository {
    /**
     * Created once when the class loads and shared by every store's local scope.
     */
    private static Scope sharedRoot = new Scope();
    private final Scope localScope;
    /**
     * Null until setCachedInfo is called, so getCachedInfo may return null.
     */
    private CachedInfo cachedInfo = null;

    private final Map<String, Identifier> identifiers;
    private final DeviceSessionContext deviceSession;
    private final Device deviceEntity;

    IdentifierStore(Device device, DeviceSessionContext deviceSession) {
        this.deviceEntity = device;
        // Each store gets its own scope, built on the shared root.
        this.localScope = new Scope(sharedRoot);
        this.deviceSession = deviceSession;
        this.identifiers = new HashMap<String, Identifier>();
    }

    @Override
    public Collection<Identifier> getIdentifiers() {
        // A read-only live view: callers cannot modify the map through it, but later additions
        // show up in it.
        return Collections.unmodifiableCollection(this.identifiers.values());
    }

    public void putIdentifier(Identifier identifier) {
        // Keyed by getName, so a second identifier with the same name overwrites the first.
        this.identifiers.put(identifier.getName(), identifier);
    }

    @Override
    public String getValue(String key) {
        // Returns null both when no identifier has this name and when the identifier's own value
        // is null; callers cannot tell these cases apart.
        Identifier result = this.identifiers.get(key);
        if (result != null) {
            return result.getValue();
        }
        return null;
    }

    @Override
    public void addIdentifiers(Collection<Identifier> identifiers) {
        boolean debug = AdapterFlags.TIMESTAMP;
        // With the flag set, the first element is taken before hasNext() is consulted.
        boolean checkNext = !debug;
        // Each element is cast to Identifier and stored through putIdentifier, so within one
        // collection the last entry with a given name wins. Without the flag, this is a plain loop
        // that returns once the iterator is empty.
        for (Iterator iterator = identifiers.iterator();;) {
            if (checkNext) {
                if (!iterator.hasNext()) {
                    return;
                }
            }

            putIdentifier((Identifier) iterator.next());
            checkNext = true;
        }
    }

    public CachedInfo getCachedInfo() {
        return this.cachedInfo;
    }

    public void setCachedInfo(CachedInfo aCachedInfo) {
        this.cachedInfo = aCachedInfo;
    }

    @Override
    public DeviceSessionContext getSession() {
        return this.deviceSession;
    }

    public Scope getLocalScope() {
        return this.localScope;
    }

    public Device getDeviceEntity() {
        return this.deviceEntity;
    }
}
