/*
 * Holds a single server-search push button, placed with a FormLayout against the bottom-right
 * corner. Callers attach selection listeners to the button and switch it on and off through the
 * protected methods. The button label comes from Messages, and the icon name is stored on the
 * button through WidgetData.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.widgets.WidgetData;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class ServerSearchComposite extends Composite {

    private final Button serverSearchButton;

    private static final String buttonDataTag = "".intern();

    protected ServerSearchComposite(final Composite parent, final String iconName) {
        super(parent, SWT.NONE);

        setLayout(new FormLayout());

        this.serverSearchButton = new Button(this, SWT.PUSH);
        this.serverSearchButton.setText(Messages.SearchInputComposite_ServerSearch);
        // The icon name and the fixed tag are stored on the button for later lookup through
        // WidgetData.
        WidgetData.setDataWithPrefix(this.serverSearchButton, iconName, new String[] {buttonDataTag});
        FormData formData = new FormData();
        formData.top = new FormAttachment(0, 0);
        // Attachments at 100% with an offset of -5 keep a 5-pixel margin from the right and bottom
        // edges, while the top stays at the edge.
        formData.right = new FormAttachment(100, -5);
        formData.bottom = new FormAttachment(100, -5);
        // SWT.DEFAULT lets the button take its preferred size instead of a fixed one.
        formData.height = SWT.DEFAULT;
        formData.width = SWT.DEFAULT;
        this.serverSearchButton.setLayoutData(formData);

        setBackgroundMode(SWT.INHERIT_FORCE);

    }

    /**
     * Listeners accumulate; each added listener runs on every press.
     */
    protected void addSearchListener(final SelectionListener serverSearchListener) {
        this.serverSearchButton.addSelectionListener(serverSearchListener);
    }

    protected void setSearchEnabled(final boolean enable) {
        this.serverSearchButton.setEnabled(enable);
    }

}
