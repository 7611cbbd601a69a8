package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataConfiguration;

/**
 * Response to a lock Configuration request.
 */
public class LockConfigurationResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Complete Configuration object, or null if none was returned.
     */
    private DataConfiguration aConfiguration;

    /**
     * Response constructor.
     *
     * @param aConfiguration The Configuration
     */
    public LockConfigurationResponse(DataConfiguration aConfiguration) {
        // Passing null here has the same effect as the empty constructor.
        this.aConfiguration = aConfiguration;
    }
    
    /**
     * Empty response constructor.
     */
    public LockConfigurationResponse() {
        // Used when no object is returned; getDataConfiguration then gives null, so callers must
        // check for it.
        this.aConfiguration = null;
    }       
    
    /**
     * Get Configuration
     *
     * @return The meta data
     */
    public DataConfiguration getDataConfiguration() {
        return aConfiguration;
    }

}
