/*
 * Orders bundles by ascending start level from BundleStarter.getStartLevel, so bundles without one
 * (-1) come first.
 */
package com.sonyericsson.cs.ma.bundles;

import java.util.Comparator;

import org.osgi.framework.Bundle;

class BundleOrderComparator implements Comparator<Bundle> {

    @Override
    public int compare(Bundle bundle1, Bundle bundle2) {
        int sl1 = BundleStarter.getStartLevel(bundle1);
        int sl2 = BundleStarter.getStartLevel(bundle2);
        return sl1 - sl2;
    }

}
