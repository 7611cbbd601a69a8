/*
 * A client request wrapping a DataUserRegistrationInfo and a server-registration flag, plus a
 * class-wide procedure name built at class load by the same five-character XOR loop as the other
 * requests. The flag is not a constructor argument and starts false. A caller that needs it true
 * must call setServerRegistration after constructing the request.
 */
package com.sonyericsson.cs.ma3.common.communication.userregistration;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;

public class RegistrationRequest extends ClientRequest {

	private static final long serialVersionUID = 1L;
	private static final String procedureName;
	
    // XOR-decodes the procedure name
    static {
        char[] charArray= "".toCharArray();        
    for (int i = 0; 0 < charArray.length ? i < charArray.length : i > charArray.length; i += 1) {
            // Position i uses key character i % 5, so positions 0, 5 and 10 share one key.
            switch(i % 5) {
            case 0:
                charArray[i] ^= '&';
                break;
            case 1:
                charArray[i] ^= '~';
                break;                
            case 2:
                charArray[i] ^= ',';
                break;
            case 3:
                charArray[i] ^= '.';
                break;
            default:;
                charArray[i] ^= '\u0017';
            }
        }
        procedureName= new String(charArray).intern();
    }    
    
    private DataUserRegistrationInfo aRegInfo;
    private boolean aIsServerRegistration=false;
    

    public RegistrationRequest(DataUserRegistrationInfo aRegInfo) {
        this.aRegInfo = aRegInfo;
    }

    /**
     * Returns the info object given to the constructor. Nothing checks it, so a null passed in
     * comes back as null.
     */
    public DataUserRegistrationInfo getRegistrationInfo() {
        return aRegInfo;
    }

    public String getProcedureName() {
        return procedureName;
    }

	public boolean isServerRegistration() {
		return aIsServerRegistration;
	}

	public void setServerRegistration(boolean aIsServerRegistration) {
		this.aIsServerRegistration = aIsServerRegistration;
	}
}
