package com.sonyericsson.cs.ma.domain.dongle;

import com.sonyericsson.cs.ma.domain.DomainSerializable;

/**
 * A service location that dongles are assigned to.
 */
public class ServiceLocation implements DomainSerializable
{
    private static final long serialVersionUID = 1L;
}
