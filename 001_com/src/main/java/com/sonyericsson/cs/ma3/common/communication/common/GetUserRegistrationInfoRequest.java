/*
 * Request with no payload beyond the inherited authentication, sent under a procedure name
 * computed once when the class initializes.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

public class GetUserRegistrationInfoRequest extends ClientRequest {

    private static final String procedureName = decode("".toCharArray()); //$NON-NLS-1$

    private static final long serialVersionUID = 1L;
    
    @Override
    public String getProcedureName() {
        return procedureName;
    }

    /**
     * XORs each character with a repeating five-value key and interns the result.
     */
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 121;
                    break;
            }
            // The key cycles every five chars: index 9 gives 9 % 5 = 4, which falls to the default
            // branch and key 121, the same key as index 4.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
