/*
 * A workbench view that shows one of three things for the connector selected elsewhere in the
 * workbench: the service flow of its attached device, instructions for connecting a device, or a
 * general information form. The three are switched through one StackLayout. serviceLogics keeps
 * one ServiceDetailsView2 per connector: modelUpdated creates one when a ConnectedDevice is added
 * and disposes it when its connector loses its device, registering and removing each with the
 * model's update handler. Selection changes and model updates both drive the display methods, and
 * model updates reach the UI through syncExec tasks. The constructor records the latest instance
 * for getInstance.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

import com.sonyericsson.cs.common.annotations.ComponentAnnotation;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.client.emma.ui.Activator;
import com.sonyericsson.cs.ma3.client.emma.ui.ErrorCode;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectedDevice;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectorElement;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelHandler;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelUtil;
import com.sonyericsson.cs.ma3.client.emma.ui.model.event.ModelUpdateHandler;
import com.sonyericsson.cs.ma3.client.emma.ui.model.event.ModelUpdateListener;
import com.sonyericsson.cs.ma3.client.emma.ui.model.event.ModelUpdatedEvent;
import com.sonyericsson.cs.ma3.client.emma.ui.model.event.ModelUpdatedEvent.UpdateType;
import com.sonyericsson.cs.ma3.client.emma.ui.view.FocusBorderViewPart;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;

@ComponentAnnotation
public class ServiceDetailsView extends FocusBorderViewPart implements ISelectionListener, ModelUpdateListener {
    /**
     * Assigned in the static initializer from the first decoded string.
     */
    public static final String ID;
    private static Logger logger;
    /**
     * Set by the constructor, so it refers to the most recently created view; getInstance throws
     * until one exists.
     */
    private static ServiceDetailsView instance;

    private Composite container; // Stack layout container for toggling between views
    private Composite informationComposite; // General information screen
    private HowToConnectPanel howToConnectPanel;
    /**
     * Compared by identity in displayServiceFlow to skip re-showing the same logic; set to null
     * whenever instructions or general info are shown.
     */
    private ServiceDetailsView2 currentLogic; // Service logic currently shown in the stack
    private ConnectorElement selectedConnector; // The selected ConnectorElement
    /**
     * Keyed by connector; a second device on the same connector replaces the earlier entry through
     * createServiceFlowLogic.
     */
    private final Map<ConnectorElement, ServiceDetailsView2> serviceLogics = new HashMap<>();
    private StackLayout stackLayout;
    
    /**
     * Three message strings: slot 0 is the getInstance exception text, and slots 2 and 1 surround
     * the connector in the missing-logic error.
     */
    private static final String[] strings;
    static {
        String[] tempStrings = new String[3];
        String id = null;
        int index = 0;
        String encoded = "";
        int mode = 2;
        // Passes run in mode order 2, -1, 0, 1. The first result becomes ID, then slots 0, 1 and 2
        // are filled, and mode 1 leaves the loop.
        decoding: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            // XOR every character with a cyclic five-value key
            while (pos < length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 112;
                        break;
                    case 1:
                        key = 84;
                        break;
                    case 2:
                        key = 116;
                        break;
                    case 3:
                        key = 9;
                        break;
                    default:
                        key = 37;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            String decoded = new String(chars).intern();
            switch (mode) {
                case 0:
                    tempStrings[index] = decoded;
                    index = 2;
                    encoded = "";
                    mode = 1;
                    break;
                case 1:
                    tempStrings[index] = decoded;
                    break decoding;
                case 2:
                    id = decoded;
                    encoded = "";
                    mode = -1;
                    break;
                default:
                    tempStrings[index] = decoded;
                    index = 1;
                    encoded = "";
                    mode = 0;
                    break;
            }
        }
        ID = id;
        strings = tempStrings;
        logger = LoggerFactory.getLogger();
    }
    
    public ServiceDetailsView() {
        instance = this;
    }
    
    public static ServiceDetailsView getInstance() {
        if (instance == null) {
            // Thrown when no view has been constructed yet, so callers must not use this before
            // the workbench creates the view.
            throw new IllegalStateException(strings[0]);
        }
        return instance;
    }
    
    public ServiceDetailsView2 getServiceLogic(ConnectorElement connector) {
        return serviceLogics.get(connector);
    }

    private Composite createInformationComposite(Composite parent) {
        FormToolkit toolkit = Activator.getInstance().getFormToolkit(parent.getDisplay());
        Form form = toolkit.createForm(parent);
        form.setText(Messages.ServiceDetailsView_ConnectAPhoneOrAccessory);
        return form;
    }

    @Override
    public void createPartControl(Composite parent) {
        super.createPartControl(parent);

        // super.createPartControl must run first, because the container is placed in the content
        // composite it provides.
        container = new Composite(getContentComposite(), SWT.NONE);

        // Create stack layout for switching between the shown composites
        stackLayout = new StackLayout();
        container.setLayout(stackLayout);

        // Create general information composite
        informationComposite = createInformationComposite(container);

        // Create "how to connect" composite
        howToConnectPanel = new HowToConnectPanel(container);

        // The view starts on general info until a selection arrives.
        displayGeneralInfo();

        // Listeners are added only after every composite exists, because their callbacks use the
        // stack and the panels.
        ModelHandler.getInstance().addModelListener(this, true);

        // This listener is removed again in dispose.
        getViewSite().getPage().addPostSelectionListener(this);
    }

    @Override
    public void setFocus() {
        container.setFocus();
    }

    /**
     * Brings the device connector's logic to the top; nothing changes if it is already current. If
     * no logic exists, it logs an error and falls back to the connection instructions for that
     * connector.
     */
    void displayServiceFlow(ConnectedDevice connectedDevice) {
        ServiceDetailsView2 logic = serviceLogics.get(connectedDevice.getConnector());
        if (logic != null) {
            if (logic == currentLogic) {
                // This logic is already shown
                return;
            }
            stackLayout.topControl = logic.getDetailsContainer();
            currentLogic = logic;
            container.layout();
            // Called after the layout, so the logic's container is already the top control when it
            // updates.
            currentLogic.updateIfVisible();
            if (ServiceDetailsForm.sequenceFlag == 0) {
                return;
            }
        }
        // No service logic exists for the connector
        logger.logError(ErrorCode.EC_B1_020,
                new StringBuilder(strings[2]).append(connectedDevice.getConnector()).append(strings[1]).toString());
        displayHowToConnectDevice(connectedDevice.getConnector());
    }

    void displayGeneralInfo() {
        stackLayout.topControl = informationComposite;
        container.layout();
    }

    private void displayHowToConnectDevice(ConnectorElement connector) {
        stackLayout.topControl = howToConnectPanel.showConnector(connector);
        container.layout();
    }

    @Override
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        final int flags = ServiceDetailsForm.sequenceFlag;
        // Kept in a field so modelUpdated can tell whether an event concerns the selected
        // connector.
        selectedConnector = ModelUtil.getSelectedConnector(selection);

        if (selectedConnector != null) {
            ConnectedDevice connectedDevice = selectedConnector.getConnectedDevice();

            if (connectedDevice != null) {

                // Display the current service flow
                displayServiceFlow(connectedDevice);
                if (flags == 0) {
                    return;
                }
            }

            // Display instructions on how to connect the device
            displayHowToConnectDevice(selectedConnector);

            // Disable the current logic if showing info
            currentLogic = null;
            if (flags == 0) {
                return;
            }
        }

        // Nothing is selected so change to show general information
        displayGeneralInfo();

        // Disable the current logic if showing info
        currentLogic = null;
    }

    @Override
    public void modelUpdated(final ModelUpdatedEvent event) {
        // For a new device, its logic is built first, and its flow is shown only if its connector
        // is the selected one. syncExec blocks the calling thread until the display has run the
        // task.
        if (event.isOfType(UpdateType.OBJECT_ADDED, ConnectedDevice.class)) {
            final ConnectedDevice connectedDevice = (ConnectedDevice) event.getObject();
            // Create the service logic for the newly added device
            createServiceFlowLogic(connectedDevice);
            if (connectedDevice.getConnector() != selectedConnector) {
                return;
            }
            final Display display = container.getDisplay();
            display.syncExec(new ServiceFlowTask(this, connectedDevice));
            if (ServiceDetailsForm.sequenceFlag == 0) {
                return;
            }
        }
        // When a connector event shows the connector has no device, its logic stops listening and
        // is disposed. If that connector is selected, ConnectorInfoTask switches the view on the
        // display thread.
        if ((event.getObject() instanceof ConnectorElement)) {
            final ConnectorElement element = (ConnectorElement) event.getObject();
            if (element.getConnectedDevice() == null) {
                ServiceDetailsView2 logic = serviceLogics.get(element);
                if (logic != null) {
                    ModelHandler.getInstance().getUpdateHandler().removeModelListener(logic);
                    logic.disposeView();
                    if (selectedConnector == element) {
                        container.getDisplay().syncExec(new ConnectorInfoTask(this, element));
                    }
                }
            }
        }
    }

    @Override
    public void dispose() {
        // Unregisters from both the selection service and the model before the superclass disposes
        // the widgets.
        getViewSite().getPage().removePostSelectionListener(this);

        ModelHandler.getInstance().getUpdateHandler().removeModelListener(this);

        super.dispose();
    }

    /**
     * Replaces the connector's logic: the old one is refreshed, unregistered and disposed before a
     * new one is built in the stack container and registered. The new container is not made the
     * top control here; displayServiceFlow does that.
     */
    private void createServiceFlowLogic(ConnectedDevice connectedDevice) {
        ModelUpdateHandler updateHandler = ModelHandler.getInstance().getUpdateHandler();

        // Dispose the old logic if one exists
        ServiceDetailsView2 oldLogic = serviceLogics.get(connectedDevice.getConnector());
        if (oldLogic != null) {
            oldLogic.refresh();
            updateHandler.removeModelListener(oldLogic);
            oldLogic.disposeView();
        }

        // Create new logic
        ServiceDetailsView2 newLogic = new ServiceDetailsView2(connectedDevice.getServiceExecution(), container);
        // Add logic to listen to model changes
        updateHandler.addModelListener(newLogic, true);
        // Store logic for the connector
        serviceLogics.put(connectedDevice.getConnector(), newLogic);
    }

    // Shows the connection instructions for the given connector on the given view
    static void showHowToConnectDevice(ServiceDetailsView view, ConnectorElement connector) {
        view.displayHowToConnectDevice(connector);
    }
}
