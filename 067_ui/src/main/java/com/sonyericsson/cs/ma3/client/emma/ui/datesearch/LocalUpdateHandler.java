/*
 * Runs a local service update command: execute builds a LocalUpdateDialog around a
 * ServiceListLogic and the connection, starts an UpdateThread that fills the list through
 * loadServiceList, then blocks in the dialog until it closes. loadServiceList marks a service as
 * selected when the descriptor of a device in the repository carries its script id. updateServices
 * and deleteServices install or remove services through the connection while a progress dialog
 * shows, and both drop cached properties of the given services whatever the outcome. The static
 * block sets the logger and message prefixes before any instance exists.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import com.sonyericsson.cs.generic.exception.GenericException;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.client.emma.ui.ErrorCode;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.UiController;
import com.sonyericsson.cs.ma3.client.emma.ui.location.ConfirmationHandler;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ProgressDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.model.IdentifierUtil;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ItemDetails;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelHandler;
import com.sonyericsson.cs.ma3.client.emma.ui.servicelist.ServiceListLogic;
import com.sonyericsson.cs.ma3.serviceclient.core.ConnectionHandler;
import com.sonyericsson.cs.ma3.serviceclient.data.DeviceInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceManagerController;
import com.sonyericsson.cs.ma3.serviceclient.data.ServiceDescriptor;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceException;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.swt.widgets.Shell;

public class LocalUpdateHandler extends AbstractHandler {

	private static Logger log;
	private ServiceListLogic serviceList;
	private ConnectionHandler serviceController;

	public LocalUpdateHandler() {
		this.serviceList = new ServiceListLogic();
		serviceList.setLocalMode(false);
		// The connection is fetched once here, and every later install, remove and list call uses
		// this same instance.
		this.serviceController = UiController.getInstance().getConnection();
	}

	public Object execute(ExecutionEvent event) {
		LocalUpdateDialog dialog = new LocalUpdateDialog(UiController.getInstance().getDisplay().getActiveShell(), serviceList, serviceController.getMonitor(), this);
		dialog.create();

		// The list loads on its own thread while open() below blocks until the dialog closes;
		// execute always returns null.
		new UpdateThread(this).start();

		dialog.setBlockOnOpen(true);
		dialog.open();
		return null;
	}

	/**
	 * Returns true on success and also when a GenericException is raised, which is only logged at
	 * info level; a ServiceException is logged as an error and gives false.
	 */
	protected boolean updateServices(Shell shell, ServiceInfo[] selectedServices) {
		boolean bool = false;
		ConfirmationHandler confirmation = UiController.getInstance().getDialogHandler();

		ProgressDialog dialog = new ProgressDialog(shell, Messages.LocalUpdateHandler_UpdatingServices);
		// syncExec waits until the task has run on the UI thread, so the dialog is opened before
		// installServices reports into it.
		shell.getDisplay().syncExec(new OpenDialogTask2(this, dialog));
		dialog.updateState(Messages.LocalUpdateHandler_UpdatingServicesTask, -1, true);
		try {
			this.serviceController.installServices(selectedServices, confirmation, dialog);
			bool = true;
		} catch (GenericException e) {
			log.info(messageKeys[0] + e.getMessage());
			bool = true;
		} catch (ServiceException e) {
			log.error(ErrorCode.EC_B1_01A, messageKeys[1] + e.getMessage(), e);
		} finally {
			ModelHandler instance = ModelHandler.getInstance();
			for (ServiceInfo service : selectedServices) {
				instance.removeServicePropertiesFromCache(service);
			}

			dialog.tick();
			dialog.refreshLayout();
		}
		return bool;
	}

	/**
	 * Collects the client of each item getItems returns, in iteration order; an empty list gives
	 * an empty array.
	 */
	protected ServiceInfo[] selectedServices() {
		List services = new ArrayList();
		Iterator iterator = this.serviceList.getItems().iterator();

		while (iterator.hasNext()) {
			ItemDetails item = (ItemDetails) iterator.next();
			services.add(item.getClient());
		}

		return (ServiceInfo[]) services.toArray(new ServiceInfo[services.size()]);
	}

	/**
	 * Same pattern as updateServices, but a GenericException is counted as success without
	 * logging, and the dialog is not ticked.
	 */
	protected boolean deleteServices(Shell shell, ServiceInfo[] selectedServices) {
		boolean bool = false;
		ProgressDialog dialog = new ProgressDialog(shell, Messages.LocalUpdateHandler_DeletingService);
		shell.getDisplay().syncExec(new OpenDialogTaskAlt(this, dialog));
		try {
			this.serviceController.removeServices(selectedServices, dialog);
			bool = true;
		} catch (ServiceException e) {
			log.error(ErrorCode.EC_B1_01B, messageKeys[3] + e.getMessage(), e);
		} catch (GenericException e) {
			// counted as a successful removal
			bool = true;
		} finally {
			ModelHandler instance = ModelHandler.getInstance();
			for (ServiceInfo service : selectedServices) {
				instance.removeServicePropertiesFromCache(service);
			}

			dialog.refreshLayout();
		}
		return bool;
	}

	/**
	 * Example: devices with descriptor ids 5 and -1 give the set {5}, so only a service whose
	 * aScriptId is 5 is shown as selected. A null service list shows an empty list; a
	 * ServiceException is logged and showItems is skipped.
	 */
	protected void loadServiceList() {
		try {
			Set installedIds = new HashSet();

			Iterator devices = DeviceManagerController.getDeviceRepository().getDevices(false).iterator();
			while (devices.hasNext()) {
				ServiceDescriptor serviceDescriptor = ((DeviceInfo) devices.next()).getDescriptor();
				if (serviceDescriptor != null) {
					long s = serviceDescriptor.getId();
					// Zero is accepted; only negative ids are left out of the set.
					if (s > -1L) {
						installedIds.add(Long.valueOf(s));
					}
				}
			}

			List services = serviceController.getServices();
			List items = new ArrayList();
			if (services != null) {
				Iterator iterator = services.iterator();

				while (iterator.hasNext()) {
					ItemDetails item = IdentifierUtil.createPresentation((ServiceInfo) iterator.next());
					// The id is boxed to Long so that contains compares it with the Long keys
					// added above.
					item.setSelected(installedIds.contains(Long.valueOf(item.getDomainId().aScriptId)));
					items.add(item);
				}
			}
			serviceList.showItems(items, false);
		} catch (ServiceException e) {
			log.error(ErrorCode.EC_B1_01C, messageKeys[2] + e.getMessage());
		}
	}

	/**
	 * Log prefixes by index: 0 and 1 for install info and error, 2 for list loading, 3 for
	 * removal.
	 */
	private static final String[] messageKeys;

	// log message prefixes, stored XOR-encoded
	static {
		String[] values = new String[] { "", "", "", "" };
		for (int n = 0; n < values.length; n++) {
			char[] chars = values[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 113;
						break;
					case 1:
						key = 114;
						break;
					case 2:
						key = 71;
						break;
					case 3:
						key = 3;
						break;
					default:
						key = 46;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			values[n] = new String(chars).intern();
		}
		messageKeys = values;
		// The logger is set in this static block, so it exists before any instance method can log.
		log = LoggerFactory.getLogger();
	}
}
