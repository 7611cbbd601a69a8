package com.sonyericsson.cs.winmobile;

/**
 * The callback interface to be invoked from the native code when device addition
 * and/or removal is identified by the native functions.
 *
 */
public interface NativeCallbackInterface {

    /**
     * Invoked by native layer when a Windows Mobile device is connected to the PC.
     * @param device
     */
    void a(RAPIDevice device);

    /**
     * Invoked by native layer when a Windows Mobile device is disconnected from the PC.
     * @param device
     */
    void b(RAPIDevice device);

}
