/*
 * A JFace dialog base that titles its shell and tags each button with data under a key from its
 * static string table. It builds a button bar as an outer container with a gradient background and
 * an inner composite holding the buttons, and a dialog area with fixed pixel margins and a
 * background color from the plug-in's color registry. JFace creates the dialog area before the
 * button bar, so both read the same registry color key and the gradient ends in the area's
 * background color. Colors and images are looked up through the Activator singleton, so the
 * plug-in must be started before a dialog opens.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.dialog;

import com.sonyericsson.cs.ma3.client.emma.ui.Activator;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ColoredDialog extends Dialog {
    /**
     * Pixel margins for the dialog area grid, used as given, unlike the button bar margins, which
     * are converted from dialog units.
     */
    public final static int MARGIN_HEIGHT = 20;
    public final static int MARGIN_WIDTH = 20;
    /**
     * Static and shared by every dialog; createButtonBar raises it, and ProgressDialog and
     * EntryFileStore read it.
     */
    public static int counter = 0;
    public static int flag;

    /**
     * Filled once by the static initializer: index 0 is the button data key, 1 the suffix that
     * buttonKey appends, and 2 and 3 are color registry keys.
     */
    private static final String[] strings;
    private final String title;

    /**
     * Initializes with title.
     * 
     * @param parentShell The parent {@link Shell}
     * @param title The shell title text
     */
    public ColoredDialog(Shell parentShell, String title) {
        super(parentShell);
        this.title = title;
    }

    /**
     * Builds the value stored on a button from its label plus strings[1]; it is static and
     * package-private, so other classes in this package can compute the same key.
     */
    static String buttonKey(String text) {
        return text.replaceAll("", "") + strings[1];
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(title);
    }

    @Override
    protected Button createButton(Composite parent, int id, String label, boolean defaultButton) {
        // Each button made through JFace's createButton path is tagged under the data name
        // strings[0] with a key derived from its label.
        Button button = super.createButton(parent, id, label, defaultButton);
        button.setData(strings[0], buttonKey(label));
        return button;
    }

    /**
     * Like createButton, but stores data given by the caller; it calls super directly, so the
     * label-derived key is not set on these buttons.
     */
    protected Button createButtonWithData(Composite parent, int id, String label, boolean defaultButton, String data) {
        Button button = super.createButton(parent, id, label, defaultButton);
        button.setData(strings[0], data);
        return button;
    }
    
    @Override
    protected Control createButtonBar(final Composite parent) {
        boolean b = EmmaMessageDialog.enabled;
        // The outer container fills the bar area and carries the gradient; the buttons go into a
        // nested composite centred inside it.
        final Composite dialogContainer = new Composite(parent, SWT.NONE);
        GridLayout layout2 = new GridLayout(1, true);
        layout2.marginHeight = 0;
        dialogContainer.setLayout(layout2);
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        dialogContainer.setLayoutData(data);

        final Composite realButtonBar = new Composite(dialogContainer, SWT.NONE);
        GridLayout layout = new GridLayout();
        // Starts at zero because JFace's createButton adds one column to the parent GridLayout for
        // each button, so all buttons end up in one row of equal-width cells.
        layout.numColumns = 0;
        layout.makeColumnsEqualWidth = true;
        layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
        layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
        layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
        layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
        realButtonBar.setLayout(layout);
        GridData data2 = new GridData(SWT.CENTER, SWT.CENTER, true, false);
        realButtonBar.setLayoutData(data2);
        realButtonBar.setFont(parent.getFont());

        // strings[3] is also the dialog area background in createDialogArea, so the gradient's end
        // color matches the area above it.
        Color startColor = getColor(strings[2]);
        Color endColor = getColor(strings[3]);
        // One listener gets both the resize and the dispose events of the container, and it is
        // also given the inner bar.
        GradientBackgroundListener listener = new GradientBackgroundListener(this, dialogContainer, startColor, endColor,
                realButtonBar);
        dialogContainer.addListener(SWT.Resize, listener);
        dialogContainer.addListener(SWT.Dispose, listener);
        // Buttons are created in the inner composite, so createButton's column counting applies to
        // the inner layout.
        createButtonsForButtonBar(realButtonBar);

        if (b) {
            counter++;
        }
        // Returning the inner composite makes it the button bar that JFace keeps, not the outer
        // container.
        return realButtonBar;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        final Composite dialogArea = new Composite(parent, SWT.NONE);
        // INHERIT_FORCE makes every child control take this area's background, even controls that
        // would not inherit it by default.
        dialogArea.setBackgroundMode(SWT.INHERIT_FORCE);

        final Color color = getColor(strings[3]);
        // ColorRegistry.get returns null for a key that is not registered; in that case the
        // default background is kept.
        if (color != null) {
            dialogArea.setBackground(color);
        }

        GridLayout layout = new GridLayout();
        layout.marginHeight = MARGIN_HEIGHT;
        layout.marginWidth = MARGIN_WIDTH;
        layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
        layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
        dialogArea.setLayout(layout);
        GridData data = new GridData(GridData.FILL_BOTH);
        dialogArea.setLayoutData(data);

        applyDialogFont(dialogArea);
        return dialogArea;
    }
    
    protected Color getColor(String key) {
        // The registry owns the returned color, so callers must not dispose it.
        return Activator.getInstance().getColorRegistry().get(key);
    }

    protected Image getImage2(String key) {
        return Activator.getInstance().getImage(key);
    }

    static {
        // Decodes the obfuscated string constants.
        String[] decoded = new String[4];
        // For each of the four slots, every character is XORed with a key chosen by its position
        // modulo 5 from a cycle of five fixed values, so position 7 uses the same key as position
        // 2; the result is interned.
        for (int slot = 0; slot < decoded.length; slot++) {
            String encoded = "";
            int index = 0;
            char[] chars = encoded.toCharArray();
            int length = chars.length;

            for (boolean more = index < length; more;) {
                char ch = chars[index];
                char key = 0;
                switch (index++ % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 121;
                    break;
                case 4:
                    key = 67;
                    break;
                }
                // The switch has already advanced index, so index - 1 is the position of the
                // character just read.
                chars[index - 1] = (char) (ch ^ key);

                more = index < length;
            }
            decoded[slot] = new String(chars).intern();
        }
        // The array is assigned only after all four slots are built.
        strings = decoded;
    }
}
