/*
 * Reply to a service status change that carries back one DataServiceComposition, fixed at
 * construction since the class has no setter.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataServiceComposition;

public class SetActiveStatusServiceResponse extends ServerResponse
{
    private static final long serialVersionUID = 1L;
    
    private DataServiceComposition aService = null;

    /**
     * Constructor
     * @param aService The DataServiceComposition 
     */
    public SetActiveStatusServiceResponse(DataServiceComposition aService)
    {
        this.aService = aService;
     }

    /**
     * Returns the same reference that was passed to the constructor, which may be null.
     */
    public DataServiceComposition getService()
    {
        return aService;
    }

}
