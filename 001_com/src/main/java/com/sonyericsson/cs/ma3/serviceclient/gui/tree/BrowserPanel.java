package com.sonyericsson.cs.ma3.serviceclient.gui.tree;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.data.ScriptDescriptor;
import com.sonyericsson.cs.ma3.serviceclient.data.ServiceClientException;
import com.sonyericsson.cs.ma3.serviceclient.dialog.BaseDialog;
import com.sonyericsson.cs.ma3.serviceclient.dialog.DialogManager;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.text.Localizer;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The script browser: the scripts of a server search in a table, and a tree of their domains and services.
 * A double click on a service of the tree picks it (or drops it again); while the toggle button is down the
 * table shows the scripts of the picked services only. The action button synchronizes the scripts selected in
 * the table from the server and then shows them with the errors of the synchronization: no line names the button's
 * work; this reading is taken from the first-commit classes it ends in (the update list of {@link UpdateItem}s that
 * {@link ResultModel} shows, made by nothing else) and from the search-result branch of the core's script
 * synchronization, which nothing else calls. Closed by its close button with state 4.
 */
public class BrowserPanel extends BaseDialog {

    /** Version uid number. */
    private static final long serialVersionUID = 1L;

    /** Class logger. */
    private static final Logger2 logger = Log.getDefaultLogger();

    /** The texts of the windows. */
    private final Localizer localizer;
    /** The scripts as table rows. */
    private final RecordTableModel model;
    /** The table of the scripts and its panel. */
    private final ResultTable table;
    private final ResultPanel resultPanel;
    /** The tree of domains and services. */
    private final JTree tree;
    /** The services picked in the tree. */
    private final List<TreePath> treePaths = new ArrayList<TreePath>();
    /** Whether a service was picked in the tree. */
    private boolean treeSelected;
    /** The buttons. */
    private final JButton actionButton = new JButton();
    private final JButton closeButton = new JButton();
    private final JToggleButton toggleButton = new JToggleButton();
    /** The icon names of a service and of a picked service (named nowhere, blank as the renderer's own). */
    private final String defaultIconPath = "";
    private final String selectedIconPath = "";

    /**
     * Creates the browser and shows it modal.
     *
     * @param aFrame the parent frame
     * @param list the scripts
     * @param title the title
     * @param aMode the dialog's mode
     * @return the browser, once closed
     */
    public static synchronized BrowserPanel create(Frame aFrame, ArrayList<ScriptDescriptor> list,
            FormattedMessage title, int aMode) {
        return new BrowserPanel(aFrame, list, title, aMode);
    }

    /** Builds the browser and shows it modal. */
    private BrowserPanel(Frame aFrame, ArrayList<ScriptDescriptor> list, FormattedMessage title, int aMode) {
        super(aFrame);
        setModal(true);
        mode = aMode;
        localizer = ClientWindow.getInstance().getLocalizer();
        setTitle(localizer.format(title));

        ArrayList<ScriptDescriptor> sorted = new ArrayList<ScriptDescriptor>(list);
        Collections.sort(sorted, new NameComparator(this));
        model = new RecordTableModel(sorted);
        table = new ResultTable(this, model);
        resultPanel = new ResultPanel(this, table);

        tree = new JTree(buildTree(sorted, getTitle()));
        tree.setCellRenderer(new NodeCellRenderer(this));
        tree.addMouseListener(new TreeClickListener(this));

        toggleButton.setSelected(true);
        toggleButton.addMouseListener(new TooltipClickListener(this));
        actionButton.setEnabled(false);
        actionButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateSelected();
            }
        });
        closeButton.addActionListener(new CloseListener(this));

        Box buttons = Box.createHorizontalBox();
        buttons.add(toggleButton);
        buttons.add(Box.createHorizontalGlue());
        buttons.add(actionButton);
        buttons.add(Box.createHorizontalStrut(5));
        buttons.add(closeButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), resultPanel),
                BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        centerOnOwner();
        DialogManager.getInstance().showModal(this);
    }

    /** @return the tree: the root, one node per domain, under it one leaf per service */
    private static DefaultMutableTreeNode buildTree(List<ScriptDescriptor> list, String rootName) {
        Map<String, TreeSet<String>> domains = new TreeMap<String, TreeSet<String>>();
        for (ScriptDescriptor script : list) {
            TreeSet<String> services = domains.get(script.getDomainName());
            if (services == null) {
                services = new TreeSet<String>();
                domains.put(script.getDomainName(), services);
            }
            services.add(script.getServiceName());
        }
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootName);
        for (Map.Entry<String, TreeSet<String>> domain : domains.entrySet()) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(domain.getKey());
            for (String service : domain.getValue()) {
                node.add(new DefaultMutableTreeNode(service));
            }
            root.add(node);
        }
        return root;
    }

    /**
     * Synchronizes the scripts selected in the table in the background, then shows them with the errors of the synchronization; a failure is shown
     * with the message of its code.
     */
    private void updateSelected() {
        final ScriptDescriptor[] records = model.getRecords(table.getSelectedRows());
        if (records == null) {
            return;
        }
        new Thread() {
            public void run() {
                try {
                    final DataScriptSynchError[] errors =
                            ClientWindow.getInstance().getContext().getSettings().syncScripts(records);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            new ResultModel(BrowserPanel.this, records, errors);
                        }
                    });
                } catch (ServiceClientException e) {
                    ClientWindow.showMapped(e);
                }
            }
        }.start();
    }

    /** @return the class logger, for the helper classes */
    static Logger2 getLogger() {
        return logger;
    }

    /** @return the texts of the given browser's windows */
    static Localizer getLocalizer(BrowserPanel panel) {
        return panel.localizer;
    }

    /** @return the table model of the given browser */
    static RecordTableModel getModel(BrowserPanel panel) {
        return panel.model;
    }

    /** @return the tree of the given browser */
    static JTree getTree(BrowserPanel panel) {
        return panel.tree;
    }

    /** @return the table of the given browser */
    static ResultTable getTable(BrowserPanel panel) {
        return panel.table;
    }

    /** @return the tree paths of the services picked in the given browser */
    static List<TreePath> getSelectedPaths(BrowserPanel panel) {
        return panel.treePaths;
    }

    /** @return what applies the picked services to the table */
    static ResultPanel getSelectionHandler(BrowserPanel panel) {
        return panel.resultPanel;
    }

    /** Notes whether a service was picked in the tree. */
    static void setTreeSelected(BrowserPanel panel, boolean selected) {
        panel.treeSelected = selected;
    }

    /** @return the action button of the given browser */
    static JButton getActionButton(BrowserPanel panel) {
        return panel.actionButton;
    }

    /** @return the toggle button of the given browser */
    static JToggleButton getToggleButton(BrowserPanel panel) {
        return panel.toggleButton;
    }

    /** Applies the picked services again (after the toggle button changed) and repaints the tree. */
    static void refresh(BrowserPanel panel) {
        panel.resultPanel.update(panel.treePaths);
        panel.tree.repaint();
    }

    /** @return the icon name of a service */
    static String getDefaultIconPath(BrowserPanel panel) {
        return panel.defaultIconPath;
    }

    /** @return the icon name of a picked service */
    static String getSelectedIconPath(BrowserPanel panel) {
        return panel.selectedIconPath;
    }

    /** @return the script name of the row selected in the table, or an empty text */
    static String getSelectedName(BrowserPanel panel) {
        ScriptDescriptor record = panel.model.getRecord(panel.table.getSelectedRow());
        return record == null ? "" : record.getScriptName();
    }

    /** Selects the given row of the table. */
    static void selectRow(BrowserPanel panel, int row) {
        if (row >= 0 && row < panel.table.getRowCount()) {
            panel.table.setRowSelectionInterval(row, row);
        }
    }

    /** Sets the code the browser is closed with. */
    static void setState(BrowserPanel panel, int state) {
        panel.setReturnCode(state);
    }

    /** @return the browser's title, for the log */
    static String describe(BrowserPanel panel) {
        return panel.getTitle();
    }
}
