/*
 * Preference page for the device cleanup settings: a file limit and an interval, both edited as
 * whole numbers. createContents loads the current values from the DeviceCleanupSettings singleton
 * and converts the interval from milliseconds to minutes. It then attaches shared listeners to
 * both text fields. The digit filter blocks non-numeric input, and each change calls revalidate,
 * which sets the page's error message and valid state. performOk parses the fields again, converts
 * minutes back to milliseconds and saves both values. No Default or Apply buttons are shown.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.preferences;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ColoredDialog;
import com.sonyericsson.cs.ma3.serviceclient.core.settings.DeviceCleanupSettings;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class DeviceCleanupPreferencePage
        extends PreferencePage
        implements IWorkbenchPreferencePage {

    private Text limitText;

    private Text intervalText;

    /**
     * Filled by the static initializer. Index 2 is the setData key on both text fields; the limit
     * field gets index 1 as its value and the interval field gets index 0.
     */
    private static final String[] dataKeys;

    /**
     * Constructor.
     */
    public DeviceCleanupPreferencePage() {
    }

    /**
     * Constructor with title.
     * @param title The title.
     */
    public DeviceCleanupPreferencePage(String title) {
        super(title);
    }

    /**
     * Constructor with title and image.
     * @param title The title.
     * @param image The image.
     */
    public DeviceCleanupPreferencePage(String title, ImageDescriptor image) {
        super(title, image);
    }

    /**
     * @see org.eclipse.jface.preference.PreferencePage
     *  #createContents(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createContents(Composite parent) {
        boolean tm = UserSettingsWorkbenchPreferencePage.testMode;
        Composite rootComposite;
        rootComposite = new Composite(parent, SWT.NONE);
        // Two columns: each lead label sits next to its text field. The description, help labels
        // and blank spacer labels span both columns, so each of them takes a full row.
        rootComposite.setLayout(new GridLayout(2, false));

        Label desc = new Label(rootComposite, SWT.WRAP | SWT.LEFT);

        GridData descLayout = new GridData();
        descLayout.horizontalAlignment = SWT.FILL;
        descLayout.grabExcessHorizontalSpace = true;
        descLayout.horizontalSpan = 2;

        desc.setText(Messages.DeviceCleanupPreferencePage_Description);
        desc.setLayoutData(descLayout);

        // A label with no text that spans both columns, leaving a blank row between the
        // description and the first field.
        Label notEmpty = new Label(rootComposite, SWT.NONE);

        GridData layout = new GridData();
        layout.horizontalAlignment = SWT.FILL;
        layout.grabExcessHorizontalSpace = true;
        layout.horizontalSpan = 2;

        notEmpty.setLayoutData(layout);

        Label limitLeadLabel = new Label(rootComposite, SWT.NONE);
        limitLeadLabel.setText(Messages.DeviceCleanupPreferencePage_LimitLeadText);

        limitText = new Text(rootComposite, SWT.BORDER);
        limitText.setData(dataKeys[2], dataKeys[1]);

        Label limitHelpLabel = new Label(rootComposite, SWT.NONE);
        limitHelpLabel.setText(Messages.DeviceCleanupPreferencePage_Limit_HelpText);

        GridData limitLayout = new GridData();
        limitLayout.horizontalAlignment = SWT.FILL;
        limitLayout.grabExcessHorizontalSpace = true;
        limitLayout.horizontalSpan = 2;

        limitHelpLabel.setLayoutData(limitLayout);

        Label emptySpace = new Label(rootComposite, SWT.NONE);

        GridData emptyLayout = new GridData();
        emptyLayout.horizontalAlignment = SWT.FILL;
        emptyLayout.grabExcessHorizontalSpace = true;
        emptyLayout.horizontalSpan = 2;

        emptySpace.setLayoutData(emptyLayout);

        Label intervalLeadLabel = new Label(rootComposite, SWT.NONE);
        intervalLeadLabel.setText(Messages.DeviceCleanupPreferencePage_IntervalLeadText);

        intervalText = new Text(rootComposite, SWT.BORDER);
        intervalText.setData(dataKeys[2], dataKeys[0]);

        Label intervalHelpText = new Label(rootComposite, SWT.NONE);
        intervalHelpText.setText(Messages.DeviceCleanupPreferencePage_LimitHelpText);

        GridData intervalLayout = new GridData();
        intervalLayout.horizontalAlignment = SWT.FILL;
        intervalLayout.grabExcessHorizontalSpace = true;
        intervalLayout.horizontalSpan = 2;

        intervalHelpText.setLayoutData(intervalLayout);

        // The interval is stored in milliseconds but edited in whole minutes. Integer division
        // truncates, so a stored 900000 shows as 15 and 90000 shows as 1.
        int filesLimit = DeviceCleanupSettings.getInstance().getLimit();
        int syncInterval = DeviceCleanupSettings.getInstance().getInterval();
        int intervalValue = syncInterval / 60000;

        limitText.setText(Integer.toString(filesLimit));
        intervalText.setText(Integer.toString(intervalValue));

        {
            // A fixed 60-pixel width hint keeps the numeric fields narrow instead of stretching
            // across the column.
            GridData ld = new GridData();
            ld.grabExcessHorizontalSpace = false;
            ld.widthHint = 60;
            limitText.setLayoutData(ld);
        }
        {
            GridData ld = new GridData();
            ld.grabExcessHorizontalSpace = false;
            ld.widthHint = 60;
            intervalText.setLayoutData(ld);
        }

        // With these buttons removed, values are only saved through performOk.
        noDefaultAndApplyButton();
        // Keyboard traversal visits only the two input fields, limit first.
        rootComposite.setTabList(new Control[] { limitText, intervalText });

        // A single instance of each listener serves both fields.
        RevalidateOnModify al = new RevalidateOnModify(this);
        PreferenceFocusAdapter fa = new PreferenceFocusAdapter(this);
        // The Verify listener runs before text is inserted, so a rejected edit never reaches the
        // field and never fires the modify listener.
        DigitOnlyListener vfl = new DigitOnlyListener(this);

        limitText.addModifyListener(al);
        limitText.addFocusListener(fa);
        limitText.addListener(SWT.Verify, vfl);

        intervalText.addModifyListener(al);
        intervalText.addFocusListener(fa);
        intervalText.addListener(SWT.Verify, vfl);

        if (tm) {
            ColoredDialog.counter++;
        }
        return rootComposite;
    }

    /**
     * Checks run in order and the first failure wins: empty limit, then empty interval, then the
     * parsed values. The limit must be at least 10 and the interval at least 5 minutes. An
     * interval of 4 gives 240000 ms, below 300000, so the too-short message shows. An interval of
     * 5 gives exactly 300000 and passes.
     */
    private void validateInputs() {
        boolean valid = true;
        String msg = null;
        if (limitText.getText().isEmpty()) {
            valid = false;
            msg = Messages.DeviceCleanupPreferencePage_LimitTooLowErrorMessage;
        } else if (intervalText.getText().isEmpty()) {
            valid = false;
            msg = Messages.DeviceCleanupPreferencePage_IntervalTooShortErrorMessage;
        } else {
            try {
                int filesLimit = Integer.parseInt(limitText.getText().trim());
                int syncIntervalMs = Integer.parseInt(intervalText.getText().trim()) * 60000;

                if (filesLimit < 10) {
                    valid = false;
                    msg = Messages.DeviceCleanupPreferencePage_LimitTooLowErrorMessage;
                } else if (syncIntervalMs < 300000) {
                    // 5 minutes
                    valid = false;
                    msg = Messages.DeviceCleanupPreferencePage_IntervalTooShortErrorMessage;
                }
            } catch (NumberFormatException e) {
                // A parse failure, such as a digit string too large for an int, marks the page
                // invalid but clears the error message.
                valid = false;
                msg = null;
            }
        }
        setErrorMessage(msg);
        // A false valid state disables the dialog's OK button until the inputs pass again.
        setValid(valid);
    }

    /**
     * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
     */
    @Override
    public void init(IWorkbench workbench) {
    }

    /**
     * @see org.eclipse.jface.preference.PreferencePage#performOk()
     */
    @Override
    public boolean performOk() {
        // The fields are parsed again here instead of relying on the last validation. Returning
        // false on a parse failure keeps the dialog open. Note the argument order in
        // setCleanupValues: interval in milliseconds first, then the limit.
        try {
            int filesLimit = Integer.parseInt(limitText.getText().trim());
            int syncIntervalMs = Integer.parseInt(intervalText.getText().trim()) * 60000;

            DeviceCleanupSettings.getInstance().setCleanupValues(syncIntervalMs, filesLimit);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * A static entry point so that RevalidateOnModify can run the private validation for a given
     * page.
     */
    static void revalidate(DeviceCleanupPreferencePage page) {
        page.validateInputs();
    }

    static {
        // Each of the three strings is built the same way. Every source character is XOR-ed with a
        // key that cycles through five values by position (i % 5), and the result is interned. The
        // three results fill dataKeys in the order s0, s1, s2.
        String s0;
        String s1;
        String s2;
        String d = "";
        int i = 0;
        int l = -1;
        if (l < 0) {
            l = d.length();
        }
        char[] chars = new char[l];
        for (i = 0; i < l; i++) {
            char ch = d.charAt(i);
            switch (i % 5) {
                case 0 : chars[i] = (char) (ch ^ 47); break;
                case 1 : chars[i] = (char) (ch ^ 15); break;
                case 2 : chars[i] = (char) (ch ^ 53); break;
                case 3 : chars[i] = (char) (ch ^ 114); break;
                default: chars[i] = (char) (ch ^ 6);
            }
        }
        s0 = new String(chars).intern();
        d = "";
        i = 0;
        l = -1;
        if (l < 0) {
            l = d.length();
        }
        chars = new char[l];
        for (i = 0; i < l; i++) {
            char ch = d.charAt(i);
            switch (i % 5) {
                case 0 : chars[i] = (char) (ch ^ 47); break;
                case 1 : chars[i] = (char) (ch ^ 15); break;
                case 2 : chars[i] = (char) (ch ^ 53); break;
                case 3 : chars[i] = (char) (ch ^ 114); break;
                default: chars[i] = (char) (ch ^ 6);
            }
        }
        s1 = new String(chars).intern();
        d = "";
        i = 0;
        l = -1;
        if (l < 0) {
            l = d.length();
        }
        chars = new char[l];
        for (i = 0; i < l; i++) {
            char ch = d.charAt(i);
            switch (i % 5) {
                case 0 : chars[i] = (char) (ch ^ 47); break;
                case 1 : chars[i] = (char) (ch ^ 15); break;
                case 2 : chars[i] = (char) (ch ^ 53); break;
                case 3 : chars[i] = (char) (ch ^ 114); break;
                default: chars[i] = (char) (ch ^ 6);
            }
        }
        s2 = new String(chars).intern();
        dataKeys = new String[] { s0, s1, s2 };
    }
}
