package com.sonyericsson.cs.ma3.updateservice.ui.page.finished;

import com.sonyericsson.cs.ma.fc.core.adapter.install.InstallAdapter;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.ui.components.WrappedTextArea;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.BaseDialog;
import com.sonyericsson.cs.ma3.updateservice.ui.util.ColorScheme;
import com.sonyericsson.cs.ma3.updateservice.ui.util.LabelFactory;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * The content-voucher offer shown when more is installed after an update: what the voucher gives, when it expires and
 * what it costs. The installer it is shown for is handed on to its button.
 */
class PlayNowDialog extends BaseDialog {

    private final InstallAdapter callback;

    PlayNowDialog(final InstallAdapter callback) {
        super(USMessages.PlayNow_FindOut, USMessages.Button_Ok);
        this.callback = callback;
    }

    @Override
    protected void buildContent(final JComponent contents) {
        contents.setLayout(new BoxLayout(contents, BoxLayout.Y_AXIS));
        contents.add(LabelFactory.createLabel(USMessages.PlayNow_VoucherCode, 13, ColorScheme.HEADING, true));
        contents.add(new WrappedTextArea(USMessages.PlayNow_FindOutInfo));
        contents.add(new WrappedTextArea(USMessages.PlayNow_Expires));
        contents.add(new WrappedTextArea(USMessages.PlayNow_Charges));
        contents.add(createButton(callback, true));
    }

    /**
     * @param callback the installer the offer is shown for
     * @param offer true for the button that opens the offer, false for the one that goes back to it
     * @return the button
     */
    static Component createButton(final InstallAdapter callback, final boolean offer) {
        return new JButton(offer ? USMessages.PlayNow_FindOut : USMessages.Button_Back);
    }
}
