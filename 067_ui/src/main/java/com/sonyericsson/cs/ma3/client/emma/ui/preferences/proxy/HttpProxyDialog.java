/*
 * Hosts an HttpProxyPanel in a dialog and runs the panel's connection test when OK is pressed,
 * before the dialog closes. createDialogArea builds the panel and createButtonsForButtonBar stores
 * both buttons, so setBusy can only work once both have run. While the test runs, both buttons and
 * the panel are in a busy state. If the test passes, the superclass okPressed closes the dialog.
 * If it fails, the panel shows its error and the controls are unlocked so the user can edit the
 * settings and try again.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.preferences.proxy;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ColoredDialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class HttpProxyDialog extends ColoredDialog {
    private HttpProxyPanel panel;
    private Composite container;
    private Button okButton;
    private Button cancelButton;
    
    /**
     * Two strings built once at class load and attached as button data: index 0 to OK and index 1
     * to Cancel.
     */
    private static final String[] strings;
    static {
        String[] tempStrings = new String[2];
        int index = 0;
        String encoded = "";
        int mode = -1;
        // Each pass XORs the current text with a key that repeats every five characters, interns
        // the result and stores it. Mode -1 fills slot 0 and switches to mode 0, which fills slot
        // 1 and leaves the loop.
        decoding: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            // XOR every character with a cyclic five-value key
            while (pos < length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 113;
                        break;
                    case 1:
                        key = 79;
                        break;
                    case 2:
                        key = 79;
                        break;
                    case 3:
                        key = 20;
                        break;
                    default:
                        key = 44;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            String decoded = new String(chars).intern();
            switch (mode) {
                case 0:
                    tempStrings[index] = decoded;
                    break decoding;
                default:
                    tempStrings[index] = decoded;
                    index = 1;
                    encoded = "";
                    mode = 0;
                    break;
            }
        }
        strings = tempStrings;
    }
    
    
    public HttpProxyDialog(Shell parentShell) {
        super(parentShell, Messages.HttpProxyDialog_Configuration);

    }
    
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        
        // The panel gets its own one-column composite inside the area returned by the superclass,
        // and that composite is returned as the dialog area.
        container = new Composite(area, SWT.NONE);
        container.setLayout(new GridLayout(1, false));
        panel = new HttpProxyPanel(container);
        
        return container;
    }
    
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // Both buttons are kept in fields so setBusy can enable and disable them together.
        okButton = createButtonWithData(parent, IDialogConstants.OK_ID, Messages.HttpProxyDialog_Ok, true, strings[0]);
        cancelButton = createButtonWithData(parent, IDialogConstants.CANCEL_ID, Messages.HttpProxyDialog_Cancel, false, strings[1]);
    }
    
    @Override
    protected void okPressed() {
        // The controls are locked before testConnection, so OK and Cancel cannot be pressed again
        // while the test is in progress.
        setBusy(true);
        
        if (panel.testConnection()) {
            super.okPressed();
            // When ProxyFlags.sequenceFlag is zero, a passed test returns here after closing, so
            // the error display and the busy reset below are skipped.
            if (ProxyFlags.sequenceFlag == 0) {
                return;
            }
        }
        // Reached on a failed test. The panel shows its error, and the controls are unlocked so
        // the settings can be corrected and OK pressed again.
        panel.showError();
        setBusy(false);
    }
    
    /**
     * Toggles both buttons and the panel at once. It needs okButton, cancelButton and panel to
     * exist, so it is only valid after the dialog area and the button bar have been created.
     */
    private void setBusy(boolean busy) {
        okButton.setEnabled(!busy);
        cancelButton.setEnabled(!busy);
        panel.setBusy(busy);
    }
}
