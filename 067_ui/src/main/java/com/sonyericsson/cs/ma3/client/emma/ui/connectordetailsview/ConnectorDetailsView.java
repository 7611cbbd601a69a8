/*
 * Eclipse view that shows the selected connector's name, icon and info, its connected device's
 * model and IMEI, and four further device details. createPartControl builds the form and registers
 * for post-selection events and model updates, and dispose removes both. selectionChanged and
 * modelUpdated store the connector and device in fields, then queue runnables on the display
 * thread: ElementDetailsUpdater, DeviceDetailsUpdater, ClearConnectorTask, ClearDeviceTask and the
 * refresh and sync runnables. These runnables reach back into the view through the package-level
 * static accessors, so they see the field values at the time they run, not at the time they were
 * queued.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.connectordetailsview;

import com.sonyericsson.cs.common.annotations.ComponentAnnotation;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.client.emma.ui.Activator;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ColoredDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.EmmaMessageDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectedDevice;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectorElement;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelHandler;
import com.sonyericsson.cs.ma3.client.emma.ui.model.event.ModelUpdateListener;
import com.sonyericsson.cs.ma3.client.emma.ui.model.event.ModelUpdatedEvent;
import com.sonyericsson.cs.ma3.client.emma.ui.model.event.ModelUpdatedEvent.UpdateType;
import com.sonyericsson.cs.ma3.client.emma.ui.view.FocusBorderViewPart;
import com.sonyericsson.cs.ma3.client.emma.ui.widgets.ClipboardMenuBuilder;
import com.sonyericsson.cs.ma3.client.emma.ui.widgets.WidgetData;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * Displays details about the selected connector: the connector, the connected
 * item and its details.
 */
@ComponentAnnotation()
public class ConnectorDetailsView extends FocusBorderViewPart implements ISelectionListener, ModelUpdateListener {

    /**
     * Connector currently shown; setConnector sets it, clearConnector nulls it at once, and queued
     * tasks read it through getConnector.
     */
    private ConnectorElement connector;
    /**
     * Device last passed to setDevice, possibly null; DeviceDetailsUpdater is given only the view
     * and display, not this value.
     */
    private ConnectedDevice device;

    private FormToolkit formToolkit;
    private ScrolledForm scrolledForm;
    private Text connectorText;
    private Label connectorHeader;
    private Label connectorIcon;
    private Label connectorInfo;
    private Label connectedIcon;
    private Label modelValue;
    private Label imeiValue;
    private Label softwareValue;
    private Label softwareRevisionValue;
    private Label customizationValue;
    private Label fileSystemValue;

    /**
     * ClearDeviceTask resets this to false; other package classes read and write it through
     * isDetailsFilled and setDetailsFilled.
     */
    private boolean detailsFilled;
    /**
     * Collects the fourteen device-section labels so enableDeviceInfoFields can toggle them
     * together: the connected-item header and icon, the model and IMEI header/value pairs, and the
     * four detail header/value pairs.
     */
    private final List<Label> deviceLabels = new ArrayList<Label>();

    /**
     * Assigned once in the static block from the first decoded entry.
     */
    public static final String ID;

    private static Logger logger;

    /**
     * Appends a separator, a bold header and an empty wrapping value label. Both labels go into
     * collection when it is non-null, and the value label is returned so the caller can fill it
     * later.
     */
    private Label addDetail(final Composite composite, final String title, final List<Label> collection,
            final String command) {
        addSeparator(composite);
        Label header = addHeader(composite, title, command + STRINGS[16]);
        int style = SWT.WRAP;
        Label details = formToolkit.createLabel(composite, "", style);
        WidgetData.setData(details, new String[] { STRINGS[5], command, STRINGS[15] });

        if (collection != null) {
            collection.add(header);
            collection.add(details);
        }
        return details;
    }

    /**
     * Creates a label in the bold variant of a registry font and tags it with widget data built
     * from the given command.
     */
    private Label addHeader(final Composite composite, final String text, final String command) {
        Label header = formToolkit.createLabel(composite, text);
        WidgetData.setData(header, new String[] { STRINGS[5], command, STRINGS[7] });
        Font font = JFaceResources.getFontRegistry().getBold(STRINGS[6]);
        header.setFont(font);
        return header;
    }

    /**
     * The FILL_GRAB separator spans the full width of the TableWrapLayout column.
     */
    private void addSeparator(final Composite composite) {
        int style = SWT.HORIZONTAL;
        formToolkit.createSeparator(composite, style).setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB));
    }

    /**
     * The field is nulled immediately, but the widgets are only cleared later by the queued task,
     * so the field and the widgets can disagree until the display thread runs it.
     */
    protected void clearConnector() {
        this.connector = null;
        Shell shell = getSite().getShell();
        Display display = shell.getDisplay();
        Runnable task = new ClearConnectorTask(this);
        display.asyncExec(task);
    }

    protected void clearDevice() {
        Shell shell = getSite().getShell();
        Display display = shell.getDisplay();
        Runnable task = new ClearDeviceTask(this);
        display.asyncExec(task);
    }

    /**
     * The sections are created top to bottom in TableWrapLayout order. The enable calls must come
     * last because they use widgets that the three create methods assign, and they start every
     * field disabled.
     */
    private void createBody(final Composite parent) {
        parent.setLayout(new TableWrapLayout());
        createConnectorPart(parent);
        createConnectedItemPart(parent);
        createDetailsPart(parent);
        enableConnectorInfoFields(false);
        enableDeviceInfoFields(false);
    }

    /**
     * Builds a FormLayout composite holding the header, then a two-column grid with the connected
     * icon beside a vertical column of model and IMEI header/value pairs; every label is
     * registered in deviceLabels.
     */
    private void createConnectedItemPart(final Composite composite) {
        int style = SWT.NONE;
        Composite itemComposite = formToolkit.createComposite(composite, style);
        itemComposite.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB));
        itemComposite.setLayout(new FormLayout());
        Label header = addHeader(itemComposite, Messages.ConnectorDetailsView_ConnectedItem, STRINGS[8]);
        deviceLabels.add(header);

        // The header is pinned to the top-left corner of its FormLayout composite.
        FormData headerLayoutData = new FormData();
        headerLayoutData.left = new FormAttachment(0, 0);
        headerLayoutData.top = new FormAttachment(0, 0);
        header.setLayoutData(headerLayoutData);

        // The content composite is parented to composite, not itemComposite, so it sits below the
        // header composite in the outer TableWrapLayout.
        Composite contentComposite = formToolkit.createComposite(composite, SWT.NONE);
        contentComposite.setLayout(new GridLayout(2, false));

        connectedIcon = formToolkit.createLabel(contentComposite, "");
        connectedIcon.setData(STRINGS[11], STRINGS[13]);
        connectedIcon.setImage(null);
        GridData iconLayoutData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        connectedIcon.setLayoutData(iconLayoutData);
        deviceLabels.add(connectedIcon);

        Composite detailComposite = formToolkit.createComposite(contentComposite, SWT.NONE);
        detailComposite.setLayout(new RowLayout(SWT.VERTICAL));

        header = addHeader(detailComposite, Messages.ConnectorDetailsView_Model, STRINGS[10]);
        deviceLabels.add(header);
        modelValue = formToolkit.createLabel(detailComposite, "");
        modelValue.setData(STRINGS[11], STRINGS[14]);
        deviceLabels.add(modelValue);

        header = addHeader(detailComposite, Messages.ConnectorDetailsView_IMEI, STRINGS[9]);
        deviceLabels.add(header);
        imeiValue = formToolkit.createLabel(detailComposite, "");
        deviceLabels.add(imeiValue);
        imeiValue.setData(STRINGS[11], STRINGS[12]);
    }

    private void createConnectorPart(final Composite parent) {
        connectorHeader = addHeader(parent, Messages.ConnectorDetailsView_Connector, STRINGS[18]);

        connectorText = formToolkit.createText(parent, "");
        connectorText.setData(STRINGS[11], STRINGS[20]);
        connectorText.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB));
        // One ConnectorRenameListener instance receives both the focus events and the key events
        // from the name text.
        ConnectorRenameListener renameListener = new ConnectorRenameListener(this);
        connectorText.addFocusListener(renameListener);
        connectorText.addKeyListener(renameListener);

        Composite detailsComposite = formToolkit.createComposite(parent, SWT.NONE);
        detailsComposite.setLayout(new RowLayout(SWT.HORIZONTAL));

        connectorIcon = formToolkit.createLabel(detailsComposite, "");
        connectorIcon.setData(STRINGS[11], STRINGS[19]);
        connectorIcon.setImage(null);
        connectorInfo = formToolkit.createLabel(detailsComposite, "");
        connectorInfo.setData(STRINGS[11], STRINGS[17]);
        addSeparator(parent);
    }

    /**
     * Each addDetail call adds a separator, a header and a value label, so the four sections
     * appear in this order and all join deviceLabels.
     */
    private void createDetailsPart(final Composite composite) {
        softwareValue = addDetail(composite, Messages.ConnectorDetailsView_Software, deviceLabels, STRINGS[3]);
        softwareRevisionValue = addDetail(composite, Messages.ConnectorDetailsView_SoftwareRevision, deviceLabels, STRINGS[0]);
        customizationValue = addDetail(composite, Messages.ConnectorDetailsView_Customization, deviceLabels, STRINGS[2]);
        fileSystemValue = addDetail(composite, Messages.ConnectorDetailsView_FileSystem, deviceLabels, STRINGS[1]);
    }

    @Override
    public void createPartControl(final Composite parent) {
        int count = createCount;
        super.createPartControl(parent);

        Display display = parent.getDisplay();
        Activator activator = Activator.getInstance();

        formToolkit = activator.getFormToolkit(display);
        // The scrolled form lives in the content composite provided by the superclass, and its
        // body receives all the sections.
        scrolledForm = formToolkit.createScrolledForm(getContentComposite());

        createBody(scrolledForm.getBody());

        ClipboardMenuBuilder menuBuilder = new ClipboardMenuBuilder(display);
        ConnectorInfoProvider copyHandler = new ConnectorInfoProvider(this);
        // ConnectorInfoProvider supplies the copy handling for the form's context menu; the
        // dispose listener is given the same menu builder.
        menuBuilder.createContextMenu(scrolledForm, copyHandler, true);
        scrolledForm.addDisposeListener(new ConnectorDisposeListener(this, menuBuilder));

        // Post-selection events arrive after the selection has settled; dispose undoes this
        // registration.
        ISelectionService service = getViewSite().getPage();
        service.addPostSelectionListener(this);

        ModelHandler modelHandler = ModelHandler.getInstance();
        modelHandler.addModelListener(this, true);

        if (ColoredDialog.counter != 0) {
            count++;
            createCount = count;
        }
    }

    @Override
    public void dispose() {
        // Removes both listeners added in createPartControl before the superclass disposes the
        // part.
        ISelectionService service = getViewSite().getPage();
        service.removePostSelectionListener(this);

        ModelHandler modelHandler = ModelHandler.getInstance();
        modelHandler.getUpdateHandler().removeModelListener(this);
        super.dispose();
    }

    /**
     * Toggles the header and both the editable and enabled state of the name text; the icon and
     * info labels are not changed.
     */
    private void enableConnectorInfoFields(final boolean enabled) {
        connectorHeader.setEnabled(enabled);
        connectorText.setEditable(enabled);
        connectorText.setEnabled(enabled);
    }

    private void enableDeviceInfoFields(final boolean enabled) {
        for (Label label : deviceLabels) {
            label.setEnabled(enabled);
        }
    }

    /**
     * The disposed check lets queued runnables call relayoutForm after the view has closed.
     */
    private void layoutForm() {
        Composite formbody = scrolledForm.getBody();
        if (!formbody.isDisposed()) {
            // Passing true flushes the cached sizes, so text that the updaters changed is measured
            // again.
            formbody.layout(true);
        }
    }

    /**
     * Runs on the thread that delivers the event and compares the event object by identity with
     * the shown connector and with that connector's current device.
     */
    @Override
    public void modelUpdated(final ModelUpdatedEvent event) {
        boolean flagged = createCount != 0;
        boolean conditionFulfilled = true;
        PlatformObject object = event.getObject();
        if (object == connector) {
            if (event.isOfType(UpdateType.OBJECT_REMOVED)) {
                // The connector is removed, nothing left to show here.
                clearConnector();
                clearDevice();
                conditionFulfilled = flagged;
            }
            if (conditionFulfilled) {
                setConnector(connector);
                setDevice(connector.getConnectedDevice());
                conditionFulfilled = flagged;
            }
        }

        // connector is checked again because clearConnector may have nulled it above.
        if (conditionFulfilled && object instanceof ConnectedDevice && connector != null) {
            if (connector.getConnectedDevice() == object) {
                setDevice(device);
            }
        }
        // A ViewSyncRunnable is queued for every event, whether or not the event concerned this
        // view.
        getSite().getShell().getDisplay().asyncExec(new ViewSyncRunnable(this));
    }

    /**
     * Touches widgets directly, so it must be called on the display thread, and it requires a
     * connector to be set. It shows the reason in a dialog, restores the current name, then
     * selects from 0 to the text limit, which selects the whole text because SWT clamps the end.
     */
    protected void notifyRenameProblem(final String reason) {
        Shell parentShell = getSite().getShell();
        String message = reason;
        EmmaMessageDialog.openInformation(parentShell, Messages.ConnectorDetailsView_RenameConnector, message);
        connectorText.setText(connector.getName());
        int limit = connectorText.getTextLimit();
        connectorText.setSelection(0, limit);
    }

    /**
     * Only the first element of a structured selection matters. An empty selection gives null,
     * which fails the instanceof test, so both sections are cleared; a selection that is not
     * structured leaves the view as it is, apart from the queued refresh.
     */
    @Override
    public void selectionChanged(final IWorkbenchPart part, final ISelection selection) {
        if (selection instanceof IStructuredSelection) {
            Object obj = ((IStructuredSelection) selection).getFirstElement();
            boolean conditionFulfilled = obj instanceof ConnectorElement;
            if (conditionFulfilled) {
                ConnectorElement element = (ConnectorElement) obj;
                setConnector(element);
                ConnectedDevice conDevice = element.getConnectedDevice();
                setDevice(conDevice);
                conditionFulfilled = createCount != 0;
                if (conditionFulfilled) {
                    clearConnector();
                    clearDevice();
                }
            } else {
                clearConnector();
                clearDevice();
            }
        }
        // A ViewRefreshRunnable is queued after every selection event, structured or not.
        getSite().getShell().getDisplay().asyncExec(new ViewRefreshRunnable(this));
    }

    /**
     * Rejects null with IllegalArgumentException. Otherwise it stores the connector at once and
     * hands that same instance to the queued ElementDetailsUpdater.
     */
    protected void setConnector(final ConnectorElement connector) {
        if (connector != null) {
            this.connector = connector;

            Shell shell = getSite().getShell();
            Display asyncDisp = shell.getDisplay();
            Runnable viewUpdater = new ElementDetailsUpdater(this, connector);
            asyncDisp.asyncExec(viewUpdater);
        } else {
            throw new IllegalArgumentException(STRINGS[4]);
        }
    }

    /**
     * A null device queues the clearing task; a non-null device is stored before
     * DeviceDetailsUpdater is queued.
     */
    protected void setDevice(final ConnectedDevice device) {
        this.device = device;
        if (device == null) {
            clearDevice();
        } else {
            Shell shell = getSite().getShell();
            Display display = shell.getDisplay();
            Runnable dtls = new DeviceDetailsUpdater(this, display);
            display.asyncExec(dtls);
        }
    }

    @Override
    public void setFocus() {
        scrolledForm.setFocus();
    }

    /**
     * The package-level static accessors and setters below give the queued runnables and listeners
     * access to private widgets and state. Each call reads the field at call time.
     */
    static Text getConnectorText(final ConnectorDetailsView view) {
        return view.connectorText;
    }

    static ConnectorElement getConnector(final ConnectorDetailsView view) {
        return view.connector;
    }

    static Logger getLogger() {
        return logger;
    }

    static Label getConnectorInfo(final ConnectorDetailsView view) {
        return view.connectorInfo;
    }

    static Label getConnectorIcon(final ConnectorDetailsView view) {
        return view.connectorIcon;
    }

    static void setConnectorInfoFieldsEnabled(final ConnectorDetailsView view, final boolean enabled) {
        view.enableConnectorInfoFields(enabled);
    }

    static Label getModelValue(final ConnectorDetailsView view) {
        return view.modelValue;
    }

    static void setDetailsFilled(final ConnectorDetailsView view, final boolean filled) {
        view.detailsFilled = filled;
    }

    static Label getImeiValue(final ConnectorDetailsView view) {
        return view.imeiValue;
    }

    static Label getSoftwareValue(final ConnectorDetailsView view) {
        return view.softwareValue;
    }

    static Label getCustomizationValue(final ConnectorDetailsView view) {
        return view.customizationValue;
    }

    static Label getSoftwareRevisionValue(final ConnectorDetailsView view) {
        return view.softwareRevisionValue;
    }

    static Label getFileSystemValue(final ConnectorDetailsView view) {
        return view.fileSystemValue;
    }

    static void setDeviceInfoFieldsEnabled(final ConnectorDetailsView view, final boolean enabled) {
        view.enableDeviceInfoFields(enabled);
    }

    static Label getConnectedIcon(final ConnectorDetailsView view) {
        return view.connectedIcon;
    }

    static ConnectedDevice getDevice(final ConnectorDetailsView view) {
        return view.device;
    }

    static boolean isDetailsFilled(final ConnectorDetailsView view) {
        return view.detailsFilled;
    }

    static void relayoutForm(final ConnectorDetailsView view) {
        view.layoutForm();
    }

    /**
     * Filled in the static block; entry i holds the decoded form of encoded[i + 1].
     */
    private static final String[] STRINGS;
    /**
     * Public and mutable: createPartControl increments it only when ColoredDialog.counter is
     * non-zero, and selectionChanged and modelUpdated branch on whether it is zero.
     */
    public static int createCount;

    static {
        // The first entry is the view id, the rest form the string table.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "" };
        // There are 21 slots because the 22 encoded entries include the id entry.
        String[] strings = new String[21];
        String id = null;
        for (int number = 0; number < encoded.length; number++) {
            char[] chars = encoded[number].toCharArray();
            int length = chars.length;
            int location = 0;
            while (location < length) {
                int key;
                // The key repeats every five characters. For example, position 7 uses case 7 % 5 =
                // 2, the same key as position 2. XOR with the same key twice restores a character,
                // so one table serves both encoding and decoding.
                switch (location % 5) {
                case 0:
                    key = 98;
                    break;

                case 1:
                    key = 116;
                    break;

                case 2:
                    key = 76;
                    break;

                case 3:
                    key = 15;
                    break;

                default:
                    key = 127;
                    break;
                }

                chars[location] = (char) (chars[location] ^ key);
                location++;
            }

            // intern returns the shared canonical instance for each decoded string.
            String value = new String(chars).intern();
            // Entry 0 becomes the id, and entry n is stored at strings[n - 1].
            if (number == 0) {
                id = value;
            } else {
                strings[number - 1] = value;
            }
        }
        // The static finals are assigned once, after the loop finishes; the logger is created
        // last.
        ID = id;
        STRINGS = strings;
        logger = LoggerFactory.getLogger();
    }
}
