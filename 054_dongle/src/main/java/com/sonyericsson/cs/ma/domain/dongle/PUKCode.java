/*
 * Immutable holder of a PUK code string, kept as given with null included; without equals,
 * instances compare by identity.
 */
package com.sonyericsson.cs.ma.domain.dongle;

import com.sonyericsson.cs.ma.domain.DomainSerializable;

/**
 * The PUK code of a dongle.
 */
public class PUKCode implements DomainSerializable
{
    private static final long serialVersionUID = 1L;
    private final String aCode;
    
    public PUKCode(String pCode)
    {
        aCode = pCode;
    }
    
    public String getCode()
    {
        return aCode;
    }
}
