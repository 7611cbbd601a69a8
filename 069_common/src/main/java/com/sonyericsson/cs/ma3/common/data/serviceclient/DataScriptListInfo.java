/*
 * Serializable list entry for a script with its service, domain, identifiers, flags, security pass
 * and dates; it has no constructor, so each field starts at 0, false or null until assigned
 * directly.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * What the list of available scripts tells of a script.
 */
public class DataScriptListInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public long aScriptId;
    public long aDomainId;
    public String aScriptName;
    public long aServiceId;
    public String aServiceName;
    public String aClientDescription;
    public String aDomainName;
    public String aExcecutionExpression;
    public DataIdentifier[] aIdentifiers;
    public boolean aIsTessService;
    public boolean aIsTestScript;
    public boolean aOnlineOnly;
    public long aSecurityPass;
    public long aCreatedDate;
    public long aLastModifiedDate;
}
