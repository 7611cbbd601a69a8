/*
 * Builds a confirmation page that asks the user to check phone storage before installing. The page
 * holds a heading, info text, a list of three check steps, a low-memory tip and a checkbox row.
 * The constructor creates the cancel and confirm buttons and gives each a listener that receives
 * the page; setHost places them in the host. The confirm button starts disabled, and the
 * package-level static accessors let those listeners and the checkbox listener reach the navigator
 * callback and that button.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.confirm;

import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.Callback;
import com.sonyericsson.cs.ma3.updateservice.model.ConfirmAction;
import com.sonyericsson.cs.ma3.updateservice.model.PageState;
import com.sonyericsson.cs.ma3.updateservice.ui.util.ImageLoader;
import com.sonyericsson.cs.ma3.updateservice.ui.util.LabelFactory;
import com.sonyericsson.cs.ma3.updateservice.ui.util.ColorScheme;
import com.sonyericsson.cs.ma3.updateservice.ui.util.HyperlinkHandler;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ActionButton;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ButtonIcon;
import com.sonyericsson.cs.ma3.updateservice.ui.components.HtmlTextPane;
import com.sonyericsson.cs.ma3.updateservice.ui.components.MessagePanel;
import com.sonyericsson.cs.ma3.updateservice.ui.components.WrappedTextArea;
import com.sonyericsson.cs.ma3.updateservice.ui.page.BasePage;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageHost;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import net.miginfocom.swing.MigLayout;

class StorageConfirmPage extends BasePage {

    private static final long serialVersionUID = 1L;
    /**
     * Receives the ConfirmAction chosen by the user; nothing in this class reads it except
     * getNavigator.
     */
    private final Callback<ConfirmAction> navigator;
    private final ActionButton cancelButton;
    private final ActionButton confirmButton;
    /**
     * Built once at class load by passing each literal through decode; the entries serve as
     * MigLayout constraints, as the icon path in setHost and as the page title.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("") };

    StorageConfirmPage(final Callback<ConfirmAction> navigator) {
    	// The page's own MigLayout takes STRINGS[1] as its layout constraints; this call comes
    	// first because it is the superclass constructor.
    	super(new MigLayout(STRINGS[1]));
        this.navigator = navigator;
        this.cancelButton = new ActionButton(USMessages.Button_Cancel, ButtonIcon.STOP);
        this.cancelButton.addActionListener(new BackListener(this));
        this.confirmButton = new ActionButton(USMessages.Confirm_Install, ButtonIcon.FORWARD);
        this.confirmButton.addActionListener(new NextListener(this));
        buildLayout();
        // Disabled after the layout is built; nothing in this class turns it back on.
        this.confirmButton.setEnabled(false);
    }

    @Override
    public void setHost(final PageHost pageHost) {
        // Shows the header with an icon loaded from STRINGS[10], the storage title, an empty
        // detail text and the Confirm page state.
        pageHost.showMessage(
        		ImageLoader.loadIcon(STRINGS[10]),
                USMessages.Storage_Title,
                "",
                PageState.Confirm);
        pageHost.addButtons(this.cancelButton, this.confirmButton);
        // Keyboard focus goes to cancel, not to the install button.
        this.cancelButton.requestFocusInWindow();
    }

    private void buildLayout() {
        // Children are added top to bottom in this order; the heading and the tip share the
        // STRINGS[8] constraint.
        add(LabelFactory.createLabel(USMessages.Storage_VerifyStorageHeading, 13, ColorScheme.HEADING_COLOR, true), STRINGS[8]);
        add(new WrappedTextArea(USMessages.Storage_VerifyStorageInfo), STRINGS[9]);
        MessagePanel messages = new MessagePanel();
        messages.setMessages(
                USMessages.Storage_DisconnectUsbFromPhone,
                USMessages.Storage_StartPhone,
                USMessages.Storage_CheckStatusBarLowMemory);
        add(messages, STRINGS[7]);
        HtmlTextPane lowMemoryTip = new HtmlTextPane(USMessages.Storage_TipLowMemory);
        // Not focusable, so tab navigation skips the tip text.
        lowMemoryTip.setFocusable(false);
        add(lowMemoryTip, STRINGS[8]);
        add(createOptionsPanel(), STRINGS[6]);
    }

    private JPanel createOptionsPanel() {
        // MigLayout takes STRINGS[3] as layout constraints and STRINGS[2] as column constraints.
        JPanel optionsPanel = new JPanel(new MigLayout(STRINGS[3], STRINGS[2]));
        optionsPanel.setBackground(ColorScheme.PANEL_BACKGROUND);
        JCheckBox checkBox = new JCheckBox();
        // Starts unchecked, which matches the disabled confirm button.
        checkBox.setSelected(false);
        checkBox.addItemListener(new ConfirmCheckListener(this));
        optionsPanel.add(checkBox, STRINGS[4]);
        JTextPane storageLabel = new HtmlTextPane(USMessages.Storage_Verified);
        // Links inside the verified-storage text are passed to a HyperlinkHandler.
        storageLabel.addHyperlinkListener(new HyperlinkHandler());
        optionsPanel.add(storageLabel, STRINGS[5]);
        return optionsPanel;
    }

    @Override
    public String getTitle() {
        return STRINGS[0];
    }
    
    static Callback getNavigator(final StorageConfirmPage storageConfirmPage) {
		return storageConfirmPage.navigator;
	}
    
    static ActionButton getConfirmButton(final StorageConfirmPage storageConfirmPage) {
		return storageConfirmPage.confirmButton;
	}

	// Decodes an XOR-masked string constant.
	private static String decode(final String input) {
        String xor = "";
        char[] chars = input.toCharArray();
        int length = chars.length;
        for (int index = 0; index < length; index++) {
            char thisC = chars[index];
            int rnd;
            // The key cycles with period five by character index; for example, index 7 gives 7 % 5
            // = 2, so that character is XORed with ']'.
            switch (index % 5) {
                case 0: rnd = 22; break;
                case 1: rnd = 13; break;
                case 2: rnd = ']'; break;
                case 3: rnd = '{'; break;
                default: rnd = 25; break;
            }
            xor += (char)(thisC ^ rnd);
        }
        // Interned so that equal results share one String instance.
        return xor.intern();
    }
}
