package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * This is the login request.
 *
 */
public class LoginRequest extends ClientRequest {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * User name of the user to login
     */
    private String aUserName;
    
    /**
     * Password bytes
     */
    private byte[] aPassword;
    
    /**
     * SEMC ID
     */
    private String aSemcId;
    
    /**
     * LoginRequest constructor.
     * 
     * @param aUserName user name
     * @param aPassword password
     * @param aSemcId SEMC ID
     */
    public LoginRequest(String aUserName, byte[] aPassword, String aSemcId) {
        this.aUserName = aUserName;
        // The array is kept by reference, not copied, so later changes by the caller show up in
        // this request.
        this.aPassword = aPassword;
        this.aSemcId = aSemcId;
        // Same relative path as the other admin requests; login goes through it too.
        this.aServerContext = new ServerContext() {
            @Override
            public URI getResourcePath() {
                try {
                    return new URI("AdminDbServlet");
                }
                catch(URISyntaxException e) {
                    // Not reached for this fixed, valid relative URI.
                    return null;
                }
            }
        };
    }

    /**
     * Get the User Name
     * @return the User Name
     */
    public String getUserName() {
        return aUserName;
    }
    
    /**
     * Get the Password
     * @return the Password
     */
    public byte[] getPassword() {
        // Returns that same array, so a caller that clears or alters it changes the request too.
        return aPassword;
    }
    
    /**
     * Get the SEMC ID
     * @return the SEMC ID
     */
    public String getSemcId() {
        return aSemcId;
    }
    
    /**
     * @see ClientRequest
     */
    @Override
    public String getProcedureName() {
        return "ADMIN_LOGIN";
    }

}
