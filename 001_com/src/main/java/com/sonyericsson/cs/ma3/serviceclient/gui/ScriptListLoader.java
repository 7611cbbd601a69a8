/*
 * Loads a list of scripts for BaseLoader by asking the user for search criteria until a search
 * finds something or the user stops. Each round shows an UpdateSearchDialog. State 1 runs
 * searchScripts on the settings reached through ClientWindow's context; a null or empty result
 * shows a message and asks again. Any other state ends the loop and returns null. A non-empty
 * result is turned into ScriptDescriptors, which wrapResult places in a BrowserPanel on the
 * current frame.
 */
package com.sonyericsson.cs.ma3.serviceclient.gui;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.data.ServiceClientException;
import com.sonyericsson.cs.ma3.serviceclient.data.ScriptDescriptor;
import com.sonyericsson.cs.ma3.serviceclient.dialog.DialogManager;
import com.sonyericsson.cs.ma3.serviceclient.ui.api.gui.widgets.BaseLoader;
import com.sonyericsson.cs.ma3.serviceclient.gui.tree.BrowserPanel;
import com.sonyericsson.cs.ma3.serviceclient.gui.tree.UpdateSearchDialog;

import java.util.ArrayList;

final class ScriptListLoader extends BaseLoader {

    /**
     * Stored at construction.
     */
    final ScriptOwner owner;

    ScriptListLoader(ScriptOwner owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected BrowserPanel wrapResult(ArrayList<ScriptDescriptor> list) {
        // The list is passed to BrowserPanel.create together with the current frame, a
        // verbose-only message built from strings[2], and the value 3.
        return BrowserPanel.create(ClientWindow.getInstance().getFrame(), list,
                FormattedMessage.verboseOnly(strings[2]), 3);
    }

    @Override
    protected ArrayList<ScriptDescriptor> loadScripts() throws ServiceClientException {
        // The loop is left only by returning a list, or by setting this flag when the dialog state
        // is not 1.
        boolean result = false;
        while (result == false) {
            // A new dialog is created for each round, so each retry starts from a fresh dialog.
            UpdateSearchDialog search =
                    UpdateSearchDialog.create(ClientWindow.getInstance().getFrame());
            int option = search.getState();
            // Only state 1 runs a search; for any other state the code skips down and sets result
            // to true.
            if (option == 1) {
                DataScriptListInfo[] infos =
                        ClientWindow.getInstance().getContext().getSettings()
                                .searchScripts(search.buildCriteria());
                boolean resultsOk = false;
                // A null array and a zero-length array are treated alike, as finding nothing.
                if ((infos != null) && (infos.length >= 1)) {
                    resultsOk = true;
                }
                if (resultsOk == false) {
                    // strings[1] and strings[0] are shown as verbose-only messages; then continue
                    // skips the result assignment, so the loop asks again. For example, a search
                    // that finds nothing followed by a dialog whose state is 2 ends in null.
                    DialogManager
                            .getInstance()
                            .showServiceMessageTitled(
                                    FormattedMessage.verboseOnly(strings[1]),
                                    FormattedMessage.verboseOnly(strings[0]));
                    // nothing found, ask for new search criteria
                    continue;
                }
                final ArrayList<ScriptDescriptor> scriptList = new ArrayList<ScriptDescriptor>();
                // Each DataScriptListInfo is wrapped in its own ScriptDescriptor, in the order
                // returned.
                for (int i = 0; i < infos.length; i++) {
                    scriptList.add(new ScriptDescriptor(infos[i]));
                }
                return scriptList;
            }
            result = true;
        }
        // Reached only when the user leaves the dialog in a state other than 1.
        return null;
    }

    private static final String[] strings;
    static {
        // Three messages are built: [0] and [1] for the nothing-found notice and [2] for the
        // browser panel.
        String[] decrypted = new String[3];
        char[] bytes = "".toCharArray();
        // Each character is XORed with one of five masks chosen by its index mod 5; the same loop
        // is repeated for each entry, and each result is interned.
        for (int i = 0; i < bytes.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 111;
                break;
            case 1:
                mask = 31;
                break;
            case 2:
                mask = 122;
                break;
            case 3:
                mask = 23;
                break;
            default:
                mask = 3;
                break;
            }
            bytes[i] ^= mask;
        }
        String str = new String(bytes).intern();
        decrypted[0] = str;
        bytes = "".toCharArray();
        for (int i = 0; i < bytes.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 111;
                break;
            case 1:
                mask = 31;
                break;
            case 2:
                mask = 122;
                break;
            case 3:
                mask = 23;
                break;
            default:
                mask = 3;
                break;
            }
            bytes[i] ^= mask;
        }
        str = new String(bytes).intern();
        decrypted[1] = str;
        bytes = "".toCharArray();
        for (int i = 0; i < bytes.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 111;
                break;
            case 1:
                mask = 31;
                break;
            case 2:
                mask = 122;
                break;
            case 3:
                mask = 23;
                break;
            default:
                mask = 3;
                break;
            }
            bytes[i] ^= mask;
        }
        str = new String(bytes).intern();
        decrypted[2] = str;
        strings = decrypted;
    }
}
