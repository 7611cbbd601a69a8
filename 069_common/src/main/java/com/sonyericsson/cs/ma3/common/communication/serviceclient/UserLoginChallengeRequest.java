/*
 * A client request carrying a temporary session id and a challenge result, plus a procedure name
 * shared by every instance. The name is computed once when the class loads: each character is
 * XOR-ed with one of five fixed characters, chosen by its index modulo 5, and the result is
 * interned.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class UserLoginChallengeRequest extends ClientRequest {

	private static final long serialVersionUID = 1L;
	private static final String procedureName;
	
    // XOR-decodes the procedure name
    static {
        char[] charArray= "".toCharArray();        
    for (int i = 0; 0 < charArray.length ? i < charArray.length : i > charArray.length; i += 1) {
            // The key repeats every five positions, so index 7 is XOR-ed with the same character
            // as index 2.
            switch(i % 5) {
            case 0:
                charArray[i] ^= 'N';
                break;
            case 1:
                charArray[i] ^= 'k';
                break;                
            case 2:
                charArray[i] ^= '\u0013';
                break;
            case 3:
                charArray[i] ^= 'k';
                break;
            default:;
                charArray[i] ^= ']';
            }
        }
        // Because of interning, an equal name built elsewhere is the same String reference.
        procedureName= new String(charArray).intern();
    }    
    
    private long aTemporarySessionId;
    private byte[] aChallengeResult;
    
    public UserLoginChallengeRequest(long aTemporarySessionId, byte[] aChallengeResult) {
        this.aTemporarySessionId = aTemporarySessionId;
        this.aChallengeResult = aChallengeResult;
    }
    
    public long getTemporarySessionId() {
        return aTemporarySessionId;
    }

    public byte[] getChallengeResult() {
        return aChallengeResult;
    }

    public String getProcedureName() {
        return procedureName;
    }
}
