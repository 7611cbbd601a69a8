/*
 * Provides a workbench action that starts or stops the service connection held by UiController and
 * switches its icon and label to match. The constructor stores itself as the static instance that
 * getInstance returns. run calls toggleConnection, which calls disconnect when the shared
 * connected flag is set and connect otherwise. connect starts the connection on the calling
 * thread, while disconnect stops it on a new thread after an optional confirmation. Both disable
 * the action while working, then call updateAppearance and re-enable it.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.actions;

import com.sonyericsson.cs.ma3.client.emma.ui.Activator;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.UiController;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.EmmaMessageDialog;
import com.sonyericsson.cs.ma3.serviceclient.core.ConnectionHandler;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceException;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.IWorkbenchWindow;

public class BluetoothConnectionAction extends Action {

    /**
     * Overwritten by each constructor call, so getInstance returns the most recently built action,
     * or null before any is built.
     */
    private static BluetoothConnectionAction instance;

    private final IWorkbenchWindow window;
    /**
     * Changed only after a successful start or stop, and read by updateAppearance to choose the
     * image and text.
     */
    private boolean connected = false;
    private final ImageDescriptor startImageDescriptor;
    private final ImageDescriptor stopImageDescriptor;

    public static final String actionId = decode("");

    /**
     * Index 1 is the registry key for the start image, index 0 for the stop image, and index 2
     * names the stop thread.
     */
    private static final String[] strings = { decode(""), decode(""), decode("") };

    /**
     * When true, toggleConnection goes on to connect after disconnect, and updateAppearance
     * overwrites the stop look with the start look.
     */
    public static boolean retryOnFailure;

    /** Strings are stored XOR-obfuscated with a repeating five-value key. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static BluetoothConnectionAction getInstance() {
        return instance;
    }

    /**
     * Activator must already exist, because both image descriptors are read from its image
     * registry here.
     */
    public BluetoothConnectionAction(final IWorkbenchWindow window) {
        setId(actionId);
        this.window = window;
        instance = this;
        ImageRegistry imageRegistry = Activator.getInstance().getImageRegistry();
        startImageDescriptor = imageRegistry.getDescriptor(strings[1]);
        stopImageDescriptor = imageRegistry.getDescriptor(strings[0]);
        // connected starts false, so a new action shows the start image and text.
        updateAppearance();
    }

    @Override
    public void run() {
        toggleConnection();
    }

    public void connect() {
        // The action stays disabled until the finally block, so it cannot be triggered again
        // during the start.
        setEnabled(false);
        try {
            UiController.getInstance().getConnection().start();
            connected = true;
        } catch (ServiceException e) {
            String title = Messages.BluetoothConnectionAction_FailedToStartTitle;
            String message = Messages.BluetoothConnectionAction_FailedToStartMessage;
            // Error code 10: the Bluetooth service is not installed
            if (e.getErrorCode() == 10) {
                title = Messages.BluetoothConnectionAction_NotInstalledTitle;
                message = Messages.BluetoothConnectionAction_NotInstalledMessage;
            }
            EmmaMessageDialog.openError(window.getShell(), title, message);
        } finally {
            updateAppearance();
            setEnabled(true);
        }
    }

    public void disconnect() {
        setEnabled(false);
        final ConnectionHandler connectionHandler = UiController.getInstance().getConnection();
        // If the connection is busy, the user must confirm; declining re-enables the action and
        // returns without stopping.
        if (connectionHandler.isBusy()) {
            String title = Messages.BluetoothConnectionAction_Abort;
            String message = Messages.BluetoothConnectionAction_AbortMessage;
            if (!EmmaMessageDialog.openConfirm(window.getShell(), title, message)) {
                setEnabled(true);
                return;
            }
        }
        // stop runs on its own thread so this method returns at once; connected is cleared only
        // when stop returns true.
        new Thread(new Runnable() {
            public void run() {
                if (connectionHandler.stop()) {
                    connected = false;
                } else {
                    String title = Messages.BluetoothConnectionAction_FailedToStopTitle;
                    String message = Messages.BluetoothConnectionAction_FailedToStopMessage;
                    EmmaMessageDialog.openError(window.getShell(), title, message);
                }
                updateAppearance();
                setEnabled(true);
            }
        }, strings[2]).start();
    }

    /**
     * When connected and retryOnFailure is true, connect runs right after the stop thread starts,
     * without waiting for it to finish.
     */
    public void toggleConnection() {
        if (connected) {
            disconnect();
            if (!retryOnFailure) {
                return;
            }
        }
        connect();
    }

    private void updateAppearance() {
        if (connected) {
            setImageDescriptor(stopImageDescriptor);
            setText(Messages.BluetoothConnectionAction_Stop);
            if (!retryOnFailure) {
                return;
            }
        }
        setImageDescriptor(startImageDescriptor);
        setText(Messages.BluetoothConnectionAction_Start);
    }

}
