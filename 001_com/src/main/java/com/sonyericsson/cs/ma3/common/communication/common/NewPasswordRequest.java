/*
 * Request carrying a user ID and a mail address to the server under a fixed procedure name. Both
 * values are set once by the constructor and only read afterwards, since no setters exist.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

public class NewPasswordRequest extends ClientRequest {
    
    private static final String procedureName = decode("".toCharArray()); //$NON-NLS-1$

    private static final long serialVersionUID = 1L;
    
    private String aUserID;
    
    private String aUserMailAddress;
    
    /**
     * There are no null or format checks, so either argument may be null and is stored as given.
     */
    public NewPasswordRequest(String userID, String emailaddress) {
        aUserID = userID;
        aUserMailAddress = emailaddress;
    }
    
    public String getUserID() {
        return aUserID;
    }

    public String getUserMailAddress() {
        return aUserMailAddress;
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
                    key = 6;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 72;
                    break;
            }
            // Index i uses the key at i % 5, so index 3 and index 8 both get 49.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
