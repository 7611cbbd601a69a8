package com.sonyericsson.cs.ma.domain.dongle;

/**
 * The id and name of a service location.
 */
public class ServiceLocationIdAndName extends IdAndName
{
    private static final long serialVersionUID = 1L;
    
    public ServiceLocationIdAndName(long pId, String pName)
    {
        super(pId, pName);
    }
}
