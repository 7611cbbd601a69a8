package com.sonyericsson.cs.ma.fc.core.adapter.backup;

import com.sonyericsson.cs.ma.domain.service.ServiceKey;
import com.sonyericsson.cs.ma.fc.core.exception.AdapterException;

import java.io.File;
import java.util.Collection;

/**
 * A {@link FileCollector} collects files and returns them.
 */
public interface FileCollector {

    /**
     * Returns the files contained in the supplied service.
     *
     * @param key A {@link ServiceKey} specifying the service containing the files to access.
     *
     * @return The files contained in the supplied service.
     *
     * @throws AdapterException If an error occurs.
     */
    Collection<File> listFiles( ServiceKey key ) throws AdapterException;
}
