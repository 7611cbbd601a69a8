/*
 * Serializable key naming a script by script id and domain id; both are set by the constructor,
 * and DataScriptDomainSecure extends it with a pass.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * Names a script within a domain.
 */
public class DataScriptDomainId implements Serializable {

    private static final long serialVersionUID = 1L;
    public long aScriptId;
    public long aDomainId;

    public DataScriptDomainId(long aScriptId, long aDomainId) {
        this.aScriptId = aScriptId;
        this.aDomainId = aDomainId;
    }

    public long getScriptId() {
        return aScriptId;
    }

    public long getDomainId() {
        return aDomainId;
    }
}
