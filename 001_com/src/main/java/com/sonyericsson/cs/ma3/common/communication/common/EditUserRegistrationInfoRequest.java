/*
 * Client request that carries one user registration record for the server to edit, under a
 * procedure name computed once when the class initializes. The record is held by reference, so
 * later changes to that object, such as in-place scrambling, are what gets sent. The inherited
 * server context field is transient, so after deserialization getServerContext falls back to its
 * default.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;

public class EditUserRegistrationInfoRequest extends ClientRequest {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Final and set only by the constructor; null is accepted and stored unchanged.
     */
    private final DataUserRegistrationInfo aUserRegistrationInfo;
    
    /**
     * decode rewrites the temporary char array in place, and interning makes every request share
     * one String instance.
     */
    private static final String procedureName = decode("".toCharArray()); //$NON-NLS-1$
    
    /**
     * @param aUserRegistrationInfo the user registration information.
     */
    public EditUserRegistrationInfoRequest(DataUserRegistrationInfo aUserRegistrationInfo) {
        this.aUserRegistrationInfo = aUserRegistrationInfo;
    }
    
    /**
     * Gets the user registration information.
     *
     * @return The user registration information
     */
    public DataUserRegistrationInfo getUserRegistrationInfo() {
        return aUserRegistrationInfo;
    }
    
    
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
                    key = 44;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 4;
                    break;
            }
            // Index i uses the key at i % 5, e.g. index 7 gives 7 % 5 = 2 and key 77; XORing with
            // the same key again restores the original char.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
