package com.sonyericsson.cs.ma3.common.communication.userregistration;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class GetStaticDataRequest extends ClientRequest {

	private static final long serialVersionUID = 1L;
	private static final String procedureName;
	
    // XOR-decodes the procedure name
    static {
        char[] charArray= "".toCharArray();        
    for (int i = 0; 0 < charArray.length ? i < charArray.length : i > charArray.length; i += 1) {
            switch(i % 5) {
            case 0:
                charArray[i] ^= '\u000f';
                break;
            case 1:
                charArray[i] ^= '\u0012';
                break;                
            case 2:
                charArray[i] ^= '{';
                break;
            case 3:
                charArray[i] ^= '+';
                break;
            default:;
                charArray[i] ^= '*';
            }
        }
        procedureName= new String(charArray).intern();
    }    
    
    private int aClientType;
    private boolean aClientTypeSet;

    public GetStaticDataRequest(int aClientType) {
        this.aClientType = aClientType;
        aClientTypeSet = true;
    }
    
    public int getClientType() {
        return aClientType;
    }
    
    public boolean isClientTypeSet() {
        return aClientTypeSet;
    }

    public String getProcedureName() {
        return procedureName;
    }
}
