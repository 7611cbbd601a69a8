package com.sonyericsson.cs.ma3.serviceclient.gui;

import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.banner.BannerPanel;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.main.title.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.script.PermissionSet;
import com.sonyericsson.cs.ma3.serviceclient.ui.status.ServiceStatusPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * The main window of the standard window mode: a desktop on which each device request has its own movable
 * session window, a status bar below it and a menu with the refresh, start, send and log level commands.
 * The other window modes extend it.
 */
public class ClientFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    private final BannerPanel desktop = new BannerPanel();

    private final ServiceStatusPanel statusPanel = new ServiceStatusPanel();

    private PermissionSet permissions;

    public ClientFrame() {
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    /**
     * Builds the content of the window before it is shown.
     */
    public void initLayout() {
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(desktop, BorderLayout.CENTER);
        getContentPane().add(statusPanel, BorderLayout.SOUTH);

        JMenu menu = new JMenu();
        menu.add(createItem(new RefreshActionListener(this)));
        menu.add(createItem(new StartActionListener(this, ClientWindow.getInstance().getLocalizer())));
        menu.add(createItem(new SendActionListener(this)));
        menu.add(createItem(new InfoLogActionListener(this)));
        menu.add(createItem(new DebugLogActionListener(this)));
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(menu);
        setJMenuBar(menuBar);

        setTitle(ClientWindow.getTitleProvider().getTitle());
        ImageIcon icon = ClientWindow.getIcon(1);
        if (icon != null) {
            setIconImage(icon.getImage());
        }
        pack();
    }

    private static JMenuItem createItem(java.awt.event.ActionListener listener) {
        JMenuItem item = new JMenuItem();
        item.addActionListener(listener);
        return item;
    }

    /**
     * @return the size of the desktop the session windows are placed on
     */
    public Dimension getContentSize() {
        return desktop.getSize();
    }

    /**
     * @return the status bar, which shows the progress of the core's tasks
     */
    public ProgressListener getProgressListener() {
        return statusPanel;
    }

    /**
     * Shows or hides the warning mark of the status bar.
     */
    public void setFlag(boolean flag) {
        statusPanel.setWarningVisible(flag);
    }

    /**
     * Shows or hides the synchronisation mark of the status bar.
     */
    public void setNotifyFlag(boolean flag) {
        statusPanel.setSyncVisible(flag);
    }

    /**
     * Shows in the status bar whether the client is connected to the server.
     */
    public void setConnected(boolean connected) {
        statusPanel.setConnected(connected);
    }

    public void setPermissions(PermissionSet permissions) {
        this.permissions = permissions;
    }

    /**
     * Places the session window of a device request on the desktop.
     */
    public void addWindow(ClientSession session) {
        desktop.add((Component) session);
        desktop.revalidate();
        desktop.repaint();
    }

    /**
     * Takes the session window of a device request off the desktop.
     */
    public void removeWindow(ClientSession session) {
        if (session != null) {
            desktop.remove((Component) session);
            desktop.repaint();
        }
    }

    /**
     * @return the permissions of the logged-in user as a tree, one node per permission
     */
    static TreeModel getTreeModel(ClientFrame frame) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        if (frame.permissions != null) {
            for (Object permission : frame.permissions.getPermissions()) {
                root.add(new DefaultMutableTreeNode(permission));
            }
        }
        return new DefaultTreeModel(root);
    }
}
