/*
 * Request object that carries a client type integer and names its procedure. The name is computed
 * once, when the class loads, by passing a constant through decode. getProcedureName then returns
 * that one interned value for every instance.
 */
package com.sonyericsson.cs.ma3.common.communication.userregistration;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class GetStaticDataRequest extends ClientRequest
{

    private static final long serialVersionUID = 1L;
    
    private int aClientType;
    /**
     * The sole constructor sets this to true, so every instance built through it reports the
     * client type as present.
     */
    private boolean aClientTypeSet;

    private static final String procedureName = decode("");

    public GetStaticDataRequest(final int aClientType)
    {
        this.aClientType = aClientType;
        this.aClientTypeSet = true;
    }

    // Strings are kept XOR-masked in the class file and unmasked on load.
    private static String decode(final String masked)
    {
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            final int mask;
            // The mask repeats every five positions: index 7 gives 7 % 5 = 2 and is XORed with 70,
            // and index 9 gives 4 and takes the default mask 123.
            switch (i % 5)
            {
                case 0:
                    mask = 34;
                    break;
                case 1:
                    mask = 18;
                    break;
                case 2:
                    mask = 70;
                    break;
                case 3:
                    mask = 63;
                    break;
                default:
                    mask = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal decoded names share one String instance.
        return new String(chars).intern();
    }
    
    @Override
    public String getProcedureName()
    {
        return procedureName;
    }
    
    public int getClientType()
    {
        return aClientType;
    }
    
    public boolean isClientTypeSet()
    {
        return aClientTypeSet;
    }
}
