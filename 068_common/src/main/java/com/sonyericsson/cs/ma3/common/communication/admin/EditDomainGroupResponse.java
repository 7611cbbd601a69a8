/*
 * Carries the domain group back to the client after an edit. It is a single object set in the
 * constructor and returned as is by its getter.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataDomainGroup;

public class EditDomainGroupResponse extends ServerResponse
{
    private static final long serialVersionUID = 1L;
    
    private DataDomainGroup aDataDomainGroup;
    
    public EditDomainGroupResponse(DataDomainGroup aDataDomainGroup)
    {
        this.aDataDomainGroup = aDataDomainGroup;
    }
    
    public DataDomainGroup getDataDomainGroup()
    {
        return aDataDomainGroup;
    }
}
