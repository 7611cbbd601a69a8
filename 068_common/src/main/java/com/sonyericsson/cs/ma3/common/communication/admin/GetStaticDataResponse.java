package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataAdminStatic;

/**
 * Response from server, containing static admin data.
 * 
 */
public class GetStaticDataResponse extends ServerResponse {

    /**
     * Keep fixed while the serialized form stays compatible; both sides must agree on this value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Static Admin Data
     */
    private DataAdminStatic aAdminStatic;

    /**
     * GetStaticDataResponse constructor.
     *
     * @param aAdminStatic The static admin data
     */
    public GetStaticDataResponse(DataAdminStatic aAdminStatic) {
        // Stored as given, with no null check.
        this.aAdminStatic = aAdminStatic;
    }
    
    /**
     * Get static admin data. 
     *
     * @return The static admin data
     */
    public DataAdminStatic getAdminStatic() {
        return aAdminStatic;
    }

}
