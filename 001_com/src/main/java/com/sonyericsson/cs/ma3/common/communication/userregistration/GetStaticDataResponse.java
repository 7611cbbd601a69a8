/*
 * Server response that carries two arrays, user types and countries, set once in the constructor.
 * The getters hand back the same array references, so a caller that changes an element changes
 * what the response holds.
 */
package com.sonyericsson.cs.ma3.common.communication.userregistration;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataCountry;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataUserType;

public class GetStaticDataResponse extends ServerResponse
{
    private static final long serialVersionUID = 1L;
    
    private DataUserType[] aUserTypes;
    private DataCountry[] aCountries;

    public GetStaticDataResponse(final DataUserType[] aUserTypes, final DataCountry[] aCountries)
    {
        this.aUserTypes = aUserTypes;
        this.aCountries = aCountries;
    }
    
    public DataCountry[] getCountries()
    {
        return aCountries;
    }
    
    public DataUserType[] getUserTypes()
    {
        return aUserTypes;
    }
}
