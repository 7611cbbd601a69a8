/*
 * Keeps the OSGi bundle context in a static field for other classes to read through getContext,
 * and loads a native library when the bundle starts. The library name is built once in the static
 * initializer, so it is fixed before start can run.
 */
package com.sonyericsson.cs.misnative;

import com.sonyericsson.cs.generic.j.a;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

@a
public class Activator implements BundleActivator
{
    /**
     * Set by start; getContext returns null until the framework has started this bundle.
     */
    private static BundleContext bundleContext;
    public static int count;
    private final static String libraryName;

    @Override
    public void start(BundleContext context) throws Exception
    {
        Activator.bundleContext = context;
        // System.loadLibrary throws UnsatisfiedLinkError when the library is not found, which
        // makes start fail.
        System.loadLibrary(libraryName);
    }

    @Override
    public void stop(BundleContext context) throws Exception {

    }

    public static BundleContext getContext() {
        return bundleContext;
    }

    static {
        String decodePlaceholder;
        StringBuilder decoder;
        char decodeDelta;

        decodePlaceholder = "";
        decoder = new StringBuilder();
        // Each character is XORed with one of five keys picked by its index modulo 5; index 7
        // gives 7 % 5 = 2 and uses 0x50.
        for (int i = 0; i < decodePlaceholder.length(); i++)
        {
            decodeDelta = decodePlaceholder.charAt(i);
            switch (i % 5)
            {
                case 2:
                    decodeDelta ^= 0x50;
                    break;
                case 0:
                    decodeDelta ^= 0xe;
                    break;
                case 1:
                    decodeDelta ^= 0x61;
                    break;
                case 3:
                    decodeDelta ^= 0x3c;
                    break;
                default:
                    decodeDelta ^= 0x39;
                    break;
            }
            decoder.append(decodeDelta);
        }
        // Assigned only here, so the final field gets its one value when the class is initialized.
        libraryName = decoder.toString().intern();
    }
}
