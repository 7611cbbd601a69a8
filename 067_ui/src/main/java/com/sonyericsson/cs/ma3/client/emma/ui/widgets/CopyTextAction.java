/*
 * Context-menu action that copies the text label of its MenuActionSource to the owning
 * ClipboardMenuBuilder's clipboard as plain text, and does nothing when there is no label.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.widgets;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;

class CopyTextAction extends Action {

    final ClipboardMenuBuilder owner;
    private final MenuActionSource source;

    CopyTextAction(ClipboardMenuBuilder owner, String id, ImageDescriptor image, MenuActionSource source) {
        super(id, image);

        this.owner = owner;
        this.source = source;
    }

    @Override
    public void run() {

        // getLabel is called again below, so this check only guards the value returned at this
        // moment.
        if (source.getLabel() == null) return;

        // The clipboard belongs to the owner, so every action built by it shares the same one.
        Clipboard clipboard = ClipboardMenuBuilder.getClipboard(owner);
        clipboard.setContents(new Object[] {
                source.getLabel()
        }, new Transfer[] {
            TextTransfer.getInstance()
        });
    }
}
