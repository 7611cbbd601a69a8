/*
 * Stand-in for the JNI class of the SEPI USB driver library (com.sonyericsson.cs.common.iocommunication.SepiNativeAPI):
 * the library can't be had here, so init reports it as not loaded and every native call throws UnsatisfiedLinkError,
 * as the Java class does when its library is missing.
 */
package com.sonyericsson.cs.common.iocommunication;

import com.sonyericsson.cs.common.config.TagProvider;

public class SepiNativeAPI {

    /**
     * @param dllPath the folder of the native library
     * @param tagProv log tags of the caller
     * @return whether the library is loaded: never here
     */
    public boolean init(String dllPath, TagProvider tagProv) {
        return false;
    }

    private static UnsatisfiedLinkError missing() {
        return new UnsatisfiedLinkError("no SEPI USB driver library");
    }

    public int SemcDUsbopenWithRetResult(int port) {
        throw missing();
    }

    public int SemcDUsbgethandleA() {
        throw missing();
    }

    public int SemcDUsbgethandleB() {
        throw missing();
    }

    public String SemcDUsbgetEEPROMSerial(int handle) {
        throw missing();
    }

    public void SemcDUsbclose(int handleA, int handleB) {
        throw missing();
    }

    public String SemcDUsbgetAllComPorts() {
        throw missing();
    }
}
