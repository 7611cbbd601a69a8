/*
 * Builds a five-page help dialog from localized keys, shows it through DialogManager, and blocks
 * the thread that called show until finish is invoked for this instance. The keys come from a
 * string table that is unmasked once at class load and looked up by index. One SyncActionListener
 * is given this object and registered on every page. The package-level static accessors expose the
 * dialog, logger, session client and frame, and finish releases the waiting thread. A nonzero
 * static flag at construction flips Log.debugMode and also changes how the wait ends.
 */
package com.sonyericsson.cs.ma3.serviceclient.sync.ui;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.smartcard.SessionClient;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.text.Localizer;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;
import com.sonyericsson.cs.ma3.serviceclient.dialog.DialogManager;
import com.sonyericsson.cs.ma3.serviceclient.dialog2.HelpDialog;

import javax.swing.JFrame;

public class ServiceDialog {

    /**
     * Read in the constructor and again at the start of each awaitFinished call; a nonzero value
     * changes both the debug toggle and how the wait ends.
     */
    public static int flag;

    private static final String[] strings;

    static {
        String[] masked = {
                "", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "", ""
        };
        // Each entry is unmasked on its own, so the indexes used in buildDialog refer to positions
        // in this array.
        String[] plain = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            plain[i] = unmask(masked[i]);
        }
        strings = plain;
    }

    static {
        // The static field is declared below without an initializer, so this assignment survives;
        // adding an initializer there would overwrite it, because static initializers and field
        // initializers run in textual order.
        Logger2 logger = Log.getDefaultLogger();
        s_Logger = logger;
    }

    private static Logger2 s_Logger;

    private HelpDialog dialog;
    private JFrame frame;
    private boolean finished;
    private SessionClient coreService;

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Example: the character at index 7 uses the key for position 2, since 7 % 5 = 2.
            switch (i % 5) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal unmasked strings share one instance.
        return new String(chars).intern();
    }

    public ServiceDialog() {
        int isDebug = flag;
        coreService = SessionClient.getInstance();
        ClientWindow instance = ClientWindow.getInstance();
        JFrame frame = instance.getFrame();
        this.frame = frame;
        finished = false;
        // Each construction with a nonzero flag flips debug mode, so two such constructions
        // restore the original setting.
        if (isDebug != 0) {
            Log.debugMode = !Log.debugMode;
        }
    }

    /**
     * show returns only after finish has been called for this instance, so it must not run on a
     * thread that the finishing call depends on.
     */
    public void show() {
        buildDialog();
        awaitFinished();
    }

    private synchronized void awaitFinished() {
        int isDebug = flag;
        // The loop checks finished again after every wake-up, so with the flag at zero a spurious
        // wake-up or an interruption simply goes back to waiting.
        while (!finished) {
            try {
                wait();
            } catch (InterruptedException ex) {
                s_Logger.logVerbose(IdConstants.SERVICE_DIALOG_INTERRUPTED, strings[0], ex);
                // With the flag set, an interruption breaks out of the loop and the dialog is
                // still disposed, while a normal wake-up returns at once without disposing it.
                if (isDebug != 0) {
                    break;
                }
                continue;
            }
            if (isDebug != 0) {
                return;
            }
        }
        dialog.dispose();
    }

    private synchronized void signalFinished() {
        finished = true;
        // wait in awaitFinished releases the monitor, which lets this method enter and wake the
        // waiting thread.
        notifyAll();
    }

    private void buildDialog() {
        s_Logger.logError(strings[19]);

        ClientWindow instance = ClientWindow.getInstance();
        Localizer loc = instance.getLocalizer();
        dialog = HelpDialog.openDialog(
                ClientWindow.getInstance().getFrame());
        dialog.setTitle(loc.localize(strings[10]));
        dialog.setLeftIcon(loc.localize(strings[8]));
        dialog.setHeaderIcon(loc.localize(strings[11]));
        dialog.setHeading(loc.localize(strings[1]));
        dialog.setRightIcon(loc.localize(strings[18]));
        dialog.setBodyIcon(loc.localize(strings[20]));
        dialog.setFooterIcon(loc.localize(strings[4]));

        // Each page takes three localized keys; the first key of each page is the one passed to
        // addPageListener below.
        dialog.addPage(
                loc.localize(strings[6]),
                loc.localize(strings[14]),
                loc.localize(strings[17]));
        dialog.addPage(
                loc.localize(strings[5]),
                loc.localize(strings[22]),
                loc.localize(strings[7]));
        dialog.addPage(
                loc.localize(strings[2]),
                loc.localize(strings[12]),
                loc.localize(strings[23]));
        dialog.addPage(
                loc.localize(strings[13]),
                loc.localize(strings[21]),
                loc.localize(strings[9]));
        dialog.addPage(
                loc.localize(strings[3]),
                loc.localize(strings[15]),
                loc.localize(strings[16]));

        // A single listener instance serves all five pages and is given this object.
        SyncActionListener listener = new SyncActionListener(this, loc);
        dialog.addPageListener(loc.localize(strings[6]), listener);
        dialog.addPageListener(loc.localize(strings[5]), listener);
        dialog.addPageListener(loc.localize(strings[2]), listener);
        dialog.addPageListener(loc.localize(strings[13]), listener);
        dialog.addPageListener(loc.localize(strings[3]), listener);

        dialog.setModal(false);
        dialog.arrangePages();

        DialogManager manager = DialogManager.getInstance();
        manager.showModal(dialog);
    }

    /**
     * These static accessors take the owner explicitly, which gives other classes in the package
     * access to this object's private state.
     */
    static HelpDialog getDialog(ServiceDialog owner) {
        return owner.dialog;
    }

    static Logger2 getLogger() {
        return s_Logger;
    }

    static SessionClient getCoreService(ServiceDialog owner) {
        return owner.coreService;
    }

    static JFrame getFrame(ServiceDialog owner) {
        return owner.frame;
    }

    static void finish(ServiceDialog owner) {
        owner.signalFinished();
    }
}
