/*
 * Shows the current connection's data permissions as a grid: one row per element, one column per
 * action, with each cell telling whether that element has that action. init fetches the
 * permissions through UiController, groups actions by element, and builds the column titles and
 * the PermissionRow list. createContents needs init to have run, and turns that data into a
 * TableViewer with fixed-width columns and a label provider per column. PermissionLabels maps tags
 * to display labels, and elements without a label are logged and left out.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.preferences.permissions;

import com.sonyericsson.cs.common.annotations.ComponentAnnotation;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.client.emma.ui.Activator;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.UiController;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ColoredDialog;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

@ComponentAnnotation
public class UserAuthorizationWorkbenchPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {
    private static Logger logger;
    /**
     * Index 0 is the element column's header and index i + 1 is the i-th sorted action.
     */
    private String[] columnTitles;
    /**
     * Holds one row per labelled element; it is built in init and handed to the viewer in
     * createContents.
     */
    private List<PermissionRow> rows;
    private static final String[] strings;

    public UserAuthorizationWorkbenchPreferencePage() {
    }

    public UserAuthorizationWorkbenchPreferencePage(String title) {
        super(title);
    }

    public UserAuthorizationWorkbenchPreferencePage(String title, ImageDescriptor image) {
        super(title, image);
    }

    @Override
    public void init(IWorkbench workbench) {
        int flag = PermissionRow.flag;
        rows = new ArrayList<>();

        PermissionLabels labels = new PermissionLabels();

        DataPermission[] permissions = UiController.getInstance().getConnection().getPermissionProvider().getPermissions();

        // A sorted set, so each action appears once no matter how many elements have it.
        Set actions = new TreeSet();

        // Maps each element tag to the list of action tags it was granted.
        Map elements = new HashMap();
        for (DataPermission permission : permissions) {
            String element = permission.getElementTag();
            String action = permission.getActionTag();
            if (!elements.containsKey(element)) {
                elements.put(element, new ArrayList());
            }

            ArrayList elementActions = (ArrayList) elements.get(element);
            elementActions.add(action);

            actions.add(action);
        }

        // Element order follows HashMap iteration, so rows are not sorted.
        String[] elementTags = new String[elements.keySet().size()];
        elements.keySet().toArray(elementTags);
        String[] actionTags = new String[actions.size()];
        actions.toArray(actionTags);

        // Columns and rows are built only when at least one element tag was found; otherwise the
        // table gets just the first column and no rows.
        boolean inited = !(elementTags.length == 0 || elementTags.length == 0);
        if (inited) {
            // The comparator's order replaces the TreeSet order, and this array order fixes both
            // the column order and the indices into each row's granted array.
            Arrays.sort(actionTags, new PermissionComparator(this, labels));

            columnTitles = new String[actionTags.length + 1];
            columnTitles[0] = strings[1];

            for (int i = 0; i < actionTags.length; i++) {
                columnTitles[i + 1] = labels.getActionLabel(actionTags[i]);
            }

            for (int i = 0; i < elementTags.length; i++) {
                String rowLabel = labels.getElementLabel(elementTags[i]);
                // Unlabelled elements get no row, so rows can be shorter than elementTags.
                if (rowLabel == null) {
                    logger.warn(strings[0] + elementTags[i]);
                    continue;
                }
                PermissionRow row = new PermissionRow(rowLabel, actionTags.length);

                for (int j = 0; j < actionTags.length; j++) {
                    // Example: permissions (A, read), (A, write) and (B, read) give two action
                    // columns; with read sorted before write, row A is true, true and row B is
                    // true, false.
                    row.getGranted()[j] = ((ArrayList) elements.get(elementTags[i])).contains(actionTags[j]);
                }
                rows.add(row);
            }
        } else {
            columnTitles = new String[] { strings[1] };
        }
        if (ColoredDialog.counter != 0) {
            flag++;
            PermissionRow.flag = flag;
        }
    }

    @Override
    protected Control createContents(Composite parent) {
        int flag = PermissionRow.flag;
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout());
        new Label(composite, SWT.NONE).setText(Messages.UserAuthorizationWorkbenchPreferencePage_PermissionsMayNotBeShown);
        TableViewer viewer = new TableViewer(composite, SWT.SINGLE | SWT.BORDER);
        Table table = viewer.getTable();
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        table.setData(strings[5], strings[2]);
        TableColumn[] cols = new TableColumn[columnTitles.length];
        // Starts as the first column's width and grows by 50 for each action column; three actions
        // give a width hint of 200 + 3 × 50 = 350.
        int otherColumnsWidth = 200;
        cols[0] = new TableColumn(table, SWT.LEFT);
        cols[0].setText(columnTitles[0]);
        cols[0].setWidth(otherColumnsWidth);
        cols[0].setData(strings[5], strings[7]);
        // Columns are not resizable, which keeps the computed width hint matching the table.
        cols[0].setResizable(false);
        if (flag != 0) {
            ColoredDialog.counter++;
        }
        for (int i = 1; i < cols.length; i++) {
            cols[i] = new TableColumn(table, SWT.CENTER);
            cols[i].setText(columnTitles[i]);
            otherColumnsWidth += 50;
            cols[i].setWidth(50);
            cols[i].setData(strings[5], strings[3] + i + strings[4]);
            cols[i].setResizable(false);
        }
        GridData layout = new GridData();
        layout.widthHint = otherColumnsWidth;
        table.setLayoutData(layout);

        // Every column provider gets its column index together with this granted image, and null
        // is passed for the denied image.
        Image grantedImage = Activator.getInstance().getImage(strings[6]);
        Image deniedImage = null;

        for (int i = 0; i < cols.length; i++) {
            TableViewerColumn col = new TableViewerColumn(viewer, cols[i]);
            col.setLabelProvider(new PermissionColumnLabelProvider(i, grantedImage, deniedImage));
            // Centers every column, including the first one, which was created left-aligned.
            cols[i].setAlignment(SWT.CENTER);
        }

        viewer.add(rows.toArray());

        table.addControlListener(new TableResizeListener(table));

        // This is also true when elements existed but none of them had a label.
        if (rows.size() == 0) {
            new Label(composite, SWT.NONE).setText(Messages.UserAuthorizationWorkbenchPreferencePage_NoPermissionsFound);
        }
        noDefaultAndApplyButton();

        return composite;
    }

    // String table entries are XOR-encoded with a five-character key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // The key cycles every five characters, and XOR undoes itself, so one routine serves both
        // directions.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        strings = new String[] {
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("")
        };
        // Used by init to warn about elements that have no label.
        logger = LoggerFactory.getLogger();
    }
}
