/*
 * Resizable dialog that runs searches built by a SearchInputComposite, lists the results and
 * starts a download of the selection. createContents builds the form: search panel, separator,
 * filter bar, results list, properties section and a row of three buttons. It then starts a timer
 * that fires every 500 ms. Every button and search event goes to handleButtonSelection, which
 * starts SearchTask or DownloadTask on a new thread. Work from other threads reaches the widgets
 * through the display: errors and size changes use asyncExec, and online changes use syncExec.
 * close expects the pollTask that createContents sets.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import com.sonyericsson.cs.ma3.client.emma.ui.Activator;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.servicelist.ColumnStates;
import com.sonyericsson.cs.ma3.client.emma.ui.servicelist.PersistedColumnState;
import com.sonyericsson.cs.ma3.client.emma.ui.servicelist.ServiceListLogic;
import com.sonyericsson.cs.ma3.client.emma.ui.servicelist.ServiceListUIHelper;
import com.sonyericsson.cs.ma3.client.emma.ui.servicelist.SizeListener;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServerUpdateSearchCriteria;
import com.sonyericsson.cs.ma3.serviceclient.core.ConnectionMonitor;

import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ServerUpdateDialog extends Dialog implements SizeListener {
    /** Shared column visibility state of the service table. */
    private static ColumnStates selectionState;

    /**
     * Shell given to the constructor; its display runs every UI update posted from other threads.
     */
    private Shell parentShell;
    private ServiceListLogic serviceSelector;
    private Button downloadButton;
    private Button selectNoneButton;
    private Button closeButton;
    private ServerUpdateHandler updateModel;
    private SearchInputComposite searchPanel;
    private FormMessageBar statusBar;
    private ConnectionMonitor connectionMonitor;
    /**
     * Last online status seen. It is seeded from the monitor in the constructor and changed only
     * by updateOnlineState.
     */
    private boolean online = true;
    /**
     * One Timer per dialog, made in the constructor; java.util.Timer runs its tasks on its own
     * background thread, not the UI thread.
     */
    private Timer pollTimer;
    private TimerTask pollTask;
    /**
     * Indexes 0 and 1 configure the column state; 2 and 3 are dialog-settings keys (2 is also the
     * button data key); 4 and 5 name worker threads; 6 to 8 are button data values.
     */
    private static final String[] STRINGS;

    // Decodes the obfuscated string table
    static {
        // Each table entry is rebuilt character by character. The character at position pos is
        // XORed with one of five masks chosen by pos % 5, so the mask sequence repeats every five
        // characters. The result is interned into STRINGS at the same index.
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "" }; //$NON-NLS-1$
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 3;
                        break;
                    case 1:
                        mask = 105;
                        break;
                    case 2:
                        mask = 116;
                        break;
                    case 3:
                        mask = 25;
                        break;
                    default:
                        mask = 67;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            STRINGS[index] = new String(chars).intern();
        }
    }

    /**
     * Constructor.
     *
     * @param parentShell
     *            Parent shell.
     * @param serviceSelector
     *            Service selection policy.
     * @param updateModel
     *            Operations combined with the search.
     * @param connectionMonitor
     *            Monitor to get connection status updates.
     */
    public ServerUpdateDialog(Shell parentShell, ServiceListLogic serviceSelector,
        ServerUpdateHandler updateModel, ConnectionMonitor connectionMonitor) {
        // The resize bit is added before any shell exists, so it applies when the shell is
        // created.
        super(parentShell);
        this.parentShell = parentShell;
        setShellStyle(getShellStyle() | SWT.RESIZE);
        this.serviceSelector = serviceSelector;
        this.updateModel = updateModel;
        this.connectionMonitor = connectionMonitor;
        // Seeding online here means the first poll calls ToggleSearchButtonRunnable only if the
        // status changed after construction.
        this.online = this.connectionMonitor.isOnline();
        pollTimer = new Timer();
        initSelectionState();
    }

    /**
     * Builds the class-wide column state once, on the first dialog constructed; later dialogs
     * share it. Column 0 is forced visible whatever the persisted state holds, and selectionState
     * is then registered as the persisted state's listener.
     */
    private void initSelectionState() {
        if (selectionState == null) {
            PersistedColumnState columnState = new PersistedColumnState(
                STRINGS[0],
                STRINGS[1], true);
            boolean[] visible = columnState.getVisible();
            visible[0] = true;
            selectionState = new ColumnStates(visible);
            columnState.setListener(selectionState);
        }
    }

    /**
     * Overrides Dialog.createButtonBar, but because createContents is overridden too, it runs only
     * from there, with the form body as parent. Download and select-none start disabled.
     * addButtonListeners at the end also registers on searchPanel, so searchPanel must already
     * exist.
     */
    protected Control createButtonBar(Composite parent) {
        // Create the button bar
        Composite buttonBar = new Composite(parent, SWT.NONE);
        buttonBar.setLayout(new FormLayout());

        downloadButton = new Button(buttonBar, SWT.PUSH);
        downloadButton.setText(Messages.ServerUpdateDialog_DialogTitle);
        downloadButton.setData(STRINGS[2], STRINGS[6]);
        downloadButton.setEnabled(false);

        selectNoneButton = new Button(buttonBar, SWT.PUSH);
        selectNoneButton.setText(Messages.ServerUpdateDialog_SelectNone);
        selectNoneButton.setData(
            STRINGS[2],
            STRINGS[8]);
        selectNoneButton.setEnabled(false);

        closeButton = new Button(buttonBar, SWT.PUSH);
        closeButton.setText(Messages.ServerUpdateDialog_Close);
        closeButton.setData(STRINGS[2], STRINGS[7]);

        // All three buttons take the widest preferred width: preferred widths 80, 95 and 60 give
        // each a width of 95.
        int maxSize = downloadButton.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
        maxSize = Math.max(maxSize, selectNoneButton.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
        maxSize = Math.max(maxSize, closeButton.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);

        // Download is 10 px from the left edge, select-none is 10 px right of download, and close
        // is 10 px in from the right edge. All three are attached to the top.
        FormData dtd = new FormData();
        dtd.top = new FormAttachment(0, 0);
        dtd.left = new FormAttachment(0, 10);
        dtd.height = SWT.DEFAULT;
        dtd.width = maxSize;
        downloadButton.setLayoutData(dtd);

        FormData ntd = new FormData();
        ntd.top = new FormAttachment(0, 0);
        ntd.left = new FormAttachment(downloadButton, 10);
        ntd.height = SWT.DEFAULT;
        ntd.width = maxSize;
        selectNoneButton.setLayoutData(ntd);

        FormData ctd = new FormData();
        ctd.top = new FormAttachment(0, 0);
        ctd.right = new FormAttachment(100, -10);
        ctd.height = SWT.DEFAULT;
        ctd.width = maxSize;
        closeButton.setLayoutData(ctd);

        addButtonListeners();
        return buttonBar;
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(Messages.ServerUpdateDialog_DownloadServices);
        newShell.setSize(700, 550);
    }

    @Override
    protected Control createContents(Composite parent) {
        parent.setLayout(new FillLayout(SWT.HORIZONTAL | SWT.VERTICAL));

        FormToolkit toolkit = Activator.getInstance().getFormToolkit(parent.getDisplay());
        Form localUpdateForm = toolkit.createForm(parent);
        localUpdateForm.setText(Messages.ServerUpdateDialog_FindServices);
        // Wraps the form's message area; it is handed to the search panel so the panel can show
        // messages there.
        statusBar = new FormMessageBar(localUpdateForm);
        Composite mainArea = localUpdateForm.getBody();
        mainArea.setLayout(new FormLayout());

        // The search panel sits in a one-column grid wrapper so its horizontal-fill GridData takes
        // the full width. The wrapper itself is attached to the top, left and right of the body.
        Composite searchPanelTempComposite = toolkit.createComposite(mainArea, SWT.NONE);
        GridLayout gl = new GridLayout(1, true);
        searchPanelTempComposite.setLayout(gl);

        searchPanel = new SearchInputComposite(toolkit, searchPanelTempComposite, statusBar);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        searchPanel.setLayoutData(gd);

        FormData searchPanelFormData = new FormData();
        searchPanelFormData.top = new FormAttachment(0, 0);
        searchPanelFormData.left = new FormAttachment(0, 0);
        searchPanelFormData.right = new FormAttachment(100, 0);
        searchPanelFormData.height = SWT.DEFAULT;
        searchPanelTempComposite.setLayoutData(searchPanelFormData);

        Label separator = toolkit.createSeparator(mainArea, SWT.HORIZONTAL);
        FormData sfd = new FormData();
        sfd.top = new FormAttachment(searchPanelTempComposite, 0);
        sfd.left = new FormAttachment(0, 0);
        sfd.right = new FormAttachment(100, 0);
        sfd.height = SWT.DEFAULT;
        separator.setLayoutData(sfd);

        /* Create filter bar */
        Composite filterBar =
            ServiceListUIHelper.createFilterBar(
                toolkit,
                mainArea,
                separator,
                serviceSelector,
                false,
                selectionState);
        // The button row is pinned 10 px above the bottom with a fixed height of 30. The helpers
        // below receive their neighbours: the properties section gets the button row, and the
        // results list gets the filter bar and the properties section.
        Control upperButtonBar = createButtonBar(mainArea);
        FormData ffd = new FormData();
        ffd.bottom = new FormAttachment(100, -10);
        ffd.left = new FormAttachment(0, 10);
        ffd.right = new FormAttachment(100, -10);
        ffd.height = 30;
        upperButtonBar.setLayoutData(ffd);

        Composite lowerButtonBar =
            ServiceListUIHelper.createPropertiesSection(
                toolkit,
                mainArea,
                upperButtonBar,
                5,
                10,
                serviceSelector,
                null);
        ServiceListUIHelper.createResultsList(
            toolkit,
            mainArea,
            filterBar,
            lowerButtonBar,
            10,
            true,
            selectionState,
            true,
            serviceSelector,
            null);

        searchPanel.setBackground(localUpdateForm.getDisplay().getSystemColor(SWT.COLOR_WHITE));
        upperButtonBar.setBackground(localUpdateForm.getDisplay().getSystemColor(SWT.COLOR_WHITE));

        // Listening to change in seviceTable size
        serviceSelector.addSizeListener(this);
        // Restores the model and service names that handleButtonSelection saved on the last
        // search. A missing key returns null, which becomes an empty string before reaching the
        // panel.
        IDialogSettings dialogSettings = Activator.getInstance().getDialogSettings();
        String modelName = dialogSettings.get(STRINGS[3]);
        if (modelName == null) {
            modelName = ""; //$NON-NLS-1$
        }
        searchPanel.setModelName(modelName);
        String serviceName = dialogSettings.get(STRINGS[2]);
        if (serviceName == null) {
            serviceName = ""; //$NON-NLS-1$
        }
        searchPanel.setServiceName(serviceName);
        // The first run comes after 500 ms, then every 500 ms on the timer thread.
        pollTask = new PollTask(this);
        pollTimer.schedule(pollTask, 500, 500);
        return localUpdateForm;
    }

    /**
     * One listener instance serves all three buttons and the search panel. handleButtonSelection
     * tells the sources apart by identity.
     */
    private void addButtonListeners() {
        DialogSelectionListener listener = new DialogSelectionListener(this);
        downloadButton.addSelectionListener(listener);
        selectNoneButton.addSelectionListener(listener);
        closeButton.addSelectionListener(listener);
        searchPanel.addSearchListener(listener);
    }

    /**
     * This method handles the button selection events.
     *
     * @param widget
     *            The selected widget
     */
    private void handleButtonSelection(Widget widget) {

        // The button is disabled before the worker starts, so repeated clicks cannot start
        // parallel downloads until other code re-enables it.
        if (widget == downloadButton) {
            downloadButton.setEnabled(false);
            Thread thread =
                new Thread(new DownloadTask(this), STRINGS[5]);
            thread.start();
            return;
        }

        if (widget == selectNoneButton) {
            serviceSelector.setFiltering(false);
            return;
        }

        if (widget == closeButton) {
            close();
            return;
        }
        // Must be the Search button
        DataServerUpdateSearchCriteria criteria = searchPanel.buildCriteria();

        IDialogSettings dialogSettings = Activator.getInstance().getDialogSettings();
        dialogSettings.put(STRINGS[3], searchPanel.getModelName());
        dialogSettings.put(STRINGS[2], searchPanel.getServiceName());
        Thread thread =
            new Thread(new SearchTask(this, criteria), STRINGS[4]);
        thread.start();
    }

    /**
     * Callable from any thread: asyncExec queues the error dialog for the UI thread and returns
     * immediately.
     */
    private void showError(final String title, final String message) {
        parentShell.getDisplay().asyncExec(new ErrorDialogRunnable(this, title, message));
    }

    @Override
    public void onSizeChanged(int totalSize, int filteredSize) {
        parentShell.getDisplay().asyncExec(new UpdateButtonsRunnable(this, filteredSize));
    }

    @Override
    public boolean close() {
        // Cancelling stops further runs of the poll task; purge then drops cancelled tasks from
        // the timer's queue before the shell closes.
        pollTask.cancel();
        pollTask = null;
        pollTimer.purge();
        return super.close();
    }

    /**
     * The panel gets the status on every call, but online and the search button change only on a
     * transition. For example, true then false runs ToggleSearchButtonRunnable once. syncExec
     * blocks the caller until the UI thread has run it.
     */
    private void updateOnlineState() {
        boolean onlineStatus = connectionMonitor.isOnline();
        searchPanel.setOnline(onlineStatus);
        if (onlineStatus != online) {
            online = onlineStatus;
            parentShell.getDisplay().syncExec(new ToggleSearchButtonRunnable(this));
        }
    }

    /**
     * Accessor for the collaborating object.
     *
     * @param that
     *            Reference to the target object.
     */
    static void refreshOnlineState(ServerUpdateDialog that) {
        that.updateOnlineState();
    }

    /**
     * Accessor for the collaborating object.
     *
     * @param that
     *            Reference to the target object.
     * @param button
     *            Button selected.
     */
    static void handleButtonSelectionFor(ServerUpdateDialog that, Widget button) {
        that.handleButtonSelection(button);
    }

    /**
     * Accessor for the collaborating object.
     *
     * @param that
     *            Reference to the target object.
     * @return An updateModel value.
     */
    static ServerUpdateHandler getUpdateModel(ServerUpdateDialog that) {
        return that.updateModel;
    }

    /**
     * Accessor for the collaborating object.
     *
     * @param that
     *            Reference to the target object.
     * @param title
     *            Error dialog title.
     * @param message
     *            Error text.
     */
    static void showErrorFor(ServerUpdateDialog that, String title, String message) {
        that.showError(title, message);
    }

    /**
     * Accessor for the collaborating object.
     *
     * @param that
     *            Reference to the target object.
     * @return A downloadButton value.
     */
    static Button getDownloadButton(ServerUpdateDialog that) {
        return that.downloadButton;
    }

    /**
     * Accessor for the collaborating object.
     *
     * @param that
     *            Reference to the target object.
     * @return A serviceSelector value.
     */
    static ServiceListLogic getServiceSelector(ServerUpdateDialog that) {
        return that.serviceSelector;
    }

    /**
     * Accessor for the collaborating object.
     *
     * @param that
     *            Reference to the target object.
     * @return A parentShell value.
     */
    static Shell getParentShell(ServerUpdateDialog that) {
        return that.parentShell;
    }

    /**
     * Accessor for the collaborating object.
     *
     * @param that
     *            Reference to the target object.
     * @return A closeButton value.
     */
    static Button getCloseButton(ServerUpdateDialog that) {
        return that.closeButton;
    }

    /**
     * Accessor for the collaborating object.
     *
     * @param that
     *            Reference to the target object.
     * @return An online value.
     */
    static boolean isOnline(ServerUpdateDialog that) {
        // Returns the cached flag rather than asking the monitor, so it lags the connection by up
        // to one poll interval.
        return that.online;
    }

    /**
     * Accessor for the collaborating object.
     *
     * @param that
     *            Reference to the target object.
     * @return A selectNoneButton value.
     */
    static Button getSelectNoneButton(ServerUpdateDialog that) {
        return that.selectNoneButton;
    }

    /**
     * Accessor for the collaborating object.
     *
     * @param that
     *            Reference to the target object.
     * @return A statusBar value.
     */
    static FormMessageBar getStatusBar(ServerUpdateDialog that) {
        return that.statusBar;
    }
}
