/*
 * Adds a toolbar control that shows one logo image. The image is looked up by key in the plug-in
 * activator's image registry. createControl builds a composite with a grid layout and 3-pixel
 * margins and places a single label holding the logo inside it. The composite is returned to the
 * workbench as the contribution's control.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.toolbar;

import com.sonyericsson.cs.common.annotations.Keep;
import com.sonyericsson.cs.ma3.client.emma.ui.Activator;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ColoredDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

@Keep
public class LogoImageContribution extends WorkbenchWindowControlContribution
{
    /** XOR mask applied to the stored strings of this class. */
    private static final int[] MASK = {127, 47, 103, 58, 53};

    private static final String iconKey = decode(""); //$NON-NLS-1$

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

    @Override
    protected Control createControl( final Composite parent) {
        // Read once into a local before building the control.
        boolean coolBarHidden = CoolBarToggle.coolBarHidden;
        Composite icon = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        // Leaves a 3-pixel gap on every side of the logo; the default GridLayout places the label
        // in a single column.
        layout.marginWidth = 3;
        layout.marginHeight = 3;
        icon.setLayout(layout);
        Image logo = Activator.getInstance().getImage(iconKey);
        // No reference is kept: the label belongs to the composite and is disposed with it.
        new Label(icon, SWT.NONE).setImage(logo);
        if (coolBarHidden) {
            ColoredDialog.counter++;
        }
        return icon;
    }




}
