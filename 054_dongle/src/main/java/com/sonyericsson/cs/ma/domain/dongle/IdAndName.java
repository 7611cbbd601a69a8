/*
 * Base type for id and name pairs, which MarketGroupIdAndName extends. Both values are set only in
 * the constructor and both take part in equals and hashCode; toString labels them with texts
 * decoded from a static table.
 */
package com.sonyericsson.cs.ma.domain.dongle;

import com.sonyericsson.cs.ma.domain.DomainSerializable;

public class IdAndName implements DomainSerializable
{
    private static final long serialVersionUID = 1L;
    private long aId;
    private String aName;
    
    // Texts are stored XOR-encoded with this five-value key
    private static final int[] STRING_KEY = {22, 65, 24, 81, 17};
    private static final String[] STRINGS = decodeAll("", "");
    
    private static String[] decodeAll(String... pEncoded)
    {
        String[] decoded = new String[pEncoded.length];
        for (int i = 0; i < pEncoded.length; i++)
        {
            char[] chars = pEncoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++)
            {
                chars[j] = (char)(chars[j] ^ STRING_KEY[j % STRING_KEY.length]);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }
    
    public IdAndName(long pId, String pName)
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
        // Labels are used in reverse index order: entry 1 comes before the id and entry 0 before
        // the name.
        return STRINGS[1] + aId + STRINGS[0] + aName + "";
    }
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // The id is folded into 32 bits by XORing its halves; id 2 with a null name gives 31 * (31
        // + 2) = 1023.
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
        // The getClass check means a subclass instance never equals a base instance, even with the
        // same id and name, though both then hash alike.
        if (getClass() != obj.getClass())
            return false;
        IdAndName other = (IdAndName)obj;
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
