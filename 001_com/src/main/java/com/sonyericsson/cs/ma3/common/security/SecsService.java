/*
 * Declares the operations of a signing service: producing signatures from key and certificate
 * units or from SECSGDFSUnitData, checking the service in two versions, reading the user status,
 * and opening a SecsSession bound to a TagProvider.
 */
package com.sonyericsson.cs.ma3.common.security;

import com.sonyericsson.cs.common.config.TagProvider;

import java.security.SignatureException;

public  interface SecsService {
    public SECSUnitData[] secsSignature(SECSUnitData[] privateKey, SECSUnitData[] certificate, String operatorId, int modes)
            throws SECSServiceException, SignatureException;

    public SECSGDFSUnitData[] sign(SECSGDFSUnitData[] sgdfsUnitData, String string)
            throws SignatureException, SECSServiceException;

    public void checkService() throws SECSServiceException;
    public void checkServiceVer2() throws SECSServiceException;
    public CSUserStatus getUserStatus() throws SECSServiceException;
    public SecsSession createSession( TagProvider aTagProvider ) throws SECSServiceException;
}
