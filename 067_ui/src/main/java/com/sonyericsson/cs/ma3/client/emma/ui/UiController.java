/*
 * Holds the single UI controller that builds the UI-side handlers and serves them to the service
 * client through HandlerProvider. getInstance fixes the display first, taken from the workbench if
 * setDisplay was not called, because initComponents passes it to the confirmation and notification
 * handlers. The constructor then wraps the confirmation handler, as the session, in a
 * ServerConnectionState and subscribes that state to ConnectionEvents. setConnection attaches the
 * connection's monitor to the state, and per-device handlers are looked up in the
 * ConnectorRegistry by connection event, falling back to the general message handler.
 */
package com.sonyericsson.cs.ma3.client.emma.ui;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.client.emma.ui.service.ConnectedDeviceItem;
import com.sonyericsson.cs.ma3.client.emma.ui.service.ConnectorOverview;
import com.sonyericsson.cs.ma3.client.emma.ui.service.ConnectorRegistry;
import com.sonyericsson.cs.ma3.client.emma.ui.location.ConfirmationHandler;
import com.sonyericsson.cs.ma3.client.emma.ui.location.DeviceConnectionHandler;
import com.sonyericsson.cs.ma3.client.emma.ui.location.NotificationHandler;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelHandler;
import com.sonyericsson.cs.ma3.core.p2p.P2pFileDownloaderFactory;
import com.sonyericsson.cs.ma3.serviceclient.handlers.api.DeviceHandler;
import com.sonyericsson.cs.ma3.serviceclient.handlers.api.DeviceMessageHandler;
import com.sonyericsson.cs.ma3.serviceclient.handlers.api.DialogSink;
import com.sonyericsson.cs.ma3.serviceclient.handlers.api.HandlerProvider;
import com.sonyericsson.cs.ma3.serviceclient.handlers.api.MessageHandler;
import com.sonyericsson.cs.ma3.serviceclient.handlers.api.ServiceSession;
import com.sonyericsson.cs.ma3.serviceclient.core.ConnectionEvent;
import com.sonyericsson.cs.ma3.serviceclient.core.ConnectionHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.ConnectionMonitor;
import com.sonyericsson.cs.ma3.serviceclient.core.events.ConnectionEvents;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceException;

import java.beans.PropertyChangeListener;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Controller for UI.
 */
public class UiController
        implements HandlerProvider {

    private static final Logger log = LoggerFactory.getLogger();

    /**
     * Shared by all callers; it can only change before the instance exists, as setDisplay
     * enforces.
     */
    private static Display display;

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static UiController instance;

    /**
     * Field initialisers run before the constructor body, so initComponents can already pass this
     * to DeviceConnectionHandler.
     */
    private final ModelHandler modelHandler = ModelHandler.getInstance();

    /**
     * Null until setConnection; isAuthorized and requestAuthorization test for null before use.
     */
    private ConnectionHandler connection;

    private DeviceConnectionHandler uiHandler;

    private ConfirmationHandler dialogHandler;

    private MessageHandler handler;

    private ConnectorRegistry deviceView;

    private final ServerConnectionState connectionState;

    private P2pFileDownloaderFactory p2pHandler;

    /**
     * Message texts indexed 0 to 5 by the methods below.
     */
    private static final String[] strings;

    static {
        // String constants are stored XOR-encoded with a five-value key
        final String[] encoded = { "", "", "", "", "", "" };
        final int[] key = { 29, 15, 6, 102, 105 };
        final String[] decoded = new String[encoded.length];
        for( int index = 0; index < encoded.length; index++ ) {
            final char[] chars = encoded[index].toCharArray();
            for( int pos = 0; pos < chars.length; pos++ ) {
                chars[pos] = (char)(chars[pos] ^ key[pos % 5]);
            }
            decoded[index] = new String( chars ).intern();
        }
        strings = decoded;
    }


    /**
     * Construct controller.
     */
    protected UiController() {
        // Must come first: getSink returns the dialog handler created here, so reversing these
        // lines would give ServerConnectionState a null session.
        this.initComponents();
        this.connectionState = new ServerConnectionState( getSink() );
        // From here on, session updates reach the state's onSessionUpdate, which replaces its
        // monitor.
        ConnectionEvents.getInstance().addListener( this.connectionState );
    }

    /**
     * Get the controller instance, creating it on first use.
     * If no display has been set, the display of the workbench is used.
     *
     * @return the controller instance.
     */
    synchronized public static UiController getInstance() {
        // The method is synchronized, so concurrent first calls still create exactly one
        // controller.
        if( UiController.instance == null ) {
            if( UiController.display == null ) {
                UiController.display = PlatformUI.getWorkbench().getDisplay();
            }
            UiController.instance = new UiController();
        }
        return UiController.instance;
    }

    /**
     * Set display of controller.
     *
     * @param display
     *            The display.
     */
    public static void setDisplay( final Display display ) {
        // Passing the current display returns early, so only a different display after creation
        // raises IllegalStateException.
        if( display == UiController.display ) {
            return;
        }
        if( UiController.instance != null ) {
            throw new IllegalStateException( UiController.strings[2] );
        }
        UiController.display = display;
    }

    public void handleConnect( ConnectionEvent connectionEvent ) {
        this.uiHandler.handleConnectionEvent( connectionEvent );
    }

    public void handleDisconnect( ConnectionEvent connectionEvent ) {
        this.uiHandler.onDeviceDisconnected( connectionEvent );
    }

    public ConfirmationHandler getDialogHandler() {
        return this.dialogHandler;
    }

    public ServerConnectionState getConnectionState() {
        // Re-reads the monitor on every call, which can fire a property change to listeners before
        // the state is returned.
        this.connectionState.updateConnectionState();
        return this.connectionState;
    }

    public DeviceConnectionHandler getUiHandler() {
        return this.uiHandler;
    }

    public ConnectionHandler getConnection() {
        return this.connection;
    }

    public Display getDisplay() {
        return UiController.display;
    }

    /**
     * Returns the same ConfirmationHandler as getSink, which thus serves as both DialogSink and
     * ServiceSession.
     */
    public DialogSink asDialogSink() {
        return this.getDialogHandler();
    }

    /**
     * Logs and then always throws, so the declared boolean is never returned.
     */
    public boolean throwUnsupported() {
        log.warn( ErrorCode.EC_B1_001, UiController.strings[1] );
        throw new RuntimeException( UiController.strings[0] );
    }

    public MessageHandler getHandler() {
        return this.handler;
    }

    public MessageHandler getHandlerFor( ConnectionEvent connectionEvent ) {
        // A device without a registry entry gets the general message handler instead.
        final ConnectedDeviceItem deviceItem = this.deviceView.getConnection( connectionEvent );
        if( deviceItem != null ) {
            return deviceItem.getExecutionHandler();
        }
        return this.handler;
    }

    public P2pFileDownloaderFactory getP2pHandler() {
        return this.p2pHandler;
    }

    public ServiceSession getSink() {
        return this.getDialogHandler();
    }

    public DeviceMessageHandler getDeviceHandler( ConnectionEvent connectionEvent ) {
        // Unlike getHandlerFor and findHandler, uses the registry result without a null test, so
        // the event must have a registered item.
        return this.deviceView.getConnection( connectionEvent ).getExecutionHandler();
    }

    public DeviceHandler findHandler( ConnectionEvent connectionEvent ) {
        final ConnectedDeviceItem deviceItem = this.deviceView.getConnection( connectionEvent );
        if( deviceItem != null ) {
            return deviceItem.getExecutionHandler();
        }
        // Logs the event id and returns null when no item matches, leaving the null case to the
        // caller.
        log.error( ErrorCode.EC_B1_000, UiController.strings[4] + connectionEvent.getId() );
        return null;
    }

    public void setConnection( ConnectionHandler connection ) {
        this.connection = connection;
        // Listen for updates
        if( this.connection != null ) {
            // Gives the connection state the monitor so isConnected and connect work on this
            // connection.
            final ConnectionMonitor monitor = this.connection.getMonitor();
            this.connectionState.setSession( monitor );
        }
    }

    /**
     * Ignores its argument, logs and always throws.
     */
    public void rejectUnsupported( boolean b ) {
        log.warn( ErrorCode.EC_B1_002, UiController.strings[5] );
        throw new RuntimeException( UiController.strings[0] );
    }

    /**
     * Ignores its argument and only logs a warning.
     */
    public void logState( boolean b ) {
        log.warn( UiController.strings[3] );
    }

    public void setHandler( MessageHandler handler ) {
        this.handler = handler;
    }

    public void setP2pHandler( P2pFileDownloaderFactory p2pHandler ) {
        this.p2pHandler = p2pHandler;
    }

    /**
     * Tells the listener of the changes of the server connection state.
     */
    public void addListener( PropertyChangeListener listener ) {
        this.connectionState.addListener( listener );
    }

    /**
     * @return true when the logged-in user holds permissions on the server (the categories of services are his then)
     */
    public boolean isAuthorized() {
        // True only with a connection whose permission provider reports at least one permission;
        // no connection gives false.
        return this.connection != null && this.connection.getPermissionProvider().getPermissions().length > 0;
    }

    /**
     * Asks the server for the user's permissions again: the connection goes online with the UI as its session (the
     * listeners of the connection state are told).
     */
    public void requestAuthorization() {
        if( this.connection == null ) {
            return;
        }
        try {
            // Connects with the dialog handler as session; a ServiceException is logged by its
            // message and not rethrown.
            this.connection.getMonitor().connect( getSink() );
        } catch( ServiceException e ) {
            log.warn( e.getMessage() );
        }
    }

    public void setConnected( boolean b ) {
        // Delegates, so listeners hear of the change only when the value differs.
        this.connectionState.setConnected( b );
    }

    /**
     * Initiate all the components.
     */
    protected void initComponents() {
        // The registry is created and published to ConnectorOverview before
        // DeviceConnectionHandler receives the same instance that the lookups here read.
        this.deviceView = new ConnectorRegistry();
        ConnectorOverview.getInstance().setRegistry( this.deviceView );
        // Uses the static display, which getInstance has set before constructing.
        this.dialogHandler = new ConfirmationHandler( UiController.display );
        this.handler = new NotificationHandler( UiController.display );
        this.uiHandler = new DeviceConnectionHandler( this.modelHandler, this.deviceView );
    }

}
