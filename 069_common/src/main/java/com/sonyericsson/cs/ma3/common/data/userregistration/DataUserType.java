/*
 * Serializable pair of a numeric user type id and its name. The constructor sets both public
 * fields, and callers can reassign them later.
 */
package com.sonyericsson.cs.ma3.common.data.userregistration;

import java.io.Serializable;

public class DataUserType implements Serializable {
    private static final long serialVersionUID = 1L;
    
    public long aUserTypeId;
    
    public String aName;
    
    public DataUserType(final long aUserTypeId, final String aName) {
        this.aUserTypeId = aUserTypeId;
        this.aName = aName;
    }
}
