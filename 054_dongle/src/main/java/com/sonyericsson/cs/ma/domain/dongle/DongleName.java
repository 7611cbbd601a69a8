/*
 * Value wrapper for a dongle's name, compared and hashed by the name string alone; toString
 * prepends a prefix decoded once at class load.
 */
package com.sonyericsson.cs.ma.domain.dongle;

import com.sonyericsson.cs.ma.domain.DomainSerializable;

public class DongleName implements DomainSerializable
{
    private static final long serialVersionUID = 1L;
    // The prefix text is stored XOR-encoded with this five-value key
    private static final int[] STRING_KEY = {22, 92, 38, 12, 96};
    private static final String PREFIX = decode("");
    private final String aName;
    
    /**
     * Single-string form of the table decoding used elsewhere: character i is XORed with
     * STRING_KEY[i % 5] and the result is interned.
     */
    private static String decode(String pEncoded)
    {
        char[] chars = pEncoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            chars[i] = (char)(chars[i] ^ STRING_KEY[i % STRING_KEY.length]);
        }
        return new String(chars).intern();
    }
    
    public DongleName(String pName)
    {
        aName = pName;
    }
    
    public String getName()
    {
        return aName;
    }
    
    @Override
    public String toString()
    {
        return PREFIX + aName + "";
    }
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Hash is 31 plus the name's hash, so a null name hashes to 31.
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
        DongleName other = (DongleName)obj;
        // Two names that are both null count as equal.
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
