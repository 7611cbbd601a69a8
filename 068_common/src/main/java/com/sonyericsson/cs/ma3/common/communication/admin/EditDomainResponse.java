/*
 * Carries one DataDomain back from the server as a ServerResponse; the constructor stores it and
 * getDomain returns that same reference.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataDomain;

public class EditDomainResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;
    private DataDomain aDomain;
    
    public EditDomainResponse(DataDomain domain) {
        aDomain = domain;
    }
    
    public DataDomain getDomain() {
        return aDomain;
    }
}
