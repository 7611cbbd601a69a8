package com.sonyericsson.cs.ma3.secs;

/**
 * The SECS service that the SECS bundle registers: hands out the security API.
 */
public interface SecsService {

    /**
     * @return the security API
     * @throws SecsException
     *             if the API can't be had (its native library is not loaded)
     */
    SecsResult getSecsApi() throws SecsException;
}
