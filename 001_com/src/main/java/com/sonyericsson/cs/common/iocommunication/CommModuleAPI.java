/*
 * Loads a native library and exposes its entry points for hardware scanning and device queries.
 * Native methods throw UnsatisfiedLinkError unless init has loaded the library first. initDll
 * hands native code an implementation of ComModuleCallbackInterface. The notify methods of that
 * interface carry discovered host controllers, hubs, ports and device presence changes back into
 * Java.
 */
package com.sonyericsson.cs.common.iocommunication;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.NativeLibraryLoader;

public class CommModuleAPI {
    private static final String strings[] = {
        new String(decode("")).intern()
    };

    public CommModuleAPI() {
    }

    // Restores a stored string by XOR with a repeating five-value key.
    private static char[] decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return chars;
    }

    /**
     * A local subclass maps NativeLibraryLoader's two hooks onto System.load, which takes an
     * absolute file path, and System.loadLibrary, which resolves a bare name on java.library.path.
     * The loader receives the caller's name, strings[0] and the tag, and its boolean result is
     * returned unchanged. A false result leaves the native methods unlinked.
     */
    public boolean init(String aLibraryName, TagProvider aTag) {
        final boolean disabledInDebugger = MISNativeAPI.disabled;
        class LibraryLoader extends NativeLibraryLoader {
            @Override
            protected void loadFromFullPath(String fullPath) {
                System.load(fullPath);
            }

            @Override
            protected void loadFromLibraryPath(String libraryName) {
                System.loadLibrary(libraryName);
            }
        }
        boolean retVal = (new LibraryLoader()).load(aLibraryName, strings[0], aTag);
        if (Log.debugMode)
            MISNativeAPI.disabled = !disabledInDebugger;
        return retVal;
    }

    /**
     * Passes the callback object to native code. It must be called after a successful init,
     * because the native symbol is resolved from the loaded library.
     */
    public native void initDll(ComModuleCallbackInterface comModuleCallbackInterface);

    /**
     * The boolean is passed straight to the native scan. No result is returned here, so any
     * findings arrive only through the callback interface.
     */
    public native void doTreeScan(boolean flag);

    public native void setPCCardList(String as[]);

    public native void setUSBFlashTypeDeviceList(String as[]);

    /**
     * The string result is produced entirely by native code for the given input string.
     */
    public native String getLocationInformation(String s);

    /**
     * Takes an int argument and returns an int status, both defined by the native side.
     */
    public native int waitNoPendingInstallEvents(int i);

    /**
     * Implemented in Java to receive native notifications. Every method returns void except
     * isVirtualCOMPortEligable, whose boolean answer goes back to the caller. logCallback receives
     * a numeric level with each message.
     */
    public interface ComModuleCallbackInterface {

        public abstract void notifyFoundHostController(String deviceName, String locationInfo, long hostId,
                long usbHostClass);

        public abstract void notifyFoundRootHub(String hubName, int totalPorts);

        public abstract void notifyFoundExternalHub(String deviceName, String hubDescriptor,
                String controllerName, long hostId, long controllerClass, int hostPorts, int hubPorts);

        public abstract void notifyFoundPort(String deviceName, String locationInfo,
                String controllerName, String parentId, int portId, long deviceClass,
                long classType);

        public abstract void notifyChannelEvent(boolean isPresent, String outgoingPortPath,
                String incomingPortPath, String hardwareId);

        public abstract void notifyDeviceEvent(boolean isPresent, String deviceId);

        public abstract void notifyPhysicalComPort(boolean isPresent, String portNumber,
                String deviceDescriptor, String devInstId);

        public abstract void notifyMISDeviceChange(int eventType, int deviceMode);

        public abstract boolean isVirtualCOMPortEligable(String devInstId);

        public abstract void notifyScanComplete(int commandId);

        public abstract void logCallback(int level, String message);
    }
}
