/*
 * Reacts to clicks on the toggle button. When the button is selected, it marks the holder's state
 * and hands activation to a ToggleWorker thread, which shows the panel and activates the P2P
 * connection only if the client state reports a connection. When the button is deselected, it
 * hides the panel, deactivates the connection and stores false in the client config right away.
 */
package com.sonyericsson.cs.ma3.serviceclient.gui.tree;

import com.sonyericsson.cs.ma3.serviceclient.core.ClientConfig;
import com.sonyericsson.cs.p2p.P2PController;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceList;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;
import com.sonyericsson.cs.ma3.constants.resources.ImageLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * A toggle action listener which shows or hides the panel.
 */
@SuppressWarnings("nls")
final class ToggleActionListener implements ActionListener {

    /**
     * The toggle holder.
     */
    final ToggleHolder toggle;
    
    /**
     * The panel.
     */
    final JPanel panel;


    /**
     * Creates a new toggle action listener.
     * 
     * @param toggle The toggle holder.
     * @param panel The panel.
     */
    ToggleActionListener(ToggleHolder toggle, JPanel panel) {
        this.toggle = toggle;
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        // The log call runs on every click, before the selection state is checked.
        ToggleHolder.getSettings().log(strings[0], ImageLoader.load( strings[2]));
        DeviceList deviceList
        = ClientWindow.getInstance().getContext().getSettings();
        ClientConfig client = deviceList.getConfig();
        P2PController connection = P2PController.getInstance();

        // Turning on is handed to ToggleWorker off the event thread, which deselects the button
        // and reselects it only if the client state reports a connection.
        if (ToggleHolder.getToggleButton(toggle).isSelected()) {
            ToggleHolder.setState(toggle, true);
            /* Worker thread */
            new ToggleWorker(this, connection, client).start();
        } else {
            panel.setVisible(false);
            connection.setActive(false);

            // The off path runs synchronously and stores false under strings[1], with the same
            // leading argument 1 that ToggleWorker uses when it stores true.
            client.setValue(1,
                    strings[1],
                    Boolean.toString( false));
        }
    }

    private static final String[] strings;
    // Decodes the obfuscated string constants.
    static {
        String[] encoded = { "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] array = encoded[n].toCharArray();
            for (int i = 0; i < array.length; i++) {
                char c = array[i];
                switch(i % 5) {
                    case 0:
                        c ^= 0x70;
                        break;
                    case 1:
                        c ^= 0x5a;
                        break;
                    case 2:
                        c ^= 0x6;
                        break;
                    case 3:
                        c ^= 0x3d;
                        break;
                    default:
                        c ^= 0x5f;
                }
                array[i] = c;
            }
            strings[n] = new String(array).intern();
        }
    }
}
