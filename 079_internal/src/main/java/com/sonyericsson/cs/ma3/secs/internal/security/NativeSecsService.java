/*
 * Each getSecsApi call returns SECSNativeAPI.getInstance. The cast makes the call pick the
 * LogContext overload with a null context.
 */
package com.sonyericsson.cs.ma3.secs.internal.security;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.secs.SecsException;
import com.sonyericsson.cs.ma3.secs.SecsResult;
import com.sonyericsson.cs.ma3.secs.SecsService;

public class NativeSecsService implements SecsService {

    @Override
    public SecsResult getSecsApi() throws SecsException {
        return SECSNativeAPI.getInstance((LogContext) null);
    }
}
