package com.sonyericsson.cs.ma.fc.core.api;

import java.util.List;

/**
 * A backed-up service: the names of the files kept for it.
 */
public interface ServiceRecordSource {

    /**
     * @return the names of the service's files
     */
    List<String> getFileNames();

}
