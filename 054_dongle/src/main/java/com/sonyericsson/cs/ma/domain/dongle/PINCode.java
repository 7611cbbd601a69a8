/*
 * Immutable holder of a PIN code string, kept as given with null included; without equals,
 * instances compare by identity.
 */
package com.sonyericsson.cs.ma.domain.dongle;

import com.sonyericsson.cs.ma.domain.DomainSerializable;

/**
 * The PIN code of a dongle.
 */
public class PINCode implements DomainSerializable
{
    private static final long serialVersionUID = 1L;
    private final String aCode;
    
    public PINCode(String pCode)
    {
        aCode = pCode;
    }
    
    public String getCode()
    {
        return aCode;
    }
}
