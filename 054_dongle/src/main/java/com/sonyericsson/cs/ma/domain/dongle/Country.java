/*
 * Immutable id and name pair for a country, compared by both values, so two instances with the
 * same id but different names are not equal.
 */
package com.sonyericsson.cs.ma.domain.dongle;

import com.sonyericsson.cs.ma.domain.DomainSerializable;

public class Country implements DomainSerializable
{
    private static final long serialVersionUID = 1L;
    private final long aId;
    private final String aName;
    
    public Country(long pId, String pName)
    {
        aId = pId;
        aName = pName;
    }
    
    public long getId()
    {
        return aId;
    }
    
    public String getName()
    {
        return aName;
    }
    
    @Override
    public String toString()
    {
        // Only the name is shown, so two countries with the same name print identically.
        return aName;
    }
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // The 64-bit id is folded by XORing its high and low halves; id 5 with a null name gives
        // 31 * (31 + 5) + 0 = 1116.
        result = prime * result + (int)(aId ^ (aId >>> 32));
        result = prime * result + ((aName == null) ? 0 : aName.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Country other = (Country)obj;
        if (aId != other.aId)
            return false;
        if (aName == null)
        {
            if (other.aName != null)
                return false;
        }
        else if (!aName.equals(other.aName))
            return false;
        return true;
    }
}
