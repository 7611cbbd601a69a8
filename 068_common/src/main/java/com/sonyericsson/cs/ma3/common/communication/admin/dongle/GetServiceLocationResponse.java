/*
 * Brings back a fetched service location together with a dongle report path string. Both are set
 * once in the constructor and read through separate getters.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma.domain.dongle.ServiceLocation;

public class GetServiceLocationResponse extends ServerResponse
{
    private static final long serialVersionUID = 1L;

    private final ServiceLocation aServiceLocation;
    private final String aDongleReportPath;

    /**
     * The two values are independent, and either may be null. The path is stored exactly as given,
     * without being parsed or checked.
     */
    public GetServiceLocationResponse(final ServiceLocation aServiceLocation, final String aDongleReportPath)
    {
        this.aServiceLocation = aServiceLocation;
        this.aDongleReportPath = aDongleReportPath;
    }

    public ServiceLocation getServiceLocation()
    {
        return this.aServiceLocation;
    }

    public String getDongleReportPath()
    {
        return this.aDongleReportPath;
    }
}
