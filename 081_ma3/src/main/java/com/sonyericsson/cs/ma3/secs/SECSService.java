package com.sonyericsson.cs.ma3.secs;

import com.sonyericsson.cs.ma3.common.security.SECSUnitData;

import java.security.SignatureException;

/**
 * The SECS service that the client looks up: signs SIM-lock data of units and opens sessions for device
 * authentication. Each signing carries a transaction id from the server and its signature.
 */
public interface SECSService {

    /**
     * @return the certificate that authenticates this client to the server
     */
    String getAuthCert();

    /**
     * Signs the SIM-lock units of an S1 device.
     */
    SECSUnitData[] getS1SimlockSignature(SECSUnitData[] units, String rigName, String transactionId, byte[] signature)
        throws SecsAuthException, DongleException, SignatureException;

    /**
     * Signs the SIM-lock data of a unit together with its counter.
     */
    SECSUnitData[] getSimlockSignature(SECSUnitData[] counterData, SECSUnitData[] simlockData, String modelName,
        int counter, String transactionId, byte[] signature) throws SecsAuthException;

    /**
     * @return a new session
     */
    SecsSessionInfo createSession();
}
