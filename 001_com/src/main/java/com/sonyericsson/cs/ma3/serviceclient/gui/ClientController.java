package com.sonyericsson.cs.ma3.serviceclient.gui;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.FileSystem;
import com.sonyericsson.cs.ma3.serviceclient.core.CoreRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceList;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.script.PermissionSet;
import com.sonyericsson.cs.ma3.serviceclient.ui.api.ConnectionManager;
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
import com.sonyericsson.cs.ma3.serviceclient.ui.api.gui.widgets.StandardService;

import java.awt.Color;
import java.awt.EventQueue;
import java.util.Stack;

import javax.swing.UIManager;

public class ClientController implements ConnectionManager {
    private Color[][] colorPairs;
    private Stack<Integer> colorIndexes;
    private DeviceList settings;
    private boolean running;

    public ClientController(DeviceList settings) {
        super();
        int flowCheck = ClientWindow.flowCheck;
        this.colorPairs = new Color[][] { {new Color(245, 212, 209), Color.BLACK},
                {new Color(238, 244, 198), Color.BLACK}, {new Color(209, 232, 245), Color.BLACK},
                {new Color(198, 244, 214), Color.BLACK}, {new Color(226, 209, 245), Color.BLACK},
                {new Color(245, 222, 141), Color.BLACK}, {new Color(186, 193, 244), Color.BLACK},
                {new Color(246, 136, 128), Color.BLACK}, {new Color(142, 246, 128), Color.BLACK},};
        this.colorIndexes = new Stack<Integer>();
        this.settings = null;
        this.running = false;
        this.settings = settings;
        initLookAndFeel();
        fillColorStack();
        if (flowCheck != 0) {
            Log.debugMode = !Log.debugMode;
        }
    }

    @Override
    public void setDebugMode(boolean isDebugMode) {
        ClientWindow.getContext().getFrame().setFlag(isDebugMode);
    }

    public DeviceList getSettings() {
        return this.settings;
    }

    @Override
    public void setWaiting(boolean waiting) {}

    @Override
    public EventSource getViewFor(CoreRequest req) {
        return ClientWindow.getController().openView(req);
    }

    @Override
    public QueueHandler getModelFor(CoreRequest req) {
        return ClientWindow.getController().openView(req);
    }

    @Override
    public ProgressListener getStateMonitor() {
        return ClientWindow.getContext().getFrame().getProgressListener();
    }

    @Override
    public EventSource openView(CoreRequest req) {
        ClientWindow.getController().getViewFor(req);
        return getViewFor(req);
    }

    @Override
    public void closeView(CoreRequest req) {
        ClientWindow.getController().getModelFor(req);
    }

    @Override
    public SessionHandle getListView() {
        return DialogManager.getInstance();
    }

    @Override
    public SessionHandle getListViewFor(CoreRequest req) {
        return getListView();
    }

    @Override
    public ServiceConnection getDialogFactory() {
        return DialogManager.getInstance();
    }

    @Override
    public FileOperations getTargetFor(CoreRequest request) {
        return ClientWindow.getController().openView(request);
    }

    @Override
    public String translate(FormattedMessage message) {
        return ClientWindow.getContext().getLocalizer().translate(message);
    }

    /**
     * Lays out the main frame and makes it visible on the event dispatch thread.
     */
    @Override
    public void showWindow() {
        ClientFrame window = ClientWindow.getContext().getFrame();
        window.initLayout();
        window.validate();
        EventQueue.invokeLater(new VisibilityTask(this, window));
    }

    /**
     * Sets the look and feel and installs the service and frame for the configured device type.
     */
    private void initLookAndFeel() {
        ClientWindow.setController(this);
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            ClientController.logger.logDebug(FileSystem.SA,
                    ClientController.strings[0], e);
        }
        int deviceType = settings.getDeviceType();
        if (deviceType == 1) {
            ClientWindow context = ClientWindow.getContext();
            ClientWindow.setService(StandardService.getInstance());
            context.setFrame(new ClientFrame());
            return;
        }
        if (deviceType == 2) {
            ClientWindow.getContext();
            ClientWindow.setService(ServiceHandler.getInstance());
            DefaultServiceConfig service = new DefaultServiceConfig();
            ClientWindow.getContext().addService(service);
            return;
        }
        if (deviceType == 3) {
            ClientWindow.getContext();
            ClientWindow.setService(AuthDialogProvider.getInstance2());
            AuthServiceConfig service = new AuthServiceConfig();
            ClientWindow.getContext().addService(service);
            return;
        }
        ClientController.logger.logVerbose(FileSystem.TA,
                ClientController.strings[1]);
        throw new RuntimeException(ClientController.strings[2]);
    }

    @Override
    public void applyColors(CoreRequest request1, CoreRequest request2) {
        int colors = nextColorIndex();
        Color[] pair = this.colorPairs[colors];
        ClientWindow.getController().openView(request1).setColors(pair[0], pair[1]);
        ClientWindow.getController().openView(request2).setColors(pair[0], pair[1]);
    }

    private void fillColorStack() {
        for (int i = this.colorPairs.length; --i >= 0;) {
            this.colorIndexes.push(new Integer(i));
        }
    }

    private int nextColorIndex() {
        int colors = this.colorIndexes.pop();
        if (this.colorIndexes.size() == 0) {
            ClientController.logger.logDebug(ClientController.strings[3]);
            fillColorStack();
        }
        return colors;
    }

    @Override
    public void setDirty(boolean dirty) {
        ClientWindow.getContext().getFrame().setFlag(dirty);
    }

    @Override
    public void setNotify(boolean notify) {
        ClientWindow.getContext().getFrame().setNotifyFlag(notify);
    }

    @Override
    public void setOptions(PermissionSet options) {
        ClientWindow.getContext().getFrame().setPermissions(options);
    }

    @Override
    public void setBusy(boolean busy) {
        this.running = busy;
    }

    @Override
    public boolean isBusy() {
        return this.running;
    }

    private static Logger2 logger;
    private static final String[] strings;
    static {
        String[] decrypted = new String[4];
        char[] buf = "".toCharArray();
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
