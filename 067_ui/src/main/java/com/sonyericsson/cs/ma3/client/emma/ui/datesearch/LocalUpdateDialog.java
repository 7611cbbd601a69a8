/*
 * A resizable JFace dialog that shows local services through a shared ServiceListLogic model and
 * offers update, delete, select-all and close buttons. createContents builds a form with a filter
 * bar, a properties section, a results list and a custom button bar. It registers the dialog as a
 * size listener and schedules a RefreshTask on a per-dialog Timer. Update and delete work runs on
 * new background threads, and results from other threads reach the widgets only through
 * Display.asyncExec tasks, which use the static getters. close cancels the refresh task before the
 * base class closes the shell.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import com.sonyericsson.cs.ma3.client.emma.ui.Activator;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.EmmaMessageDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.servicelist.ColumnStates;
import com.sonyericsson.cs.ma3.client.emma.ui.servicelist.PersistedColumnState;
import com.sonyericsson.cs.ma3.client.emma.ui.servicelist.ServiceListLogic;
import com.sonyericsson.cs.ma3.client.emma.ui.servicelist.ServiceListUIHelper;
import com.sonyericsson.cs.ma3.client.emma.ui.servicelist.SizeListener;
import com.sonyericsson.cs.ma3.serviceclient.core.ConnectionMonitor;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceInfo;

import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The dialog for (un)installing local services.
 */
public class LocalUpdateDialog extends Dialog implements SizeListener {
	/**
	 * Set of column flags for columns.
	 */
	private static ColumnStates flags;
	/**
	 * Captured in configureShell; showErrorAsync, onSizeChanged and onConnectionChanged all
	 * dereference it, so they depend on the shell having been configured first.
	 */
	private Shell shell;
	private final ServiceListLogic settings;
	/**
	 * Supplies the selected services and performs update, delete and list reload; worker tasks
	 * reach it through getServiceStore.
	 */
	private final LocalUpdateHandler serviceStore;
	private final ConnectionMonitor connectivity;
	private Button updateButton;
	private Button deleteButton;
	private Button selectAllButton;
	private Button closeButton;
	private FormMessageBar serviceTable;
	/**
	 * One timer per dialog, created in the constructor; its background thread runs refreshTask, so
	 * anything that task triggers is off the UI thread.
	 */
	private final Timer timer;
	/**
	 * The task query the server and update UI in case of connectivity change
	 * and is started when the dialog contents are created and stops when the
	 * dialog is closed.
	 */
	private TimerTask refreshTask;
	/**
	 * Is server available or not.
	 */
	private boolean online;	

	/**
	 * String table, decoded at class load.
	 */
	private static final String[] STRINGS = { decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	/**
	 * Creates a new instance.
	 *
	 * @param parentShell
	 *            The shell that this dialog will be associated to.
	 * @param model
	 *            Model logic containing the items to present.
	 * @param cm
	 *            Connection.
	 * @param cl
	 *            Utility handler handling update and delete.
	 */
	public LocalUpdateDialog(Shell parentShell, ServiceListLogic model,
			ConnectionMonitor cm, LocalUpdateHandler cl) {
		super(parentShell);
		// The resize bit is added to the inherited style before the shell exists; configureShell
		// later gives a 700x500 starting size.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		settings = model;
		connectivity = cm;
		serviceStore = cl;
		timer = new Timer();
		// Starting as online means onConnectionChanged posts an OnlineStateTask on its first call
		// only if the monitor reports offline.
		online = true;
		initFlags();
	}
	
	/**
	 * The column flags are static, so they are built once and shared by every later dialog
	 * instance; the persisted state is keyed by two table strings and then notifies the
	 * ColumnStates through setListener.
	 */
	private void initFlags() {
		if (flags == null) {
			PersistedColumnState stickyFlags = new PersistedColumnState(
					STRINGS[1], STRINGS[0], true);
			boolean states[] = stickyFlags.getVisible();
			// Column 0 is forced visible whatever was stored, and this is written into the array
			// before ColumnStates receives it.
			states[0] = true; //Always true
			flags = new ColumnStates(states);
			stickyFlags.setListener(flags);
		}
	}
	
	/**
	 * createContents calls this directly with the form body as parent; because createContents does
	 * not call the Dialog superclass version, the base class never adds its own buttons.
	 */
	protected Control createButtonBar(Composite parent) {
		int dialogButtonSpacing = 10;
		//Create button bar
		Composite buttonBar = new Composite(parent, SWT.NONE);
		buttonBar.setLayout(new FormLayout());
		updateButton = new Button(buttonBar, SWT.PUSH);
		updateButton.setText(Messages.LocalUpdateDialog_UpdateSelected);
		// Every button is tagged under the same data key with its own value from the string table.
		updateButton.setData(STRINGS[7], STRINGS[6]);
		// Update and delete start disabled; later state changes come from the posted UI tasks
		// through getUpdateButton and getDeleteButton.
		updateButton.setEnabled(false);
		deleteButton = new Button(buttonBar, SWT.PUSH);
		deleteButton.setText(Messages.LocalUpdateDialog_DeleteSelected);
		deleteButton.setData(STRINGS[7], STRINGS[5]);
		deleteButton.setEnabled(false);
		selectAllButton = new Button(buttonBar, SWT.PUSH);
		selectAllButton.setText(Messages.LocalUpdateDialog_SelectAll);
		selectAllButton.setData(STRINGS[7], STRINGS[4]);
		closeButton = new Button(buttonBar, SWT.PUSH);
		closeButton.setText(Messages.LocalUpdateDialog_Close);
		closeButton.setData(STRINGS[7], STRINGS[8]);
		//Layout them
		int maxWidth = Math.max(Math.max(Math.max(
				updateButton.computeSize(SWT.DEFAULT, SWT.DEFAULT).x,
				deleteButton.computeSize(SWT.DEFAULT, SWT.DEFAULT).x),
				selectAllButton.computeSize(SWT.DEFAULT, SWT.DEFAULT).x),
				closeButton.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
		// All four buttons get the widest preferred width, e.g. widths 90, 110, 70 and 60 give
		// each button 110.
		FormData updateData = new FormData();
		updateData.top = new FormAttachment(0, 0);
		updateData.left = new FormAttachment(0, dialogButtonSpacing);
		updateData.height = SWT.DEFAULT;
		updateData.width = maxWidth;
		updateButton.setLayoutData(updateData);
		FormData deleteData = new FormData();
		deleteData.top = new FormAttachment(0, 0);
		// Delete is attached to update's right edge and select-all to delete's, forming a chain
		// that starts 10 px from the left.
		deleteData.left = new FormAttachment(updateButton, dialogButtonSpacing);
		deleteData.height = SWT.DEFAULT;
		deleteData.width = maxWidth;
		deleteButton.setLayoutData(deleteData);
		FormData selectAllData = new FormData();
		selectAllData.top = new FormAttachment(0, 0);
		selectAllData.left = new FormAttachment(deleteButton, dialogButtonSpacing);
		selectAllData.height = SWT.DEFAULT;
		selectAllData.width = maxWidth;
		selectAllButton.setLayoutData(selectAllData);
		FormData closeData = new FormData();
		closeData.top = new FormAttachment(0, 0);
		// Close is anchored alone to 100% minus 10 px, so it stays at the right edge as the dialog
		// resizes.
		closeData.right = new FormAttachment(100, -1 * dialogButtonSpacing);
		closeData.height = SWT.DEFAULT;
		closeData.width = maxWidth;
		closeButton.setLayoutData(closeData);
		//Set listeners
		addButtonListeners();
		return buttonBar;
	}
	
	/**
     * Sets size and title for dialog. 
     */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		shell = newShell;
		newShell.setText(Messages.LocalUpdateDialog_ManageLocalServices);
		newShell.setSize(700, 500);
	}
	
	

	@Override
    protected Control createContents(Composite parent) {
	    // The whole client area is taken by one form that fills the parent.
	    parent.setLayout(new FillLayout(SWT.HORIZONTAL | SWT.VERTICAL));
		FormToolkit toolkit = Activator.getInstance().getFormToolkit(
				parent.getDisplay());
		Form outer = toolkit.createForm(parent);
		// Wraps the form so that helper tasks can reach it through getServiceTable.
		serviceTable = new FormMessageBar(outer);
		Composite content = outer.getBody();
		content.setLayout(new FormLayout());
		Composite searchArea = ServiceListUIHelper.createFilterBar(toolkit,
				content, null, settings, false, flags);
		// The button bar must exist before the properties section, which takes it as an argument.
		Control buttonBar = createButtonBar(content);
        FormData buttonBarData = new FormData();
        // Pinned 10 px from the bottom, left and right edges, with a fixed height of 30 px.
        buttonBarData.bottom = new FormAttachment(100, -10);
        buttonBarData.left = new FormAttachment(0, 10);
        buttonBarData.right = new FormAttachment(100, -10);
        buttonBarData.height = 30;
        buttonBar.setLayoutData(buttonBarData);
		Composite props = ServiceListUIHelper.createPropertiesSection(toolkit,
				content, buttonBar, 5, 10, settings, null);
		// The results list is placed using searchArea and props, so it has to be built after both.
		ServiceListUIHelper.createResultsList(toolkit, content,
				searchArea, props, 10, true, flags, true,
				settings, null);
		buttonBar.setBackground(outer.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		// From here on the model can call onSizeChanged.
		settings.addSizeListener(this);
		refreshTask = new RefreshTask(this);
		// Scheduled only after all widgets exist: the first run is after 500 ms, then every 500
		// ms, on the timer thread.
		timer.schedule(refreshTask, 500, 500);
		return outer;
	}

    private void addButtonListeners() {
        // One listener serves all four buttons; handleSelection tells them apart by comparing
        // widget identity.
        GroupSelectionListener listener = new GroupSelectionListener(this);
        updateButton.addSelectionListener(listener);
        deleteButton.addSelectionListener(listener);
        selectAllButton.addSelectionListener(listener);
        closeButton.addSelectionListener(listener);
    }

	/**
	 * A source matching none of the four buttons falls through and does nothing.
	 */
	void handleSelection(Widget source) {
		/*
		 * Button actions
		 */
		if (source == updateButton) {
			// Runs on its own named thread so the UI thread is not blocked; the task reads the
			// selection itself when it starts.
			new Thread(new LocalUpdateTask(this),
					STRINGS[3]).start();
			return;
		}
		if (source == deleteButton) {
			// The selection is read before confirmation, and its length fills the message, e.g. 3
			// selected services give a count of 3. The same array goes to the delete task, so
			// exactly what was confirmed is deleted. Cancelling returns without starting a thread.
			ServiceInfo[] services = serviceStore.selectedServices();
			String title = Messages.LocalUpdateDialog_ConfirmDelete;
			String message = MessageFormat.format(Messages.LocalUpdateDialog_AreYouSure, services.length);
			if(!EmmaMessageDialog.openConfirm(getShell(), title, message)) {
					return;
			}
			new Thread(new DeleteServicesTask(this, services),
					STRINGS[2]).start();
			return;
		}
		if (source == selectAllButton) {
			settings.setFiltering(true);
			return;
		}
		if (source == closeButton) {
			close();
			return;
		}
	}

	/**
	 * Displays an error dialog asynchronously.
	 *
	 * @param title the title.
	 * @param body  the body.
	 */
	void showErrorAsync(String title, String body) {
		// Returns at once; the dialog opens later on the UI thread, so worker threads such as
		// LocalUpdateTask may call this.
		shell.getDisplay().asyncExec(new ErrorDialogTask(this, title, body));
	}
	
    @Override
    public void onSizeChanged(int capacity, int listSize) {
        // This may be called off the UI thread, so the button update is posted; note the task
        // receives listSize before capacity.
        shell.getDisplay().asyncExec(new ButtonStateTask(this, listSize, capacity));
    }

    /**
     * Close the dialog.
     * Deletes the refresh task.
     */
    @Override
    public boolean close() {
        // Cancelling the task stops further timer runs, and purge drops it from the timer queue
        // before the base close disposes the shell.
        refreshTask.cancel();
        refreshTask = null;
        timer.purge();
        return super.close();
    }
    
    /**
     * Returns true if the dialog is connected (otherwise false).
     *
     * @param dialog the dialog
     * @return online
     */
    static boolean isOnline(LocalUpdateDialog dialog) {
        return dialog.online;
    }

	/**
	 * Test if we are connected now. If connectivity changed,
	 * UI is updated.
	 */
	void onConnectionChanged() {
	    // A task is posted only when the state flips, e.g. online true then a false poll posts
	    // once, and later false polls post nothing.
	    boolean nowOnline = connectivity.isOnline();
	    if(nowOnline != online) {
	        online = nowOnline;
	        shell.getDisplay().asyncExec(new OnlineStateTask(this));
		}
	}

    LocalUpdateHandler getServiceStore() {
        return serviceStore;
    }

    Shell getConfiguredShell() {
        return shell;
    }

    /**
     * These static getters give the package's task classes access to private widgets.
     */
    static Button getUpdateButton(LocalUpdateDialog dialog) {
        return dialog.updateButton;
    }

    static Button getDeleteButton(LocalUpdateDialog dialog) {
        return dialog.deleteButton;
    }

    static Button getSelectAllButton(LocalUpdateDialog dialog) {
        return dialog.selectAllButton;
    }

    static FormMessageBar getServiceTable(LocalUpdateDialog dialog) {
        return dialog.serviceTable;
    }

	/**
	 * Reverses the XOR obfuscation of an entry in the string table.
	 */
	private static String decode(String encoded) {
		// Each character is XORed with one of five fixed masks chosen by position modulo 5, e.g.
		// index 7 uses mask 71; applying it twice restores the input.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 36;
					break;
				case 1:
					mask = 96;
					break;
				case 2:
					mask = 71;
					break;
				case 3:
					mask = 30;
					break;
				default:
					mask = 57;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}
}
