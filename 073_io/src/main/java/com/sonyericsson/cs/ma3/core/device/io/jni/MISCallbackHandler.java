/*
 * Callback interface passed to MISNativeAPI.startPolling; it is called with a port number.
 */
package com.sonyericsson.cs.ma3.core.device.io.jni;

import com.sonyericsson.cs.common.annotations.Keep;

@Keep
public interface MISCallbackHandler {
    void callbackHandleMISEvent(int portNumber);
}
