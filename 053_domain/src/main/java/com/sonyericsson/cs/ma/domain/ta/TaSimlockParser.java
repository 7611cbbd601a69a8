package com.sonyericsson.cs.ma.domain.ta;

import com.sonyericsson.cs.generic.obfuscation.Keep;

import java.io.IOException;
import java.io.InputStream;

@Keep
public interface TaSimlockParser {

    /**
     * Evaluate TA-file and get Simlock status. Parse related TA-units to find information about
     * lock status and SIM provisioning diversification type (generic or customized).
     *
     * @param in TA-input-stream.
     * @return SIM-lock status of the communication partner, UNKNOWN if it could not be found.
     * @throws IOException When i/o errors
     */
    SimlockStatus getSIMLockStatus(InputStream in) throws IOException;
}
