package com.sonyericsson.cs.ma3.serviceclient.gui.tree;

import com.sonyericsson.cs.ma3.serviceclient.core.ClientConfig;
import com.sonyericsson.cs.p2p.P2PController;

import javax.swing.SwingUtilities;

/**
 * A worker thread which shows the panel and activates the connection when the
 * session is connected.
 */
@SuppressWarnings("nls")
final class ToggleWorker extends Thread {
    /**
     * The parent action listener.
     */
    final ToggleActionListener mListener;
    
    /**
     * The connection handler.
     */
    final P2PController connection;

    /**
     * The client configuration.
     */
    final ClientConfig client;

    /**
     * Creates a new toggle worker.
     * 
     * @param listener The parent action listener.
     * @param connection The connection handler.
     * @param client The client configuration.
     */
    ToggleWorker(ToggleActionListener listener, P2PController connection, ClientConfig client) {
        super();
        this.mListener = listener;
        this.connection = connection;
        this.client = client;
    }

    @Override
    public void run() {
        
        // The follow-up task is always scheduled on the Swing thread
        try {
            // Deselect the toggle button until the session is confirmed
            ToggleHolder.getToggleButton(mListener.toggle).setSelected(false);

            if (com.sonyericsson.cs.ma3.serviceclient.core.task.ClientState2.isConnected()) {
                mListener.panel.setVisible(true);
                connection.setActive(true);
                ToggleHolder.getToggleButton(mListener.toggle).setSelected(true);
                client.setValue(1,
                        strings,
                        Boolean.toString( true ));
            }
        }
        finally {
            SwingUtilities.invokeLater(new ToggleRunnable(ToggleWorker.this));
        }
    }

    private static final String strings;
    // Decodes the obfuscated string constant.
    static {
        char[] array = "".toCharArray();
        for (int i = 0; i < array.length; i++) {
            char c = array[i];
            switch(i % 5) {
                case 0:
                    c ^= 0x7a;
                    break;
                case 1:
                    c ^= 0x6c;
                    break;
                case 2:
                    c ^= 0x32;
                    break;
                case 3:
                    c ^= 0x15;
                    break;
                default:
                    c ^= 0xa;
            }
            array[i] = c;
        }
        strings = new String(array).intern();
    }
}
