/*
 * Bundle activator that loads a native library, whose name is built once in a static initializer,
 * and then registers a Sef3x1ControllerImpl under the Sef3x1Controller interface name. The static
 * swapped flag is read when start() begins; if it was set, the matching flag on
 * Sef3x1ControllerImpl is toggled after registration, so it must be set before start runs.
 */
package com.sonyericsson.cs.sef3x1;

import com.sonyericsson.cs.sef3x1.api.Sef3x1Controller;
import com.sonyericsson.cs.sef3x1.impl.Sef3x1ControllerImpl;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class SubstitutionActivator implements BundleActivator {

    private static final String libraryName;

    // Decodes the native library name with a rolling XOR key
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        boolean decode = false;
        while (true) {
            if (decode) {
                int position = index;
                while (true) {
                    int key;
                    // The key depends on the character's index modulo 5, so every fifth character
                    // reuses a key; for example, index 7 gives 7 % 5 = 2 and key 91.
                    switch (index % 5) {
                        case 0:
                            key = 91;
                            break;
                        case 1:
                            key = 23;
                            break;
                        case 2:
                            key = 91;
                            break;
                        case 3:
                            key = 94;
                            break;
                        default:
                            key = 110;
                            break;
                    }
                    chars[position] = (char) (chars[position] ^ key);
                    ++index;
                    // With a nonzero length the inner loop handles one character per pass and
                    // returns to the outer loop, which checks for the end before decoding again.
                    if (length != 0) {
                        break;
                    }
                    position = length;
                }
                decode = false;
                continue;
            }
            if (length <= index) {
                libraryName = new String(chars).intern();
                break;
            }
            decode = true;
        }
    }

    public static boolean swapped = false;

    @Override
    public void start(BundleContext bundleContext) throws Exception {
        boolean isSwapped = swapped;
        // The library is loaded before registration because the registered controller's methods
        // are native.
        System.loadLibrary(libraryName);
        bundleContext.registerService(Sef3x1Controller.class.getName(), new Sef3x1ControllerImpl(), null);
        if (isSwapped) {
            Sef3x1ControllerImpl.swapped = !Sef3x1ControllerImpl.swapped;
        }
    }

    @Override
    public void stop(BundleContext bundleContext) throws Exception {

    }
}
