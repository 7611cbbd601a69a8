/*
 * Id and name pair for a market admin group that adds nothing to IdAndName except its own toString
 * labels, decoded with its own key. Equality is inherited, so it only matches other
 * MarketGroupIdAndName instances.
 */
package com.sonyericsson.cs.ma.domain.dongle;

public class MarketGroupIdAndName extends IdAndName
{
    private static final long serialVersionUID = 1L;
    
    // Texts are stored XOR-encoded with this five-value key
    private static final int[] STRING_KEY = {95, 43, 21, 43, 114};
    /**
     * This table and decodeAll hide the parent's private ones; each class decodes its labels
     * independently.
     */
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
    
    public MarketGroupIdAndName(long pId, String pName)
    {
        super(pId, pName);
    }
    
    @Override
    public String toString()
    {
        // The id and name are read through the getters because the parent's fields are private.
        return STRINGS[0] + getId() + STRINGS[1] + getName() + "";
    }
}
