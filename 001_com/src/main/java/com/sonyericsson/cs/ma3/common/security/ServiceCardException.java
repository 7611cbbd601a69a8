package com.sonyericsson.cs.ma3.common.security;

/**
 * Signals an error reported by the service card, identified by an error code.
 */
public class ServiceCardException extends Exception
{
    private static final long serialVersionUID = 1L;
    
    int aServiceCardErrorCode;
    
    public ServiceCardException(int aServiceCardErrorCode ) {
    	this.aServiceCardErrorCode = aServiceCardErrorCode;
    }
    
    public ServiceCardException(int aServiceCardErrorCode, String message ) {
    	super(message);
    	this.aServiceCardErrorCode = aServiceCardErrorCode;
    }
    
    public int getServiceCardErrorCode() {
    	return this.aServiceCardErrorCode;
    }
    
}
