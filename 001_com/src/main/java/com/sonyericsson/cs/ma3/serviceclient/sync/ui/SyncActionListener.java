/*
 * Dispatches the sync dialog's commands by reading the dialog's current page name and comparing it
 * with localized strings whose keys come from a static string table. The five branches are profile
 * sync, page download, disconnect, sending the status table and page ids, and a card session
 * behind a progress dialog. Each branch first refreshes the core service status and stops if the
 * service reports expiry. Three branches then ask for confirmation, and failures are logged and
 * reported through the shared DialogManager.
 */
package com.sonyericsson.cs.ma3.serviceclient.sync.ui;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.constants.resources.ImageLoader;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.text.Localizer;
import com.sonyericsson.cs.ma3.serviceclient.dialog.DialogManager;
import com.sonyericsson.cs.ma3.serviceclient.dialog.ProgressDialog;
import com.sonyericsson.cs.ma3.serviceclient.dialog2.ProfileSync;
import com.sonyericsson.cs.ma3.serviceclient.dialog2.SendTask;
import com.sonyericsson.cs.ma3.serviceclient.core.smartcard.SessionClient;
import com.sonyericsson.cs.ma3.serviceclient.core.smartcard.CardSessionThread;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

/**
 * Listens to actions taken in the MA3 - sync dialog, and
 * performs appropriate actions.
 * 
 */
final class SyncActionListener
    implements ActionListener
{
    /**
     * Controller class.
     */
	final ServiceDialog controller;
    /**
     * Localizer for whatever locale we're running in.
     */
    final Localizer resources;
    
    /**
     * Creates a new listener for the sync dialog's commands.
     * 
     * @param controller controller for actions
     * @param resources Localizer
     */
    SyncActionListener(final ServiceDialog controller,
                        final Localizer resources) {
        this.controller = controller;
        this.resources = resources;
    }

    /*(non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent ae) {
        // The command comes from the dialog's current page, not from the event, so the ActionEvent
        // argument is never read.
        String command = ServiceDialog.getDialog(controller).getCurrentPage();
        ServiceDialog.getLogger().logDebug(strings[1] + command, 
            ImageLoader.load(strings[9]));

        // Branches are tested in order and the first matching localized string wins; a page
        // matching none of them does nothing beyond the debug counter step at the end.
        if (command.equals(resources.getString(strings[14]))) {
            /*
             * Synchronize the profile.
             */
            int status = ServiceDialog.getCoreService(controller).refreshStatus(false);
            // When onExpired returns true the handler returns at once, which also skips the debug
            // counter increment below.
            if (ServiceDialog.getCoreService(controller).onExpired(status)) {
                return;
            }
            new ProfileSync(ServiceDialog.getCoreService(controller), true).startSync();
        } else if (command.equals(resources.getString(strings[20]))) {

            /*
             * Download the listed pages.
             */
            int status = ServiceDialog.getCoreService(controller).refreshStatus(false);
            if (ServiceDialog.getCoreService(controller).onExpired(status)) {
                return;
            }
            // A true result from handleStatusOne stops this branch before the confirmation dialog
            // is shown.
            if (ServiceDialog.getCoreService(controller).handleStatusOne(status)) {
                return;
            }
            int answer = DialogManager.getInstance().askConfirm(
                resources.getString(strings[10]),
                resources.getString(strings[16]));
            // Only an answer of 1 counts as acceptance; any other value leaves this branch without
            // action or message.
            if (answer == 1) {
                try {
                    // Without an active session nothing is downloaded and no message is shown.
                    if (ServiceDialog.getCoreService(controller).hasActiveSession()) {
                        Integer[] pageIds = ServiceDialog.getCoreService(controller).listPageIds();
                        // A null or empty id list stops the download; this message text is passed
                        // straight from the table rather than through the Localizer.
                        if (pageIds == null || pageIds.length == 0) {
                            DialogManager.getInstance().showMessage(strings[12]);
                            return;
                        }
                        ServiceDialog.getCoreService(controller).downloadPages(
                            ServiceDialog.getFrame(controller), pageIds);
                    }
                } catch (Exception e) {
                    // The exception is passed to the logger here, while the user only sees a
                    // localized info message.
                    ServiceDialog.getLogger().error(IdConstants.SYNC_LOAD_ERROR,
                        strings[3], e);
                    DialogManager.getInstance().showInfo(
                        resources.getString(strings[15]));
                }
            }
        } else if (command.equals(resources.getString(strings[22]))) {

            /*
             * Disconnect and close the dialog.
             */
            int status = ServiceDialog.getCoreService(controller).refreshStatus(false);
            if (ServiceDialog.getCoreService(controller).onExpired(status)) {
                return;
            }
            int answer = DialogManager.getInstance().askConfirm(
                resources.getString(strings[2]),
                resources.getString(strings[4]));
            if (answer == 1) {
                try {
                    // Disconnect runs before finish, so if disconnect throws, the dialog is not
                    // finished and the error branch runs instead.
                    ServiceDialog.getCoreService(controller).disconnect();
                    ServiceDialog.finish(controller);
                    DialogManager.getInstance().showMessage(
                        resources.getString(strings[11]));
                } catch (Exception e) {
                    // Unlike the other error paths, this log call does not receive the exception
                    // object.
                    ServiceDialog.getLogger().error(IdConstants.SYNC_SEND_ERROR,
                        strings[6]);
                    DialogManager.getInstance().showInfo(
                        resources.getString(strings[8]));
                }
            }
        } else if (command.equals(resources.getString(strings[0]))) {
            /*
             * Send the status table and the page ids.
             */
            int status = ServiceDialog.getCoreService(controller).refreshStatus(false);
            if (ServiceDialog.getCoreService(controller).onExpired(status)) {
                return;
            }
            if (ServiceDialog.getCoreService(controller).handleStatusOne(status)) {
                return;
            }
            if (ServiceDialog.getCoreService(controller).hasActiveSession()) {
                try {
                    Hashtable pageStatusList = ServiceDialog.getCoreService(controller)
                        .fetchStatusTable();
                    Integer[] pageIds = ServiceDialog.getCoreService(controller)
                        .listPageIds();
                    // A null id list becomes an empty array, so SendTask always gets an array and
                    // an empty one is still sent, unlike the download branch, which stops on
                    // empty.
                    if (pageIds == null) {
                        pageIds = new Integer[] {};
                    }
                    SendTask send = new SendTask(ServiceDialog.getCoreService(controller),
                        pageStatusList, pageIds);
                    send.send();
                } catch (Exception e) {
                    ServiceDialog.getLogger().error(IdConstants.SYNC_FETCH_ERROR,
                        strings[5], e);
                    DialogManager.getInstance().showInfo(
                        resources.getString(strings[19]));
                }
            }
        } else if (command.equals(resources.getString(strings[18]))) {
            /*
             * Run the card session behind a progress dialog.
             */
            int status = ServiceDialog.getCoreService(controller)
                        .refreshStatus(false);
            if (ServiceDialog
                 .getCoreService(controller).onExpired(status)) {
                return;
            }
            int choice = DialogManager.getInstance().askConfirm(
                resources.getString(strings[17]),
                resources.getString(strings[21]));
            if (choice == 1) {
                 // The progress dialog is created with a range of 0 to 100 and parented to the
                 // service dialog's frame.
                 ProgressDialog dialog = ProgressDialog.create(
                    ServiceDialog.getFrame(controller),
                    0, 100);
                dialog.setTitle(resources.getString(strings[13]));
                ServiceDialog.getLogger().info(strings[7]);
                // The session thread receives the dialog and is started before the dialog is
                // shown.
                new CardSessionThread(ServiceDialog.getCoreService(controller), 
                    dialog).start();
                dialog.show();
            }
        }
        // The shared counter is incremented only in debug mode and only when no branch returned
        // early.
        if (Log.debugMode) {
        	ServiceDialog.flag++;
        }
    }
    
    /**
     * Holds 23 entries, indexed 0 to 22, all of which are used as log text, message text or
     * Localizer keys above.
     */
    private static final String[] strings;
    /**
     * Runs once when the class loads, so the table is ready before any actionPerformed call.
     */
    static
    {
        // Decodes the obfuscated string table.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                // The key repeats every five characters; for example, the character at index 7
                // gives 7 % 5 = 2 and is XORed with 66, while indexes 0, 5 and 10 all use 61.
                switch (i % 5) {
                    case 0:
                        key = 61;
                        break;
                    case 1:
                        key = 5;
                        break;
                    case 2:
                        key = 66;
                        break;
                    case 3:
                        key = 72;
                        break;
                    default:
                        key = 13;
                        break;
                }
                // XOR with the same key is its own inverse, so applying this loop twice returns
                // the input characters.
                chars[i] = (char) (chars[i] ^ key);
            }
            // Interning makes equal results share one String instance.
            decoded[n] = new String(chars).intern();
        }
        // The final field is assigned only after every entry has been processed.
        strings = decoded;
	}
}
