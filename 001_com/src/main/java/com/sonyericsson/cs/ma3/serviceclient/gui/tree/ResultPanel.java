package com.sonyericsson.cs.ma3.serviceclient.gui.tree;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

/**
 * The table panel of the {@link BrowserPanel}: applies the services picked in the tree to the table, and
 * selects the row under the mouse from the table's popup menu.
 */
class ResultPanel extends JPanel {

    /** Version uid number. */
    private static final long serialVersionUID = 1L;

    /** The owning browser. */
    final BrowserPanel browser;

    /**
     * Creates the panel of the given table.
     *
     * @param aBrowser the owning browser
     * @param table the browser's table
     */
    ResultPanel(BrowserPanel aBrowser, final ResultTable table) {
        super(new BorderLayout());
        browser = aBrowser;
        add(new JScrollPane(table), BorderLayout.CENTER);
        table.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }

            private void showPopup(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    JPopupMenu menu = new JPopupMenu();
                    JMenuItem item = new JMenuItem();
                    item.addActionListener(new RowClickListener(ResultPanel.this, e.getX(), e.getY()));
                    menu.add(item);
                    menu.show(table, e.getX(), e.getY());
                }
            }
        });
    }

    /**
     * Shows the scripts of the picked services in the table while the browser's toggle button is down,
     * all scripts otherwise.
     *
     * @param paths the tree paths of the picked services (root, domain, service)
     */
    void update(List<TreePath> paths) {
        HashMap<String, Set<String>> criteria = new HashMap<String, Set<String>>();
        Iterator<TreePath> it = paths.iterator();
        while (it.hasNext()) {
            TreePath path = it.next();
            if (path.getPathCount() == 3) {
                String domain = path.getPathComponent(1).toString();
                Set<String> services = criteria.get(domain);
                if (services == null) {
                    services = new HashSet<String>();
                    criteria.put(domain, services);
                }
                services.add(path.getLastPathComponent().toString());
            }
        }
        BrowserPanel.getModel(browser).applyFilter(
                BrowserPanel.getToggleButton(browser).isSelected() ? criteria : null);
    }
}
