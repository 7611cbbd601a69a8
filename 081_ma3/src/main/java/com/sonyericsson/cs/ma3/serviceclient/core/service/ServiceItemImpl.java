package com.sonyericsson.cs.ma3.serviceclient.core.service;

import java.util.Date;

import com.sonyericsson.cs.ma.domain.service.ServiceId;
import com.sonyericsson.cs.ma.domain.service.ServiceKey;
import com.sonyericsson.cs.ma.domain.service.ServiceRecord;
import com.sonyericsson.cs.ma.domain.service.ServiceType;
import com.sonyericsson.cs.ma.fc.localdb.DbSession;

/**
 * The service client's own service record: a service as the core found it, with the
 * local-database session it is stored under and whether it is enabled and held locally.
 */
public class ServiceItemImpl implements ServiceRecord {

    private final ServiceType type;
    private final ServiceId id;
    private final ServiceKey key;
    private final String name;
    private final Date modified;
    private final String softwareVersion;
    private final boolean enabled;
    private final boolean local;
    private final DbSession dbSession;

    /**
     * @param type the kind of service
     * @param id the id and version of the service
     * @param key the script and domain the service is stored under
     * @param name the name of the service
     * @param modified when the service was last changed
     * @param softwareVersion the software version the service brings to the device
     * @param enabled is the service enabled
     * @param local is the service held in the local database only
     * @param dbSession the local-database session of the service
     */
    public ServiceItemImpl(ServiceType type, ServiceId id, ServiceKey key, String name, Date modified,
            String softwareVersion, boolean enabled, boolean local, DbSession dbSession) {
        this.type = type;
        this.id = id;
        this.key = key;
        this.name = name;
        this.modified = modified;
        this.softwareVersion = softwareVersion;
        this.enabled = enabled;
        this.local = local;
        this.dbSession = dbSession;
    }

    /**
     * @param service a service found by the core
     * @return the service as the core's own record
     * @throws IllegalArgumentException if the service was not made by the core
     */
    public static ServiceItemImpl from(ServiceRecord service) {
        if (!(service instanceof ServiceItemImpl)) {
            throw new IllegalArgumentException(String.valueOf(service));
        }
        return (ServiceItemImpl) service;
    }

    @Override
    public ServiceType getType() {
        return type;
    }

    @Override
    public ServiceId getId() {
        return id;
    }

    @Override
    public ServiceKey getKey() {
        return key;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Date getModified() {
        return modified;
    }

    @Override
    public String getSoftwareVersion() {
        return softwareVersion;
    }

    /**
     * @return is the service enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @return is the service held in the local database only
     */
    public boolean isLocal() {
        return local;
    }

    /**
     * @return the local-database session of the service
     */
    public DbSession getDbSession() {
        return dbSession;
    }
}
