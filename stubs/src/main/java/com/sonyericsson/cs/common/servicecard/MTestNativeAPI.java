/*
 * Stand-in for the JNI class of the service card's native library (com.sonyericsson.cs.common.servicecard.MTestNativeAPI):
 * the library can't be had here, so every native call throws UnsatisfiedLinkError, as the Java class does when its
 * library is missing. No card operation passes.
 */
package com.sonyericsson.cs.common.servicecard;

import com.sonyericsson.cs.common.config.TagProvider;

public class MTestNativeAPI {

    private final String libraryLocation;

    /**
     * @param libraryLocation the folder of the native library
     * @param tags log tags of the caller
     */
    public MTestNativeAPI(String libraryLocation, TagProvider tags) {
        this.libraryLocation = libraryLocation;
    }

    private UnsatisfiedLinkError missing() {
        return new UnsatisfiedLinkError("no service card library in " + libraryLocation);
    }

    public int verificationNeeded() {
        throw missing();
    }

    public int selectKey(int seed) {
        throw missing();
    }

    public int step1(byte[] pin, int length) {
        throw missing();
    }

    public int step3(byte[] smac, byte[] code, int iterationCounter) {
        throw missing();
    }

    public int checkKeyLimits() {
        throw missing();
    }

    public int verifyPin(byte[] pin) {
        throw missing();
    }

    public String getSerialNumber() {
        throw missing();
    }

    public int getKeyIDinInternalSlot(byte type) {
        throw missing();
    }

    public int UpgradeProcess() {
        throw missing();
    }

    public byte[] sendGetKeyToSCMC(int keyHandle) {
        throw missing();
    }

    public int removeKey(int keyHandle, boolean opened) {
        throw missing();
    }

    public int loadKey(byte[] key, int length, boolean replace) {
        throw missing();
    }

    public int gotCommandFromSCMC(byte[] command, int length) {
        throw missing();
    }

    public byte[] sendResetKeyToSCMC(int attempts) {
        throw missing();
    }

    public byte[] sendUnblockPINToSCMC() {
        throw missing();
    }

    public byte[] sendUnblockKeysToSCMC() {
        throw missing();
    }

    public int changePIN(byte[] oldPin, byte[] newPin) {
        throw missing();
    }
}
