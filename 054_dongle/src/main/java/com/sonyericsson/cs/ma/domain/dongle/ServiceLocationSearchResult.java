package com.sonyericsson.cs.ma.domain.dongle;

import com.sonyericsson.cs.ma.domain.DomainSerializable;

/**
 * A service location found by a search.
 */
public class ServiceLocationSearchResult implements DomainSerializable
{
    private static final long serialVersionUID = 1L;
}
