package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * A version of a configuration.
 */
public class DataConfigurationVersion implements Serializable {

    private static final long serialVersionUID = 1L;

    public boolean aIsReleased;

    /**
     * A copy of the given version.
     */
    public DataConfigurationVersion(DataConfigurationVersion version) {
        this.aIsReleased = version.aIsReleased;
    }
}
