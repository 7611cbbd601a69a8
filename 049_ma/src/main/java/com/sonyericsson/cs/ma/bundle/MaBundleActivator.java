package com.sonyericsson.cs.ma.bundle;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Bundle activator that keeps the bundle context while the bundle is active.
 */
public class MaBundleActivator implements BundleActivator {
    private static BundleContext bundleContext;

    /**
     * Bundle string constant, stored masked and unmasked at class load.
     */
    public static final String BUNDLE_STRING = decode("");

    /*
     * (non-Javadoc)
     * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(final BundleContext context) throws Exception {
        bundleContext = context;
    }

    /*
     * (non-Javadoc)
     * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(final BundleContext context) throws Exception {
        bundleContext = null;
    }

    /**
     * Removes the XOR mask from a stored string.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int mask;
            switch (index % 5) {
                case 0:
                    mask = 51;
                    break;
                case 1:
                    mask = 14;
                    break;
                case 2:
                    mask = 31;
                    break;
                case 3:
                    mask = 59;
                    break;
                default:
                    mask = 62;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

}
