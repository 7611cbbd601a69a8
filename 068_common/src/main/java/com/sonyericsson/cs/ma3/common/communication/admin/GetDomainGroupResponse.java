/*
 * Returns one DataDomainGroup; the constructor stores the reference and getDataDomainGroup returns
 * it unchanged, null included.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataDomainGroup;

public class GetDomainGroupResponse
extends ServerResponse
{
    private static final long serialVersionUID = 1L;
    private DataDomainGroup aDataDomainGroup;

    public GetDomainGroupResponse( DataDomainGroup aDataDomainGroup_p )
    {
        this.aDataDomainGroup = aDataDomainGroup_p;
    }

    public DataDomainGroup getDataDomainGroup()
    {
        return this.aDataDomainGroup;
    }

}
