/*
 * Builds the tab folders for view stacks from the workbench's internal default presentation
 * classes. Each view stack gets a single-selection bordered DefaultTabFolder, combined with a tab
 * style read once from the workbench plugin's preference store. It also gets an optional minimum
 * character count from the UI preference store, a theme listener and a simple-tab listener. The
 * preference keys come from strings passed through toXoredChars and then fromXoredChars in the
 * static initializers.
 */
package com.sonyericsson.cs.ma3.client.emma;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.presentations.defaultpresentation.DefaultSimpleTabListener;
import org.eclipse.ui.internal.presentations.defaultpresentation.DefaultTabFolder;
import org.eclipse.ui.internal.presentations.defaultpresentation.DefaultThemeListener;
import org.eclipse.ui.internal.presentations.util.PresentablePartFolder;
import org.eclipse.ui.internal.presentations.util.StandardViewSystemMenu;
import org.eclipse.ui.internal.presentations.util.TabbedStackPresentation;
import org.eclipse.ui.presentations.IStackPresentationSite;
import org.eclipse.ui.presentations.StackPresentation;
import org.eclipse.ui.presentations.WorkbenchPresentationFactory;

public class TabPresentationFactory extends WorkbenchPresentationFactory {

    private static final String[] strings;

    static {
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = fromXoredChars(toXoredChars(encoded[index]));
        }
        strings = decoded;
    }

    /**
     * Read once when the class loads, so a later change to this preference takes effect only when
     * the class is loaded again; the value is ORed into the folder style for every view stack.
     */
    private static int tabStyle = WorkbenchPlugin.getDefault().getPreferenceStore().getInt(fromXoredChars(toXoredChars("")));

    /**
     * view presentation
     * 
     * @param parent
     *            the parent composite for the created presentation
     * @param stackSite
     *            an associated site between a presentation and a stack of parts
     * @return the created presentation
     */
    @Override
    public StackPresentation createViewPresentation(final Composite parent, final IStackPresentationSite stackSite) {

        DefaultTabFolder newTabFolder = new DefaultTabFolder(parent, tabStyle | SWT.BORDER | SWT.SINGLE, false, false);

        int maxTabs = PlatformUI.getPreferenceStore().getInt(strings[0]);
        // A negative preference value leaves the folder's default minimum; 0 and above are
        // applied, so 0 is set rather than treated as unset.
        if (maxTabs >= 0) {
            newTabFolder.setMinimumCharacters(maxTabs);
        }

        PresentablePartFolder tabFolder = new PresentablePartFolder(newTabFolder);

        // Close buttons are hidden on unselected tabs while their images stay visible.
        newTabFolder.setUnselectedCloseVisible(false);
        newTabFolder.setUnselectedImageVisible(true);

        TabbedStackPresentation presentation =
                new TabbedStackPresentation(stackSite, tabFolder, new StandardViewSystemMenu(stackSite));

        // The theme listener is registered on the presentation's theme, tying the folder to that
        // theme.
        DefaultThemeListener themeListener = new DefaultThemeListener(newTabFolder, presentation.getTheme());
        presentation.getTheme().addListener(themeListener);

        // The new listener is not stored; it is created with the API preferences, the key in
        // strings[1] and the folder.
        new DefaultSimpleTabListener(presentation.getApiPreferences(), strings[1], newTabFolder);

        return presentation;
    }

    // Single-character strings get an extra mask on their only character.
	private static char[] toXoredChars(String rawString) {
		char[] chars = rawString.toCharArray();
		// Only a one-character string gets this extra 0xd mask before the cycle; empty and longer
		// strings pass through unchanged, so the two steps together differ from the plain five-key
		// cycle only for length one.
		if (chars.length == 1) {
			chars[0] ^= 0xd;
		}
		return chars;
	}

    // Removes the repeating five-key XOR mask and interns the result.
	private static String fromXoredChars(char[] byteBucket) {
		// Works in place on the given array; position 6 uses the case 1 key because 6 modulo 5 is
		// 1.
		for (int bucketIndex = 0; bucketIndex < byteBucket.length; bucketIndex++) {
			int key;
			switch (bucketIndex % 5) {
				case 0:  key = 87;  break;
				case 1:  key = 124; break;
				case 2:  key = 91;  break;
				case 3:  key = 11;  break;
				default: key = 13;  break;
			}
			byteBucket[bucketIndex] ^= key;
		}
		return new String(byteBucket).intern();
	}
	
}
