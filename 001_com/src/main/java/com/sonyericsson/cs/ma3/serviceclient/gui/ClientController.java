/*
 * Connects the service client's connection callbacks to the Swing GUI. Most calls go to the
 * ClientWindow singleton: session lookups go to its title provider, display flags go to its
 * current frame, and session handles and service connections come from the DialogManager
 * singleton. The constructor must run its steps in order: store the settings, create ClientWindow,
 * set the look and feel, then install a title provider and frame chosen by the settings' status,
 * then fill the colour stack. connectionChanged gives the two sessions of a connection the same
 * colour pair, taken in turn from a stack that refills itself. The busy flag is the only state
 * kept here and not handed on.
 */
package com.sonyericsson.cs.ma3.serviceclient.gui;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.CoreRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceList;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.script.PermissionSet;
import com.sonyericsson.cs.ma3.serviceclient.api.ConnectionManager;
import com.sonyericsson.cs.ma3.serviceclient.api.EventSource;
import com.sonyericsson.cs.ma3.serviceclient.api.FileOperations;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.api.QueueHandler;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceConnection;
import com.sonyericsson.cs.ma3.serviceclient.api.SessionHandle;
import com.sonyericsson.cs.ma3.serviceclient.ui.ServiceHandler;
import com.sonyericsson.cs.ma3.serviceclient.ui.api.gui.devices.type2.DefaultServiceConfig;
import com.sonyericsson.cs.ma3.serviceclient.login.AuthDialogProvider;
import com.sonyericsson.cs.ma3.serviceclient.login.AuthServiceConfig;
import com.sonyericsson.cs.ma3.serviceclient.dialog.DialogManager;

import java.awt.Color;
import java.awt.EventQueue;
import java.util.Stack;

import javax.swing.UIManager;

public class ClientController implements ConnectionManager {
    /**
     * Nine background and foreground pairs. Every foreground is black, so the pairs differ only in
     * background; connectionChanged indexes this array with values from colorIndexes.
     */
    private Color[][] colorPairs;
    /**
     * Indexes into colorPairs that have not yet been handed out. The constructor fills it and
     * nextColorIndex refills it as soon as it empties, so it is never empty when pop is called.
     */
    private Stack<Integer> colorIndexes;
    private DeviceList settings;
    private boolean running;

    public ClientController(DeviceList settings) {
        super();
        // The static flowCheck is read before any setup; if it is nonzero, Log.debugMode is
        // flipped once construction has otherwise finished.
        int flowCheck = ClientWindow.flowCheck;
        this.colorPairs = new Color[][] { {new Color(245, 212, 209), Color.BLACK},
                {new Color(238, 244, 198), Color.BLACK}, {new Color(209, 232, 245), Color.BLACK},
                {new Color(198, 244, 214), Color.BLACK}, {new Color(226, 209, 245), Color.BLACK},
                {new Color(245, 222, 141), Color.BLACK}, {new Color(186, 193, 244), Color.BLACK},
                {new Color(246, 136, 128), Color.BLACK}, {new Color(142, 246, 128), Color.BLACK},};
        this.colorIndexes = new Stack<Integer>();
        this.settings = null;
        this.running = false;
        // settings must be assigned before initLookAndFeel runs, because that method reads
        // settings.getStatus().
        this.settings = settings;
        // If the status is not 1, 2 or 3, initLookAndFeel throws, so fillColorStack never runs and
        // the constructor fails.
        initLookAndFeel();
        fillColorStack();
        if (flowCheck != 0) {
            Log.debugMode = !Log.debugMode;
        }
    }

    @Override
    public void setLogging(boolean isDebugMode) {
        ClientWindow.getInstance().getFrame().setFlag(isDebugMode);
    }

    public DeviceList getSettings() {
        return this.settings;
    }

    @Override
    public void setEnabled(boolean waiting) {}

    @Override
    public EventSource findEventSource(CoreRequest req) {
        // The title provider's session for the request is returned as the EventSource;
        // findQueueHandler and getFileOperations return the same getSession result typed as other
        // interfaces.
        return ClientWindow.getTitleProvider().getSession(req);
    }

    @Override
    public QueueHandler findQueueHandler(CoreRequest req) {
        return ClientWindow.getTitleProvider().getSession(req);
    }

    @Override
    public ProgressListener getProgressListener() {
        return ClientWindow.getInstance().getFrame().getProgressListener();
    }

    @Override
    public EventSource createScriptWorker(CoreRequest req) {
        // The request is registered with the title provider first, and then the EventSource is the
        // getSession result for that request.
        ClientWindow.getTitleProvider().registerCore(req);
        return findEventSource(req);
    }

    @Override
    public void disconnect(CoreRequest req) {
        ClientWindow.getTitleProvider().releaseCore(req);
    }

    @Override
    public SessionHandle getSessionHandle() {
        return DialogManager.getInstance();
    }

    @Override
    public SessionHandle getSessionHandleFor(CoreRequest req) {
        // The request is ignored, so every request gets the same DialogManager singleton that
        // getSessionHandle returns.
        return getSessionHandle();
    }

    @Override
    public ServiceConnection getServiceConnection() {
        return DialogManager.getInstance();
    }

    @Override
    public FileOperations getFileOperations(CoreRequest request) {
        return ClientWindow.getTitleProvider().getSession(request);
    }

    @Override
    public String formatMessage(FormattedMessage message) {
        return ClientWindow.getInstance().getLocalizer().translate(message);
    }

    /**
     * Lays out the main frame and makes it visible on the event dispatch thread.
     */
    @Override
    public void showWindow() {
        ClientFrame window = ClientWindow.getInstance().getFrame();
        // Layout and validation run on the calling thread; only the visibility change is deferred.
        window.initLayout();
        window.validate();
        // VisibilityTask calls setVisible(true) on the frame, queued with invokeLater so that it
        // runs on the event dispatch thread after pending events.
        EventQueue.invokeLater(new VisibilityTask(this, window));
    }

    /**
     * Sets the look and feel and installs the service and frame for the configured device type.
     */
    private void initLookAndFeel() {
        // ClientWindow is created with this controller as its context before any getInstance call
        // below.
        ClientWindow.create(this);
        try {
            // If the system look and feel cannot be set, the failure is only logged at debug level
            // and Swing keeps its current look and feel.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            ClientController.logger.logDebug(IdConstants.LOOK_AND_FEEL_FAILED,
                    ClientController.strings[0], e);
        }
        // The status picks the title provider and frame: 1 gives the tree actions
        // ConnectionManager singleton with a plain ClientFrame, 2 gives ServiceHandler with
        // DefaultServiceConfig, and 3 gives AuthDialogProvider with AuthServiceConfig.
        int deviceType = settings.getStatus();
        if (deviceType == 1) {
            ClientWindow context = ClientWindow.getInstance();
            // The fully qualified name is needed because ConnectionManager is also the simple name
            // of the interface this class implements.
            ClientWindow.setTitleProvider(com.sonyericsson.cs.ma3.serviceclient.tree.actions.ConnectionManager.getInstance());
            context.setFrame(new ClientFrame());
            return;
        }
        if (deviceType == 2) {
            ClientWindow.getInstance();
            ClientWindow.setTitleProvider(ServiceHandler.getInstance());
            DefaultServiceConfig service = new DefaultServiceConfig();
            ClientWindow.getInstance().setFrame(service);
            return;
        }
        if (deviceType == 3) {
            ClientWindow.getInstance();
            ClientWindow.setTitleProvider(AuthDialogProvider.getInstance2());
            AuthServiceConfig service = new AuthServiceConfig();
            ClientWindow.getInstance().setFrame(service);
            return;
        }
        // Any other status, for example 0 or 4, is logged at verbose level and ends in a
        // RuntimeException.
        ClientController.logger.logVerbose(IdConstants.UNKNOWN_CLIENT_TYPE,
                ClientController.strings[1]);
        throw new RuntimeException(ClientController.strings[2]);
    }

    @Override
    public void connectionChanged(CoreRequest request1, CoreRequest request2) {
        // Both sessions get the same pair. On a fresh controller the first connection gets pair 0,
        // the second pair 1, and so on.
        int colors = nextColorIndex();
        Color[] pair = this.colorPairs[colors];
        ClientWindow.getTitleProvider().getSession(request1).setColors(pair[0], pair[1]);
        ClientWindow.getTitleProvider().getSession(request2).setColors(pair[0], pair[1]);
    }

    private void fillColorStack() {
        // Indexes are pushed from the last one down to 0, so 0 ends up on top. With nine pairs,
        // successive pops yield 0, 1, …, 8.
        for (int i = this.colorPairs.length; --i >= 0;) {
            this.colorIndexes.push(new Integer(i));
        }
    }

    private int nextColorIndex() {
        int colors = this.colorIndexes.pop();
        // After the pop that takes index 8 the stack is empty and is refilled at once, so the
        // tenth connection reuses pair 0.
        if (this.colorIndexes.size() == 0) {
            ClientController.logger.logDebug(ClientController.strings[3]);
            fillColorStack();
        }
        return colors;
    }

    @Override
    public void setSilent(boolean dirty) {
        ClientWindow.getInstance().getFrame().setFlag(dirty);
    }

    @Override
    public void setAutoConnect(boolean notify) {
        ClientWindow.getInstance().getFrame().setNotifyFlag(notify);
    }

    @Override
    public void setPermissions(PermissionSet options) {
        ClientWindow.getInstance().getFrame().setPermissions(options);
    }

    @Override
    public void setBusy(boolean busy) {
        // Stored only in this field and not forwarded to the frame; isBusy returns it unchanged.
        this.running = busy;
    }

    @Override
    public boolean isBusy() {
        return this.running;
    }

    /**
     * Assigned at the end of the static block, after strings is built.
     */
    private static Logger2 logger;
    private static final String[] strings;
    static {
        // Four messages are built here: [0] is logged when the look and feel fails, [1] is logged
        // for an unknown status, [2] is the exception text, and [3] is logged when the colour
        // stack refills.
        String[] decrypted = new String[4];
        char[] buf = "".toCharArray();
        // Each character is XORed with one of five masks chosen by its index mod 5, so the masks
        // repeat every five characters; the same loop is repeated for each entry.
        for (int i = 0; i < buf.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 66;
                break;
            case 1:
                mask = 82;
                break;
            case 2:
                mask = 55;
                break;
            case 3:
                mask = 118;
                break;
            default:
                mask = 75;
                break;
            }
            buf[i] ^= mask;
        }
        // The result is interned so that equal strings share one instance.
        String s = new String(buf).intern();
        decrypted[0] = s;
        buf = "".toCharArray();
        for (int i = 0; i < buf.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 66;
                break;
            case 1:
                mask = 82;
                break;
            case 2:
                mask = 55;
                break;
            case 3:
                mask = 118;
                break;
            default:
                mask = 75;
                break;
            }
            buf[i] ^= mask;
        }
        s = new String(buf).intern();
        decrypted[1] = s;
        buf = "".toCharArray();
        for (int i = 0; i < buf.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 66;
                break;
            case 1:
                mask = 82;
                break;
            case 2:
                mask = 55;
                break;
            case 3:
                mask = 118;
                break;
            default:
                mask = 75;
                break;
            }
            buf[i] ^= mask;
        }
        s = new String(buf).intern();
        decrypted[2] = s;
        buf = "".toCharArray();
        for (int i = 0; i < buf.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 66;
                break;
            case 1:
                mask = 82;
                break;
            case 2:
                mask = 55;
                break;
            case 3:
                mask = 118;
                break;
            default:
                mask = 75;
                break;
            }
            buf[i] ^= mask;
        }
        s = new String(buf).intern();
        decrypted[3] = s;
        strings = decrypted;
        logger = Log.getDefaultLogger();
    }
}
