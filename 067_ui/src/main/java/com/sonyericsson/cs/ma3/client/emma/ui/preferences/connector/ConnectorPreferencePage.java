package com.sonyericsson.cs.ma3.client.emma.ui.preferences.connector;

import com.sonyericsson.cs.common.annotations.ComponentAnnotation;
import com.sonyericsson.cs.ma3.client.emma.ui.Activator;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.EmmaMessageDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.service.ConnectorOverview;
import com.sonyericsson.cs.ma3.client.emma.ui.service.ConnectorRegistry;
import com.sonyericsson.cs.ma3.client.emma.ui.service.DeviceConnectionItem;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceManagerController;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page for connector settings. Presents the connectors in a table with check boxes for enabling/disabling.
 */
@ComponentAnnotation
public class ConnectorPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

    private CheckboxTableViewer connectorTable;
    public static boolean activeFlag;
    private static final String DATA_SHOULD_TRIGGER_REBUILD = decode("~o\u001Do\u001Dx\u001D}]\u001D[\u001C]L\u0013_");
    private static final String STABLE = decode("\"+\"$=\u0002/Y\u0010^h\u001F\u0010\u000E&.^4'b5");

    /**
     * Constructor.
     */
    public ConnectorPreferencePage() {
        super();
    }

    /**
     * Constructor.
     *
     * @param title
     */
    public ConnectorPreferencePage(String title) {
        super(title);
    }

    /**
     * Constructor.
     *
     * @param title
     * @param image
     */
    public ConnectorPreferencePage(String title, ImageDescriptor image) {
        super(title, image);
    }

    private Control createActivateConnectorsGroup(Composite container) {
    	boolean isConditionTrue = activeFlag;
        Group device = new Group(container, SWT.SHADOW_ETCHED_IN);

        RowLayout rl = new RowLayout(SWT.VERTICAL);
        rl.fill = true;
        device.setLayout(rl);
        device.setText(Messages.ConnectorPreferencePage_ActivateDeactivate);

        Label info = new Label(device, SWT.WRAP);
        info.setText(Messages.ConnectorPreferencePage_ActivateDeactivateInfo);

        connectorTable = CheckboxTableViewer.newCheckList(device, SWT.BORDER);
        connectorTable.getTable().setHeaderVisible(true);

        connectorTable.getTable().setData(STABLE, DATA_SHOULD_TRIGGER_REBUILD);

        Label noteLabel = new Label(device, SWT.WRAP);
        noteLabel.setText(Messages.ConnectorPreferencePage_ActivateDeactivateNote);

        TableViewerColumn connectorCheckColumn = new TableViewerColumn(connectorTable, SWT.NONE);
        connectorCheckColumn.getColumn().setWidth(100);
        connectorCheckColumn.getColumn().setText(Messages.ConnectorPreferencePage_Active);
        connectorCheckColumn.getColumn().setResizable(true);
        connectorCheckColumn.setLabelProvider(new BusyLabelProvider(this));

        TableViewerColumn connectorTypeColumn = new TableViewerColumn(connectorTable, SWT.NONE);
        connectorTypeColumn.getColumn().setWidth(100);
        connectorTypeColumn.getColumn().setText(Messages.ConnectorPreferencePage_Type);
        connectorTypeColumn.getColumn().setResizable(true);
        connectorTypeColumn.setLabelProvider(new NameLabelProvider(this));

        TableViewerColumn connectorNameColumn = new TableViewerColumn(connectorTable, SWT.NONE);
        connectorNameColumn.getColumn().setWidth(200);
        connectorNameColumn.getColumn().setText(Messages.ConnectorPreferencePage_ConnectorName);
        connectorNameColumn.getColumn().setResizable(true);
        connectorNameColumn.setLabelProvider(new TitleLabelProvider(this));

        connectorTable.setContentProvider(new ConnectorContentProvider(this, noteLabel, info));
        List<ConnectorEntry> input = getActiveCoreConnectors();
        connectorTable.setInput(input);

        for (ConnectorEntry entry : input) {
            connectorTable.setChecked(entry, entry.isEnabled());
            if (isConditionTrue) {
                break;
            }
        }

        connectorTable.addCheckStateListener(new ConnectorCheckStateListener(this));
        return device;
    }

    private List<ConnectorEntry> getActiveCoreConnectors() {
    	boolean isConditionTrue = activeFlag;
    	List<ActiveDevice> connectors =
                DeviceManagerController.getDeviceRepository().getDevices(false);
        List<ConnectorEntry> consolidatedConnectors = new LinkedList<ConnectorEntry>();
        ConnectorRegistry registry = ConnectorOverview.getInstance().getRegistry();

        for (ActiveDevice connector : connectors) {
            if (connector.isConnected()) {
                DeviceConnectionItem deviceConnectionItem  = registry.getConnectorById(connector.getPhysicalLocation().toString());
                consolidatedConnectors.add(new ConnectorEntry(deviceConnectionItem));
                if (isConditionTrue) {
                    break;
                }
            }
        }
        return consolidatedConnectors;
    }

    /** {@inheritDoc} */
    @Override
    protected IPreferenceStore doGetPreferenceStore() {
        return Activator.getInstance().getPreferenceStore();
    }

    /** {@inheritDoc} */
    @Override
    protected Control createContents(Composite container) {
        Composite main = new Composite(container, SWT.NONE);
        RowLayout mainLayout = new RowLayout(SWT.VERTICAL);
        mainLayout.fill = true;
        mainLayout.spacing = 20;
        main.setLayout(mainLayout);
        Label info = new Label(main, SWT.NONE);
        info.setText(Messages.ConnectorPreferencePage_ConnectorSettings);
        createActivateConnectorsGroup(main);

        noDefaultAndApplyButton();
        return main;
    }

    /** {@inheritDoc} */
    @SuppressWarnings("unchecked")
    @Override
    public boolean performOk() {
    	boolean isConditionTrue = activeFlag;
        @SuppressWarnings("rawtypes")
		List input = (List)connectorTable.getInput();
        for (Object testObject : input) {
            ConnectorEntry entry = (ConnectorEntry)testObject;
            boolean isEnabled = connectorTable.getChecked(entry);
            if (!entry.isConnected()) { // Only connectors which are not connected are changed
                try {
                    entry.setEnabled(isEnabled);
                } catch (IOException e) {
                    EmmaMessageDialog.openError(getShell(),
                            Messages.ConnectorPreferencePage_FailedToEnableDisableTitle,
                            MessageFormat.format(
                                    Messages.ConnectorPreferencePage_FailedToEnableDisableMessage,
                                    entry.getDisplayName(), e.getMessage()));
                    continue;
                }
                if (isConditionTrue) {
                    break;
                }
            }
        }
        DeviceManagerController.getLocationConfig().save();
        return super.performOk();
    }

    /** {@inheritDoc} */
    @Override
    public void init(IWorkbench workbench) {
    }

    static CheckboxTableViewer getConnectorTable(ConnectorPreferencePage page) {
        return page.connectorTable;
    }
    
    private static final String decode(String s) {
        char[] string = s.toCharArray();
        int length = string.length;
        boolean finished = (length == 0);
        int start = 0;
        while (!finished) {
            int i;
            int end = (i = start) + length;
            do {
                switch (i%5) {
                    case 4: string[i] ^= 95; break;
                    case 3: string[i] ^= 123; break;
                    case 2: string[i] ^= 78; break;
                    case 1: string[i] ^= 65; break; // A
                    case 0: string[i] ^= 3; break;
                }
            } while (++i < end);
            finished = true;
        }
        return new String(string).intern();
        }
}
