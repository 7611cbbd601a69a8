/*
 * Configures each workbench window before and after it opens. createActionBarAdvisor hands menus
 * and toolbars to MainActionBarAdvisor. preWindowOpen writes two boolean workbench preferences
 * whose keys come from the decoded strings table, then sets an 800 by 600 initial size with cool
 * bar, menu bar and status line shown. postWindowOpen then applies the cool bar visibility stored
 * by CoolBarToggle to the active window.
 */
package com.sonyericsson.cs.ma3.client.emma;

import com.sonyericsson.cs.ma3.client.emma.ui.toolbar.CoolBarToggle;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * This workbench window advisor creates the action bar advisor, and specifies window characteristics.
 * 
 */
public class MainWindowAdvisor extends WorkbenchWindowAdvisor {

    private static final String[] strings;

    // Decodes the masked string table with a repeating five-key XOR.
    static {
        // Both entries are preference keys for preWindowOpen: index 1 is set to true and index 0
        // to false.
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:  key = 19;  break;
                    case 1:  key = 119; break;
                    case 2:  key = 109; break;
                    case 3:  key = 18;  break;
                    default: key = 115; break;
                }
                chars[i] ^= key;
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

    /**
     * Create main window advisor for specified window configurer.
     * 
     * @param configurer
     *            the window configurer to use
     */
    public MainWindowAdvisor(final IWorkbenchWindowConfigurer configurer) {
        super(configurer);
    }

    /**
     * @see WorkbenchWindowAdvisor#createActionBarAdvisor(IActionBarConfigurer)
     */
    @Override
    public ActionBarAdvisor createActionBarAdvisor(final IActionBarConfigurer configurer) {
        return new MainActionBarAdvisor(configurer);
    }

    /**
     * @see WorkbenchWindowAdvisor#preWindowOpen()
     */
    @Override
    public void preWindowOpen() {

        IPreferenceStore preferenceStore = PlatformUI.getPreferenceStore();
        // These values are written to the shared workbench preference store each time a window is
        // about to open, replacing whatever the store held before.
        preferenceStore.setValue(strings[1], true);
        preferenceStore.setValue(strings[0], false);

        IWorkbenchWindowConfigurer windowConfigurer = getWindowConfigurer();

        windowConfigurer.setInitialSize(new Point(800, 600));
        // The cool bar is always created here; whether it stays visible is decided after opening
        // by CoolBarToggle.
        windowConfigurer.setShowCoolBar(true);
        windowConfigurer.setShowMenuBar(true);
        windowConfigurer.setShowStatusLine(true);
    }

    /**
     * After window open.
     * 
     * @see org.eclipse.ui.application.WorkbenchWindowAdvisor#postWindowOpen()
     */
    @Override
    public void postWindowOpen() {
        // Runs once the window exists, and looks up the active workbench window instead of using
        // the configurer; the cool bar shown in preWindowOpen is set to the toggle's stored state.
        CoolBarToggle.setCoolBarVisible(PlatformUI.getWorkbench().getActiveWorkbenchWindow(), CoolBarToggle.isCoolBarVisible());
    }

}
