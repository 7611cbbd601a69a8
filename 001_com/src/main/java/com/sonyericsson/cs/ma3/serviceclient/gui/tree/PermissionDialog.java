/*
 * Builds, once at construction, a read-only view of the current device list's permissions. Each
 * distinct element tag becomes a row, each distinct action tag becomes a column, and each cell
 * records whether that element has that action. The rows feed a FormDialog radio group with its
 * cancel button hidden, while an empty permission set yields a plain MessageDialog instead. The
 * chosen dialog is kept in one field that show and hide forward to, so either method acts on
 * whatever buildDialog produced.
 */
package com.sonyericsson.cs.ma3.serviceclient.gui.tree;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataPermission;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceList;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.text.Localizer;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;
import com.sonyericsson.cs.ma3.serviceclient.dialog.BaseDialog;
import com.sonyericsson.cs.ma3.serviceclient.dialog.FormDialog;
import com.sonyericsson.cs.ma3.serviceclient.dialog.MessageDialog;
import com.sonyericsson.cs.ma3.constants.IdConstants;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * A permission dialog view.
 */
@SuppressWarnings("nls")
public class PermissionDialog {
    private static Logger2 logger = Log.getDefaultLogger();

    /**
     * Assigned on every return path of buildDialog, which the constructor runs, so show and hide
     * find it set once construction completes.
     */
    private BaseDialog dialog = null;
    private Frame owner;


    /**
     * Creates a new permission dialog.
     * 
     * @param owner The parent swing frame/window.
     */
    public PermissionDialog(Frame owner) {
        this.owner = owner;
        this.buildDialog();
    }

    /**
     * Builds the dialog contents.
     */
    private void buildDialog() {
        Localizer localizer = ClientWindow.getInstance().getLocalizer();

        DeviceList deviceList = ClientWindow.getInstance().getContext().getSettings();
        DataPermission[] permissions = deviceList.getPermissions().getPermissions();

        // Groups actions by element, while the TreeSet collects each action once across all
        // elements. For permissions (A, read), (A, write), (B, read) this yields A→[read, write],
        // B→[read] and actions {read, write}.
        Map<String,ArrayList<String>> elements = new HashMap<String,ArrayList<String>>();
        TreeSet<String> actions = new TreeSet<String>();

        for(int i = 0; i < permissions.length; i++) {
            String element = permissions[i].getElementTag();
            String action = permissions[i].getActionTag();

            if(!elements.containsKey(element)) {
                elements.put(element, new ArrayList<String>());
            }

            elements.get(element).add(action);
            actions.add(action);
        }

        // Row order follows the HashMap's key order, which is unsorted; only the columns are
        // sorted below.
        String[] elementStrings = new String[elements.keySet().size()];
        elements.keySet().toArray(elementStrings);
        String[] actionStrings = new String[actions.size()];
        actions.toArray(actionStrings);

        // With no permissions both arrays are empty, so the user gets a message dialog instead of
        // a zero-row table.
        if((elementStrings == null || elementStrings.length == 0) || (actionStrings == null || actionStrings.length == 0)) {
            dialog = MessageDialog.create(owner, localizer.getString(strings[7]));
            return;
        }

        // Reorders the naturally sorted action tags by their localized names, so the column
        // headers read alphabetically in the user's language.
        Arrays.sort(actionStrings, new PermissionComparator(this, localizer));

        // Column 0 holds the element names, so all three column arrays are one longer than the
        // action count; with two actions they have length 3 and widths 130, 50, 50.
        int[] columnTypes = new int[actionStrings.length + 1];
        columnTypes[0] = 0;

        int[] columnWidths = new int[actionStrings.length + 1];
        columnWidths[0] = 130;

        String[] columnNames = new String[actionStrings.length + 1];
        columnNames[0] = localizer.getString(strings[4]);

        for(int i = 0; i < actionStrings.length; i++) {
            columnNames[i + 1] = localizer.getString(strings[3] + actionStrings[i]);
            columnTypes[i + 1] = 2;
            columnWidths[i + 1] = 50;
        }

        Object[][] permissionMatrix = null;

        permissionMatrix = new Object[elementStrings.length][columnNames.length];

        for(int i = 0; i < elementStrings.length; i++) {
            // Each cell after the name is true only when this element's action list contains that
            // column's action; in the example above, row B becomes name, true, false.
            permissionMatrix[i][0] = localizer.getString(strings[2] + elementStrings[i]);

            for(int j = 0; j < actionStrings.length; j++) {
                permissionMatrix[i][j + 1] = new Boolean(elements.get(elementStrings[i]).contains(actionStrings[j]));
            }
        }

        if(permissionMatrix == null || permissionMatrix.length <= 0) {
            logger.logVerbose(IdConstants.ID_0, strings[5]);
            dialog = MessageDialog.create(owner, localizer.getString(strings[7]));
            return;
        }

        FormDialog form = FormDialog.create(owner);
        form.hideCancelButton();
        form.addRadioGroup(strings[1], columnTypes, columnWidths, columnNames);
        form.setValue(strings[1], permissionMatrix);
        form.setMessage(localizer.getString(strings[6]));
        form.setTitle(localizer.getString(strings[0]));
        dialog = form;
    }

    /**
     * Shows the dialog.
     */
    public void show() {
        dialog.show();
    }

    /**
     * Hides the dialog.
     */
    public void hide() {
        dialog.hide();
    }

    /**
     * Looked up only by index. buildDialog uses slots 0 through 7 as the title, the radio group
     * key, the element and action key prefixes, the first column header, the log text, the form
     * message and the empty-state message.
     */
    private static final String[] strings;
    // Decodes the obfuscated string constants.
    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] array = encoded[n].toCharArray();
            for (int i = 0; i < array.length; i++) {
                char c = array[i];
                switch(i % 5) {
                    case 0:
                        c ^= 0x6c;
                        break;
                    case 1:
                        c ^= 0x6e;
                        break;
                    case 2:
                        c ^= 0x2b;
                        break;
                    case 3:
                        c ^= 0x67;
                        break;
                    default:
                        c ^= 0x19;
                }
                array[i] = c;
            }
            strings[n] = new String(array).intern();
        }
    }
}
