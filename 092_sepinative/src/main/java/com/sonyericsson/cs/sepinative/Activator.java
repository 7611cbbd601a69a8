/*
 * Starts the plug-in by loading two native libraries through System.loadLibrary, with their names
 * produced from the static array by decode when the class is initialised; stopping does nothing.
 */
package com.sonyericsson.cs.sepinative;

import com.sonyericsson.cs.generic.j.a;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * This class controls the plug-in life cycle
 */
@a
public class Activator implements BundleActivator {

    /**
     * Built once at class initialisation; start loads index 1 before index 0.
     */
    private static final String[] libraries = {decode(""), //$NON-NLS-1$ 
            decode(""), }; //$NON-NLS-1$

    public static int count;

    /**
     * Reverses the XOR obfuscation applied to the library names.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters; index 7 gives 7 % 5 = 2, so key 17.
            switch (i % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 59;
                    break;
            }
            // XOR with the same key undoes itself, so applying decode twice returns the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public void start(BundleContext context) throws Exception {
        // If this load throws UnsatisfiedLinkError, start fails and index 0 is never loaded.
        System.loadLibrary(libraries[1]);
        System.loadLibrary(libraries[0]);
    }

    /**
     * Libraries loaded in start stay loaded.
     */
    public void stop(BundleContext context) throws Exception {
    }
}
