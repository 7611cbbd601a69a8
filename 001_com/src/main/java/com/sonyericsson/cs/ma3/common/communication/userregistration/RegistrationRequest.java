/*
 * Request that wraps one registration info object and names its procedure through a string decoded
 * once at class load. The info is stored as passed and returned by getRegistrationInfo, and
 * getProcedureName returns the static name shared by all instances.
 */
package com.sonyericsson.cs.ma3.common.communication.userregistration;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;

public class RegistrationRequest extends ClientRequest
{

    private static final long serialVersionUID = 1L;
    
    private DataUserRegistrationInfo aRegInfo;
    
    private static final String procedureName = decode("");
    
    public RegistrationRequest(final DataUserRegistrationInfo pRegInfo)
    {
        aRegInfo = pRegInfo;
    }

    // Strings are kept XOR-masked in the class file and unmasked on load.
    private static String decode(final String masked)
    {
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            final int mask;
            // Position i is XORed with the mask chosen by i % 5, so the pattern 117, 108, 81, 47,
            // 79 repeats every five characters; index 6 gives 6 % 5 = 1 and mask 108.
            switch (i % 5)
            {
                case 0:
                    mask = 117;
                    break;
                case 1:
                    mask = 108;
                    break;
                case 2:
                    mask = 81;
                    break;
                case 3:
                    mask = 47;
                    break;
                default:
                    mask = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public DataUserRegistrationInfo getRegistrationInfo()
    {
        return aRegInfo;
    }
    
    @Override
    public String getProcedureName()
    {
        return procedureName;
    }
    
}
