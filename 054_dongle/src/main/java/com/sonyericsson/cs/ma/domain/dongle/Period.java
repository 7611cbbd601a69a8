package com.sonyericsson.cs.ma.domain.dongle;

import com.sonyericsson.cs.ma.domain.DomainSerializable;

/**
 * The period a dongle is valid in, as times in milliseconds; either end may be open (null).
 */
public class Period implements DomainSerializable
{
    private static final long serialVersionUID = 1L;
    private final Long aValidFrom;
    private final Long aValidTo;
    
    public Period(Long pValidFrom, Long pValidTo)
    {
        aValidFrom = pValidFrom;
        aValidTo = pValidTo;
    }
    
    @Override
    public String toString()
    {
        return aValidFrom + "-" + aValidTo;
    }
}
