/*
 * A command handler that opens a ServerUpdateDialog over its own ServiceListLogic, set to local
 * mode, and passes itself to that dialog. searchServices fills serviceItems from a server search.
 * Both searchServices and downloadServices end in markInstalled, which compares items with the
 * locally installed services and pushes the list into the model. The items list, the model and the
 * connection belong to the handler instance, so they are shared by all calls made through it.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import com.sonyericsson.cs.generic.exception.GenericException;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.client.emma.ui.ErrorCode;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.UiController;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ProgressDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.location.ConfirmationHandler;
import com.sonyericsson.cs.ma3.client.emma.ui.model.IdentifierUtil;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ItemDetails;
import com.sonyericsson.cs.ma3.client.emma.ui.servicelist.ServiceListLogic;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServerUpdateSearchCriteria;
import com.sonyericsson.cs.ma3.serviceclient.core.ConnectionHandler;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceException;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceInfo;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.swt.widgets.Shell;

/**
 * This class handles downloading and logic of service update.
 */
public class ServerUpdateHandler extends AbstractHandler {

	private final ServiceListLogic serviceModel;
	/**
	 * Cleared at the start of each search and read again by markInstalled after every download.
	 */
	private final List<ItemDetails> serviceItems = new Vector<ItemDetails>();

	private final ConnectionHandler serviceClient;

	/**
	 * String table, decoded at class load.
	 */
	private static final String[] STRINGS = { decode(""), decode(""), decode("") };

	private static Logger log = LoggerFactory.getLogger();

	/**
	 * Default constructor.
	 */
	public ServerUpdateHandler() {
		serviceModel = new ServiceListLogic();
		serviceModel.setLocalMode(true);
		// The connection is fetched once, at construction, and used for search, download and the
		// local service list.
		serviceClient = UiController.getInstance().getConnection();
	}
	
	@Override
    public Object execute(ExecutionEvent event) {
        final ServerUpdateDialog dialog = new ServerUpdateDialog(UiController.getInstance().getDisplay().getActiveShell(),
                serviceModel, this, serviceClient.getMonitor());
        dialog.create();
        dialog.open();
        // The handler has no result to return, so it returns null.
        return null;
    }
	
	/**
	 * 
	 * @param parent the parent shell.
	 * @param criteria the given searchCriteria from user.
	 * @return success or failure of the search
	 */
	protected boolean searchServices(Shell parent, final DataServerUpdateSearchCriteria criteria) {
		ProgressDialog progress = new ProgressDialog(parent,
				Messages.ServerUpdateHandler_SearchingForServices,
				Messages.ServerUpdateHandler_SearchingForMatchingServices);
		progress.setBarVisible(false);
		try {
			// syncExec opens the progress dialog on the UI thread and waits for it; the search
			// itself then runs on the calling thread.
			parent.getDisplay().syncExec(new OpenDialogRunnable(this, progress));
			//Execute search
			serviceItems.clear();
			// Each search record is wrapped as a service-client ServiceInfo, then turned into a
			// presentation item.
			for (DataScriptListInfo info: serviceClient.search(criteria)) {
				ServiceInfo detail = new com.sonyericsson.cs.ma3.serviceclient.data.ServiceInfo(info);
				ItemDetails item = IdentifierUtil.createPresentation(detail);
				serviceItems.add(item);
			}
			markInstalled();
			return true;
		} catch( ServiceException ex ) {
			// The error is logged and the method reports failure; markInstalled is skipped, so the
			// model is not refreshed.
			log.error(ErrorCode.EC_B1_01D,
					STRINGS[1] + ex.getMessage(), ex);
			return false;
		} finally {
			// The progress layout is refreshed on both the success and the failure path.
			progress.refreshLayout();
		}
	}

	/**
	 * An item is marked when a local service with the same script id also has the same end time,
	 * e.g. item id 42 matching local id 42 with equal end times is expanded, while a different end
	 * time leaves it unchanged.
	 */
	private void markInstalled() {
		try {
			Map<Long, ServiceInfo> localServices = mapServicesById();
			for( ItemDetails item: serviceItems ) {
				ServiceInfo local = localServices.get(item.getDomainId().aScriptId);
				if (local != null) {
					if (item.getEndTime() == local.getEndTime()) {
						item.setExpanded(true);
					}
				}
			}
		} catch (ServiceException e) {
			// If the local list cannot be read, the failure is only a warning, and the items are
			// still shown with no marks.
			log.warn(ErrorCode.EC_B1_01F,
					STRINGS[0] + e.getMessage(), e);
		}
		serviceModel.showItems(serviceItems, false);
	}

	/**
	 * Starts downloading of selected services from search.
	 * 
	 * @param parent the parent shell.
	 * @return success or failure of the download.
	 */
	protected boolean downloadServices(Shell parent) {
		// The download uses the model's current items rather than serviceItems; an empty list
		// counts as success and opens no progress dialog.
		List<ItemDetails> items = serviceModel.getItems();
		if (items.isEmpty()) {
			return true;
		}
		ProgressDialog progress = new ProgressDialog(parent,
				Messages.ServerUpdateHandler_DownloadingServices);
		parent.getDisplay().syncExec(new OpenDialogTask(this, progress));

		ConfirmationHandler dialogHandler = UiController.getInstance().getDialogHandler();

		// The count is filled into the task message, e.g. 4 items give a count of 4.
		progress.updateState(MessageFormat.format(
				Messages.ServerUpdateHandler_DownlaodingServicesTask,
				items.size()), -1, true);
		//Download
		try {
			//Poor man's conversion to array
			ServiceInfo[] serviceSelection = new ServiceInfo[items.size()];
			// Copies each item's client into the array in list order for the download call.
			int i = 0;
			for (ItemDetails item : items) {
				serviceSelection[i++] = item.getClient();
			}
			serviceClient.download(serviceSelection, dialogHandler, progress);
			//TODO: If (important) errors occur, mention it in message?
			return true;
		} catch (GenericException e) {
			// Treated as a completed download.
			return true;
		} catch (ServiceException e) {
			// A service failure is logged and reported as false; the finally block still runs.
			log.error(ErrorCode.EC_B1_01E,
					STRINGS[2]
							+ e.getMessage(), e);
			return false;
		} finally {
			// Runs on every path after the early return, so newly installed services are re-marked
			// before the progress dialog is ticked and refreshed.
			markInstalled();
			progress.tick();
			progress.refreshLayout();
		}
	}

	private Map<Long, ServiceInfo> mapServicesById() throws ServiceException {
		List<ServiceInfo> localServices = serviceClient.getServices();
		Map<Long, ServiceInfo> mapped = new HashMap<Long, ServiceInfo>();
		for( ServiceInfo service: localServices ) {
			// If two local services share a script id, the later one replaces the earlier in the
			// map.
			mapped.put(service.getScriptId(), service);	
		}
		return mapped;
	}

	/**
	 * Reverses the XOR obfuscation of an entry in the string table.
	 */
	private static String decode(String encoded) {
		// Uses the same position-modulo-5 XOR scheme as the dialog's decoder but with different
		// masks, e.g. index 3 uses mask 52.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 62;
					break;
				case 1:
					mask = 64;
					break;
				case 2:
					mask = 73;
					break;
				case 3:
					mask = 52;
					break;
				default:
					mask = 63;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
