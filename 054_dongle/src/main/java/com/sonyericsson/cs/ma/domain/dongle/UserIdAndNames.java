package com.sonyericsson.cs.ma.domain.dongle;

/**
 * The id and name of a user.
 */
public class UserIdAndNames extends IdAndName
{
    private static final long serialVersionUID = 1L;
    
    public UserIdAndNames(long pId, String pName)
    {
        super(pId, pName);
    }
}
