/*
 * Attaches a right-click menu to a viewer's control and rebuilds the menu every time it opens.
 * Because the manager removes all items before showing, menuAboutToShow starts from an empty menu.
 * It adds a deregister entry only when the current selection resolves to a USB cable connector.
 * That entry is a CommandAction built from this menu, a label naming the connector, and an icon.
 * The static accessors give other classes in the package the handler service and the logger.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.connectoroverview;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.client.emma.ui.Activator;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectorElement;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelUtil;

import java.text.MessageFormat;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Context menu component for the connector list. Contains a listener for the connector list pointing to this menu
 * component.
 */
public class ConnectorContextMenu implements IMenuListener {

    private static final Logger log = LoggerFactory.getLogger();
    private final MenuManager menuManager;
    private final Viewer viewer;
    private final IHandlerService handlerService;

    /**
     * Create a connector context menu component.
     *
     * @param viewer The viewer to listen to.
     */
    public ConnectorContextMenu(Viewer viewer) {
        this.viewer = viewer;

        menuManager = new MenuManager();
        // Without this, items added on earlier openings would pile up, since menuAboutToShow adds
        // on every show and never removes anything.
        menuManager.setRemoveAllWhenShown(true);
        menuManager.addMenuListener(this);

        // The menu is created for and installed on the viewer's own control, so the viewer must
        // already have a control when this constructor runs.
        Menu contextMenu = menuManager.createContextMenu(this.viewer.getControl());
        this.viewer.getControl().setMenu(contextMenu);

        // Looked up once from the workbench during construction, so a running workbench is needed
        // at that point.
        handlerService = (IHandlerService) PlatformUI.getWorkbench().getService(IHandlerService.class);
    }

    // @see org.eclipse.jface.action.IMenuListener#menuAboutToShow(org.eclipse.jface.action.IMenuManager)
    @Override
    public void menuAboutToShow(IMenuManager manager) {
        ISelection selectedItem = viewer.getSelection();
        // An empty selection leaves the menu with no items at all.
        if (!selectedItem.isEmpty()) {
            ConnectorElement selectedConnector = ModelUtil.getSelectedConnector(selectedItem);

            if (selectedConnector.isUSBCable()) {
                menuManager.add(createDeregisterAction(selectedConnector));
            }
        }
    }

    private static final String deregisterIconPath = decode("");

    /**
     * Creates a new deregister action that deregisters the given connector.
     *
     * @param deregisteredConnector the connector to deregister
     * @return a new deregister connector action
     */
    Action createDeregisterAction(ConnectorElement deregisteredConnector) {
        // The connector name fills the placeholder of the localized pattern; a pattern such as
        // "Deregister {0}" with the name "Port 3" would give "Deregister Port 3".
        String label = MessageFormat
                .format(Messages.ConnectorListContextMenu_DeregisterConnector, deregisteredConnector.getName());
        return new CommandAction(this, label, Activator.getImageDescriptor(deregisterIconPath));
    }

    static IHandlerService getHandlerService(ConnectorContextMenu menu) {
        return menu.handlerService;
    }

    static Logger getLog() {
        return log;
    }

    /**
     * Restores a string stored in XOR-masked form.
     */
    private static String decode(String masked) {
        // Each character is XORed with one of five fixed keys chosen by its index modulo 5, so
        // indexes 0 and 5 share a key. Applying the same XOR again restores the character, and the
        // result is interned.
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 89;
                    break;
                case 1:
                    mask = 116;
                    break;
                case 2:
                    mask = 56;
                    break;
                case 3:
                    mask = 73;
                    break;
                default:
                    mask = 49;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
