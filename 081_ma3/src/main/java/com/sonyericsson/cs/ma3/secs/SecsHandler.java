package com.sonyericsson.cs.ma3.secs;

import java.io.IOException;

/**
 * Fetches from the server what a SECS operation on a unit needs: a transaction id and its signature.
 */
public interface SecsHandler {

    /**
     * @param imei
     *            the unit's IMEI
     * @param productCode
     *            the unit's product code
     * @param clientKey
     *            the key of the requesting client
     * @return the signed transaction id
     * @throws SecsAuthException
     *             if the client is not authorised
     * @throws IOException
     *             if the server could not be reached
     */
    SecsMessage fetchSecsItem(long imei, String productCode, String clientKey) throws SecsAuthException, IOException;
}
