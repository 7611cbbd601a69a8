package com.sonyericsson.cs.ma3.client.emma.ui.connectordetailsview;

import com.sonyericsson.cs.ma3.client.emma.ui.ErrorCode;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelHandler;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

/**
 * Listener used to rename connectors.
 * The new name is validated when the user presses Enter or the field loses
 * focus. If the new name is invalid, the view is notified of the problem and
 * the connector keeps its original name.
 *
 */
class ConnectorRenameListener implements KeyListener, FocusListener {
    final ConnectorDetailsView view;
    private boolean keyHandling;

    /**
     * Creates a new connector rename listener.
     *
     * @param connectorDetailsView The view to watch.
     */
    ConnectorRenameListener(ConnectorDetailsView connectorDetailsView) {
        view = connectorDetailsView;
        keyHandling = false;
    }

    void commitRename() {
        String newName = ConnectorDetailsView.getConnectorText(view).getText().trim();
        final String oldName = ConnectorDetailsView.getConnector(view) != null ? ConnectorDetailsView.getConnector(view).getName() : null;
        // the name is the same or the connector is null, there is nothing to do
        if (ConnectorDetailsView.getConnector(view) == null || newName.equals(oldName)) {
            return;
        }

        try {
            new ConnectorNameVerifier().verifyName(newName, oldName, Arrays
                    .asList(ModelHandler.getInstance().getConnectorNames()));
            ConnectorDetailsView.getConnector(view).setName(newName);
            ModelHandler.getInstance().getUpdateHandler().notifyUpdated(ConnectorDetailsView.getConnector(view));
        } catch (ViewException e) {
            view.notifyRenameProblem(e.getMessage());
        } catch (IllegalArgumentException e) {
            ConnectorDetailsView.getLogger().error(ErrorCode.EC_B1_006, errorPrefix + e.getMessage(), e);
            view.notifyRenameProblem(Messages.ConnectorDetailsView_InternalError);
        }
    }

    @Override
    public void focusGained(FocusEvent e) {
        // Unused.
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (!keyHandling) {
            commitRename();
        }
    }

    @Override
    public synchronized void keyPressed(KeyEvent e) {
        keyHandling = true;
        if (e.keyCode == SWT.CR) {
            commitRename();
        }
        keyHandling = false;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Unused.
    }

    private static final String errorPrefix;
    static {
        errorPrefix = decode("");
    }

    // Each character is XOR-ed with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

}
