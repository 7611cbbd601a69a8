/*
 * Policy that grants every permission it overrides: each check returns true with no condition, so
 * any action a caller asks about, from format and erase to baud-rate changes and retries, is
 * reported as allowed.
 */
package com.sonyericsson.cs.common.session.policy;

import com.sonyericsson.cs.common.session.core.stub.RejectPolicy;

public class AllowAllPolicy extends RejectPolicy {

    public static boolean enabled = false;

    /**
     * Answers depend on no state, so repeated calls always give the same result.
     */
    @Override
    public boolean allowsFormat() {
        
        return true;
    }

    @Override
    public boolean allowsErase() {
        
        return true;
    }


    @Override
    public boolean allowsRead() {
        
        return true;
    }

    @Override
    public boolean allowsBufferOverride() {
        
        return true;
    }

    @Override
    public boolean allowsWrite() {
        
        return true;
    }

    @Override
    public boolean allowsReset() {
        
        return true;
    }

    @Override
    public boolean allowsBaudRateChange() {
        
        return true;
    }

    @Override
    public boolean allowsCommandMode() {
        
        return true;
    }

    @Override
    public boolean allowsDataMode() {
        
        return true;
    }

    @Override
    public boolean allowsTimeoutOverride() {
        
        return true;
    }

    @Override
    public boolean allowsRetry() {
        
        return true;
    }
}
