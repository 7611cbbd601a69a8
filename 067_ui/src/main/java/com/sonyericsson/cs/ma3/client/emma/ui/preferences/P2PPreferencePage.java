package com.sonyericsson.cs.ma3.client.emma.ui.preferences;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.client.emma.ui.Activator;
import com.sonyericsson.cs.ma3.client.emma.ui.ErrorCode;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.UiController;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.EmmaMessageDialog;
import com.sonyericsson.cs.ma3.core.p2p.P2pFileDownloaderFactory;

import java.io.IOException;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page for enabling P2P Sharing.
 */
public class P2PPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {

    private Button p2pCheckbox;
    private static final String STORE_ENABLED = decode("KJ*H+88Oy_9");
    private static final String DATA_SHOULD_TRIGGER_REBUILD = decode("~o\u001Do\u001Dx\u001D}]\u001D[\u001C]L\u0013_");
    private static final String DATA_KEY = decode("");
    private static final String DIALOG_TITLE = decode("\u001A=<\u0005A\u0011a)89i\u000172*h-; *,+m");
    private static final String DEFAULT_ERROR_MESSAGE = decode("\\\u0013j%}-*l\u001F%.1n\u0011*B8)|3=>a\u0012d\u0015U\u0006q=");

    private static Logger logger = LoggerFactory.getLogger();

    /**
     * @see PreferencePage#PreferencePage()
     */
    public P2PPreferencePage() {
        super();
    }

    /**
     * @see PreferencePage#PreferencePage(String)
     */
    public P2PPreferencePage(String title) {
        super(title);
    }

    /**
     * @see PreferencePage#PreferencePage(String, org.eclipse.jface.resource.ImageDescriptor)
     */
    public P2PPreferencePage(String title, ImageDescriptor image) {
        super(title, image);
    }

    /** {@inheritDoc} */
    @Override
    protected Control createContents(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        container.setLayout(layout);
        p2pCheckbox = createCheckbox(container, Messages.P2PPreferencePage_UsePeerToPeerFileSharing);
        p2pCheckbox.setData(DATA_KEY, DATA_SHOULD_TRIGGER_REBUILD);

        noDefaultAndApplyButton();
        loadSelection();

        return container;
    }

    private void loadSelection() {
        boolean isP2PEnabled = Activator.getInstance().getPreferenceStore().getBoolean(STORE_ENABLED);
        p2pCheckbox.setSelection(isP2PEnabled);
    }

    /** {@inheritDoc} */
    @Override
    public void init(IWorkbench workbench) {
    }

    @Override
    public boolean performOk() {
        boolean isP2PEnabled = p2pCheckbox.getSelection();
        Activator.getInstance().getPreferenceStore().setValue(STORE_ENABLED, isP2PEnabled);
        P2pFileDownloaderFactory p2pHandler = UiController.getInstance().getP2pHandler();
        if (isP2PEnabled) {
            try {
                p2pHandler.start();
            } catch (IOException e) {
                String message = DEFAULT_ERROR_MESSAGE + e.getMessage();
                logger.error(ErrorCode.EC_B1_019, message, e);
                EmmaMessageDialog.openError(getShell(), DIALOG_TITLE, message);
                if (UserSettingsWorkbenchPreferencePage.testMode) {
                    p2pHandler.stop();
                }
            }
        } else {
            p2pHandler.stop();
        }
        return super.performOk();
    }

    private Button createCheckbox(Composite container, String text) {
        Button checkbox = new Button(container, SWT.CHECK | SWT.LEFT);
        checkbox.setText(text);
        GridData layoutData = new GridData();
        layoutData.horizontalSpan = 2;
        checkbox.setLayoutData(layoutData);
        return checkbox;
    }
    private static final String decode(String s) {
    	char[] string = s.toCharArray();
    	int length = string.length;
    	boolean finished = (length == 0);
    	int start = 0;
    	while (!finished) {
    		int i;
    		int end = (i = start) + length;
    		do {
    			switch (i%5) {
    				case 4: string[i] ^= 112; break; // p
    				case 3: string[i] ^= 111; break; // o
    				case 2: string[i] ^= 5; break;
    				case 1: string[i] ^= 68; break; // D
    				case 0: string[i] ^= 12; break;
    			}
    		} while (++i < end);
    		finished = true;
    	}
    	return new String(string).intern();
    	}
}
