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

    public native void initDll(CommModuleAPI$ComModuleCallbackInterface comModuleCallbackInterface);

    public native void doTreeScan(boolean flag);

    public native void setPCCardList(String as[]);

    public native void setUSBFlashTypeDeviceList(String as[]);

    public native String getLocationInformation(String s);

    public native int waitNoPendingInstallEvents(int i);

}
