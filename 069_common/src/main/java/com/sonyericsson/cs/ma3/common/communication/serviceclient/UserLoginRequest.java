/*
 * A client request carrying only a user name, plus a class-wide procedure name built at class load
 * by a five-character XOR loop. UserLoginResponse returns a temporary session id and a challenge,
 * the fields that UserLoginChallengeRequest carries back.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class UserLoginRequest extends ClientRequest {

	private static final long serialVersionUID = 1L;
	private static final String procedureName;
	
    // XOR-decodes the procedure name
    static {
        char[] charArray= "".toCharArray();        
    // Position i is XOR-ed with key character i % 5. Running the same loop over its output gives
    // back the input, because XOR with a fixed value undoes itself.
    for (int i = 0; 0 < charArray.length ? i < charArray.length : i > charArray.length; i += 1) {
            switch(i % 5) {
            case 0:
                charArray[i] ^= '\u001b';
                break;
            case 1:
                charArray[i] ^= 'V';
                break;                
            case 2:
                charArray[i] ^= 'T';
                break;
            case 3:
                charArray[i] ^= '#';
                break;
            default:;
                charArray[i] ^= '9';
            }
        }
        procedureName= new String(charArray).intern();
    }    
    
    
    private String aUserName;

    public UserLoginRequest(String aUserName) {
        this.aUserName = aUserName;
    }
    
    public String getUserName() {
        return aUserName;
    }

    public String getProcedureName() {
        return procedureName;
    }
    
}
