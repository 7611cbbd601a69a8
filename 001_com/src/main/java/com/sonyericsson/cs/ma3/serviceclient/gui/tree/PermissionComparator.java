package com.sonyericsson.cs.ma3.serviceclient.gui.tree;

import com.sonyericsson.cs.ma3.serviceclient.gui.swing.text.Localizer;

import java.util.Comparator;

/**
 * Sorts permissions in order of the resolved name.
 */
final class PermissionComparator implements Comparator {

    /**
     * The localizer.
     */
    final Localizer resolver;

    /**
     * The containing permission dialog.
     */
    final PermissionDialog dialog;

    /**
     * Creates a new permission comparator.
     * 
     * @param dialog The containing permission dialog.
     * @param resolver The string localizer.
     */
    PermissionComparator(PermissionDialog dialog, Localizer resolver) {
        this.dialog = dialog;
        this.resolver = resolver;
    }

    @Override
    public int compare(Object o1, Object o2) {
        String firstAction = resolver.getString(strings + o1.toString());
        String secondAction = resolver.getString(strings + o2.toString());
        return firstAction.compareTo(secondAction);
    }

    private static final String strings;
    // Decodes the obfuscated string constant.
    static {
        char[] array = "".toCharArray();
        for (int i = 0; i < array.length; i++) {
            char c = array[i];
            switch(i % 5) {
                case 0:
                    c ^= 0x3f;
                    break;
                case 1:
                    c ^= 0x8;
                    break;
                case 2:
                    c ^= 0x49;
                    break;
                case 3:
                    c ^= 0xa;
                    break;
                default:
                    c ^= 0x74;
            }
            array[i] = c;
        }
        strings = new String(array).intern();
    }
}
