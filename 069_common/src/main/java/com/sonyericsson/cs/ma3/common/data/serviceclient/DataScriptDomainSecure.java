package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * A script within a domain together with the pass that lets the client fetch it.
 */
public class DataScriptDomainSecure extends DataScriptDomainId {

    private static final long serialVersionUID = 1L;
    public long aSecurityPass;

    public DataScriptDomainSecure(long aScriptId, long aDomainId, long aSecurityPass) {
        super(aScriptId, aDomainId);
        this.aSecurityPass = aSecurityPass;
    }
}
