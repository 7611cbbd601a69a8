/*
 * Keeps the workbench window's cool bar visibility and a boolean preference in step.
 * isCoolBarVisible reads the stored preference. setCoolBarVisible shows or hides the bar on the
 * given window, saves the choice and re-lays out the shell. The public static coolBarHidden flag
 * can be read by other classes.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.toolbar;

import com.sonyericsson.cs.ma3.client.emma.ui.Activator;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ColoredDialog;

import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.WorkbenchWindow;

public class CoolBarToggle
{
    public static boolean coolBarHidden = false;

    /** XOR mask applied to the stored strings of this class. */
    private static final int[] MASK = {12, 12, 36, 118, 38};

    private static final String PREF_KEY = decode("");

    /**
     * Restores a string stored XOR-masked in the class file.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ MASK[i % MASK.length]);
        }
        return new String(chars).intern();
    }

    public static boolean isCoolBarVisible() {
        // Returns the store's default for the key when it was never set.
        return Activator.getInstance().getPreferenceStore().getBoolean(PREF_KEY);
    }

    public static void setCoolBarVisible( IWorkbenchWindow window, boolean coolbar) {
        boolean tmp = coolBarHidden;
        ((WorkbenchWindow) window).setCoolBarVisible(coolbar);
        // The window is changed first, then the choice is saved. The shell is laid out last so the
        // space the bar used or needs is reassigned. The window must be a WorkbenchWindow, or the
        // cast throws ClassCastException.
        Activator.getInstance().getPreferenceStore().setValue(PREF_KEY, coolbar);
        window.getShell().layout();
        if(ColoredDialog.counter != 0)
        coolBarHidden = !tmp;
    }
}
