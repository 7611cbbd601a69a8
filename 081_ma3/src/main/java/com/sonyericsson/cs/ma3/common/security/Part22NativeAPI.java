/*
 * Keeps one shared instance that loads a native security library once and forwards two
 * challenge-response steps to native methods. getInstance reads an install location from the
 * settings file and resolves it through LibraryLoader. It then builds the instance, whose
 * constructor runs the static initialize step. initialize makes the base path absolute, adds a
 * separator when needed, and loads the library through a SecurityLoader, logging and throwing on
 * failure. After that, getPart22RandomSeed and respondToPart22Challenge pass their arguments
 * straight to the native calls.
 */
package com.sonyericsson.cs.ma3.common.security;

import com.sonyericsson.cs.common.utils.LibraryLoader;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.logging.NativeLoaderCallback;
import com.sonyericsson.cs.ma3.error.ErrorCode;
import com.sonyericsson.cs.ma3.serviceclient.core.config.SettingsFile;

import java.io.File;

public class Part22NativeAPI implements Part22NativeAPIInterface
{
    private static String basePath = null;
    /**
     * Set only when the library load succeeds, so initialize does nothing on later calls once
     * loading has worked.
     */
    private static boolean initialized = false;
    private static Logger logger = LoggerFactory.getLogger();
    /**
     * Filled in the static initializer by running each masked entry through decode. The code reads
     * entries 0 to 6 for log text, the name passed to the loader and the settings key.
     */
    private static final String[] encodedStrings = { decode(""),
                                                     decode(""),
                                                     decode(""),
                                                     decode(""),
                                                     decode(""),
                                                     decode(""),
                                                     decode("") };
    private static Part22NativeAPI instance;
    public static int status;

    // Strings are stored XOR-masked with a repeating five-value key
    private static String decode(String masked)
    {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles with the character position; for example, position 7 gives 7 % 5 = 2
            // and uses 31.
            switch (i % 5) {
            case 0:
                mask = 121;
                break;
            case 1:
                mask = 54;
                break;
            case 2:
                mask = 31;
                break;
            case 3:
                mask = 104;
                break;
            default:
                mask = 100;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the pooled copy, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    private Part22NativeAPI(String basePath, NativeLoaderCallback pmsNativeLoaderCallback) throws com.sonyericsson.cs.common.utils.LibraryLoadException {
        initialize(basePath, pmsNativeLoaderCallback);
    }
    private static void initialize(String basePath, NativeLoaderCallback pmsNativeLoaderCallback) throws com.sonyericsson.cs.common.utils.LibraryLoadException {
        if(!initialized) {
            Part22NativeAPI.basePath = basePath;
            // A null path is logged and raised as an unchecked RuntimeException rather than as
            // LibraryLoadException.
            if(Part22NativeAPI.basePath == null) {
                logger.error(ErrorCode.EC_01_015, encodedStrings[3] + basePath);
                throw new RuntimeException(encodedStrings[0]);
            }
            // File.getAbsolutePath resolves a relative path against the process working directory.
            Part22NativeAPI.basePath = new File(Part22NativeAPI.basePath).getAbsolutePath();
            if(!Part22NativeAPI.basePath.endsWith("") && !Part22NativeAPI.basePath.endsWith("")) {Part22NativeAPI.basePath += File.separator;}
            SecurityLoader securityLoader = new SecurityLoader();
            // The load result becomes the flag, so a failed load leaves it false and a later call
            // can try again.
            initialized = ((LibraryLoader)securityLoader).load(Part22NativeAPI.basePath, encodedStrings[2], pmsNativeLoaderCallback);
            if (!initialized){
                logger.error(ErrorCode.EC_01_017, encodedStrings[4]);
                throw new com.sonyericsson.cs.common.utils.LibraryLoadException(encodedStrings[4]);
            } else logger.info(encodedStrings[1]);
        }
    }
    public static Part22NativeAPI getInstance(NativeLoaderCallback pmsNativeLoaderCallback) throws com.sonyericsson.cs.common.utils.LibraryLoadException {
        // instance is assigned only after the constructor returns, so a thrown
        // LibraryLoadException leaves it null and the next call retries the whole setup.
        if(instance == null){
            String tmp = SettingsFile.getProperty(encodedStrings[5]);

            String installLocation = tmp;

            instance = new Part22NativeAPI(LibraryLoader.resolvePath(installLocation), pmsNativeLoaderCallback);
        }
        return instance;
    }
    @Override
    public byte[] getPart22RandomSeed(int arg) {
        // The native methods need the library loaded first, which getInstance ensures before any
        // instance exists.
        return SGNGetStepOneDataVer2(arg);
    }
    @Override
    public byte[] respondToPart22Challenge(byte[] arg) {
        logger.debug(encodedStrings[6]);
        return SGNExecuteStepThree(arg);
    }


    private native byte[] SGNGetStepOneDataVer2(int localAtpDrmLockId);
    private native byte[] SGNExecuteStepThree(byte[] arg);
}
