/*
 * Loads a native library once and exposes two native functions through Part22NativeAPIInterface:
 * one returns random seed bytes for a scheme version, and the other turns challenge bytes into
 * response bytes. getInstance reads the library path from SettingsFile, resolves it with
 * NativeLibraryLoader, and creates the single instance, whose constructor runs the static init.
 * init does the loading only while aDllLoaded is false. It throws when the path is null or loading
 * fails, and in that case no instance is stored. The native methods work only after loading has
 * succeeded.
 */
package com.sonyericsson.cs.ma3.common.security;

import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.LibraryLoadException;
import com.sonyericsson.cs.common.utils.NativeLibraryLoader;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.config.SettingsFile;

import java.io.File;

/**
 * Implements the interface to the Part 2.2 native functions.
 *
 * Implemented as a singleton.
 *
 *
 */
public class Part22NativeAPI implements Part22NativeAPIInterface {
    private static Logger2 aLogger;

    /**
     * Set once loading succeeds, and checked by init so the library is loaded only once.
     */
    private static boolean aDllLoaded;
    private static String aDllPath;

    /**
     * The single shared instance, created lazily by getInstance.
     */
    private static Part22NativeAPI aPart22NativeAPI;

    /**
     * Holds the settings property name for the library path (index 0), log and exception texts,
     * and the library name (index 6), all decoded in the static block.
     */
    private static final String[] apiStrings;

    static {
        apiStrings = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
        aLogger = Log.getDefaultLogger();
        aDllLoaded = false;
        aPart22NativeAPI = null;
    }

    /**
     * Reverses the XOR masking of the string constants.
     */
    private static String decode(String masked) {
        // Uses the same XOR scheme as the decoder in Crypt, but with the cycle 19, 28, 67, 45 and
        // 25. For example, index 4 uses mask 25, and index 5 wraps back to 19.
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 19;
                    break;
                case 1:
                    mask = 28;
                    break;
                case 2:
                    mask = 67;
                    break;
                case 3:
                    mask = 45;
                    break;
                default:
                    mask = 25;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     *
     * @param dllPath
     *            the path of the native library
     * @throws LibraryLoadException
     *             if the native library could not be loaded
     */
    private Part22NativeAPI(String dllPath, TagProvider mTagProvider)
            throws LibraryLoadException {
        // Loading happens during construction, so a failure throws before getInstance stores the
        // instance, and a later getInstance call tries again.
        init(dllPath,  mTagProvider);
    }

    public static Part22NativeAPI getInstance(TagProvider tags) throws LibraryLoadException {
        if (aPart22NativeAPI == null) {
            // The path comes from the settings property named at index 0 and is resolved by
            // NativeLibraryLoader before loading.
            String dllPath = SettingsFile.getProperty(apiStrings[0]);
            aPart22NativeAPI = new Part22NativeAPI(NativeLibraryLoader.resolvePath(dllPath),
                    tags);
        }
        return aPart22NativeAPI;
    }

    /**
     * Loads the native code and initializes the object run-time. This call must
     * return before any other methods are called.
     *
     * @throws LibraryLoadException
     *             if the native library could not be loaded
     */
    private static void init(final String dllPath, TagProvider tags)
            throws LibraryLoadException {
        // Once a load has succeeded, further calls return at once, whatever dllPath they pass.
        if (!aDllLoaded) {
            Part22NativeAPI.aDllPath = dllPath;
            if (Part22NativeAPI.aDllPath != null) {
                // A relative path is made absolute against the process working directory.
                Part22NativeAPI.aDllPath = new File(Part22NativeAPI.aDllPath)
                        .getAbsolutePath();
                // make sure the path ends with a separator
                if (!Part22NativeAPI.aDllPath.endsWith("")
                        && !Part22NativeAPI.aDllPath.endsWith("")) {
                    Part22NativeAPI.aDllPath = Part22NativeAPI.aDllPath + File.separator;
                }

                // The anonymous loader supplies two strategies: System.load takes a full file
                // path, while System.loadLibrary takes a bare name searched on java.library.path.
                aDllLoaded = new NativeLibraryLoader() {
                    @Override
                    protected void loadFromFullPath(String dllName) {
                        System.load(dllName);
                    }

                    @Override
                    protected void loadFromLibraryPath(String dllName) {
                        System.loadLibrary(dllName);
                    }
                }.load(Part22NativeAPI.aDllPath, apiStrings[6],
                        tags);

                // A false result from the loader becomes a LibraryLoadException after a verbose
                // log entry with DLL_LOAD_FAILED.
                if (aDllLoaded) {
                    aLogger.logError(apiStrings[3]);
                } else {
                    aLogger
                            .logVerbose(IdConstants.DLL_LOAD_FAILED,
                                    apiStrings[2]);
                    throw new LibraryLoadException(apiStrings[2]);
                }

            } else {
                // A null path is logged with DLL_PATH_MISSING and reported as an unchecked
                // RuntimeException rather than a LibraryLoadException.
                aLogger.logVerbose(IdConstants.DLL_PATH_MISSING, apiStrings[5]
                        + dllPath);
                throw new RuntimeException(apiStrings[4]);
            }
        }
    }

    /**
     * Returns the client random seed from the native code.
     *
     * @param version
     *            the authentication scheme version
     * @return the random seed bytes
     */
    @Override
    public byte[] getPart22RandomSeed(int version) {
        // Passes the version straight to the native step-one call and returns the array it
        // produces.
        return SGNGetStepOneDataVer2(version);
    }

    @Override
    public byte[] respondToPart22Challenge(byte[] bChallengeForSGN) {
        byte[] bRes;

        aLogger.logDebug(apiStrings[1]);
        // The challenge bytes go unchanged to the native step-three call, whose result is returned
        // as the response.
        bRes = SGNExecuteStepThree(bChallengeForSGN);

        return bRes;
    }

    /**
     * Implemented in the loaded library. Calling it before the library is loaded raises
     * UnsatisfiedLinkError.
     */
    private native byte[] SGNGetStepOneDataVer2(int Version);

    private native byte[] SGNExecuteStepThree(byte[] bChallengeForSGN);
}
