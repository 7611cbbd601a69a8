/*
 * One connector slot in the UI model, with its id, display name, enabled state and two integer
 * type codes, an optional attached ConnectedDevice and an auto-service-selection binding.
 * loadModel rebuilds an instance from an IMemento, and saveModel writes the same keys back.
 * Attaching a device overwrites contactType with the device's type, so isBluetooth and isMISLeft
 * depend on what is attached. The connector's id never changes, while its name, enabled state and
 * contact type can change after construction.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.model;

import com.sonyericsson.cs.common.annotations.ComponentAnnotation;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.client.emma.ui.ErrorCode;
import com.sonyericsson.cs.ma3.client.emma.ui.MementoUtil;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ColoredDialog;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.ui.IMemento;

@ComponentAnnotation
public class ConnectorElement
extends PlatformObject
{
    private static Logger logger;

    /**
     * Mutable: set by the constructor, setContactType and setConnectedDevice, and read by
     * isBluetooth, isMISLeft, getConnectorTypeName and saveModel.
     */
    private int contactType;
    private int connectorDeviceType;
    private String name;
    private final String connectorId;
    /**
     * Null when nothing is attached; hasConnectedDevice tests exactly this.
     */
    private ConnectedDevice connectedDevice;
    private DomainScriptBinding autoServiceSelectionConfig;
    private ItemDetails lastExecutedService;
    private boolean enabled;
    public static boolean debugFlag;
    protected static final String nameKey;
    protected static final String connectorIdKey;
    protected static final String enabledKey;
    protected static final String connectorDeviceTypeKey;
    protected static final String contactTypeKey;

    private static final String[] strings;

    static
    {
        nameKey = "";
        connectorIdKey = "";
        enabledKey = "";
        connectorDeviceTypeKey = "";
        contactTypeKey = "";
        strings = new String[] { "", "" };
        logger = LoggerFactory.getLogger();
    }

    public ConnectorElement(String connectorId, String name, int contactType, int connectorDeviceType)
    {
        this.name = name;
        this.connectorId = connectorId;

        this.contactType = contactType;
        this.connectorDeviceType = connectorDeviceType;
        // New connectors start with a default binding; loadModel replaces it through the private
        // setter with one read from the memento.
        this.autoServiceSelectionConfig = new DomainScriptBinding();
        this.enabled = true;
    }

    public DomainScriptBinding getAutoServiceSelectionConfig()
    {
        return this.autoServiceSelectionConfig;
    }

    private void setAutoServiceSelectionConfig(DomainScriptBinding binding)
    {
        this.autoServiceSelectionConfig = binding;
    }

    public boolean isEnabled()
    {
        return this.enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public String getName() {
        return this.name;
    }

    public ConnectedDevice getConnectedDevice() {
        return this.connectedDevice;
    }

    public boolean hasConnectedDevice() {
        if (this.connectedDevice != null) {
            return true;
        }
        return false;
    }

    /**
     * Passing null detaches the device but leaves contactType at the last attached device's type.
     */
    public void setConnectedDevice(ConnectedDevice connectedDevice)
    {
        this.connectedDevice = connectedDevice;

        if (this.connectedDevice != null)
        {
            this.contactType = this.connectedDevice.getType();
        }
    }

    @Override
    public String toString() {
        return this.name + strings[1] + this.connectorId;
    }

    public String getConnectorId()
    {
        return this.connectorId;
    }

    public String getConnectorTypeName()
    {
        // The label is derived from both type codes, so it changes when an attached device changes
        // contactType.
        return ModelUtil.getDeviceLabel(getConnectorDeviceType(), getContactType());
    }

    public void setLastExecutedService(ItemDetails lastExecutedService)
    {
        this.lastExecutedService = lastExecutedService;
    }

    public ItemDetails getLastExecutedService()
    {
        return this.lastExecutedService;
    }

    public int getContactType()
    {
        return this.contactType;
    }

    public int getConnectorDeviceType()
    {
        return this.connectorDeviceType;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Reads whichever binding is current, so after loadModel it reflects the loaded configuration.
     */
    public boolean isAutoServiceSelectionEnabled()
    {
        return this.autoServiceSelectionConfig.isEnabled();
    }

    public boolean isBluetooth()
    {
        if (this.contactType == 7) {
            return true;
        }
        return false;
    }

    public boolean isUSBCable() {
        if (this.connectorDeviceType == 3) {
            return true;
        }
        return false;
    }

    public boolean isMIS() {
        if (this.connectorDeviceType == 4) {
            return true;
        }
        return false;
    }

    /**
     * Needs both conditions: for example, connectorDeviceType 4 with contactType 7 gives true, but
     * with contactType 11 it gives false, and any connectorDeviceType other than 4 gives false.
     */
    public boolean isMISLeft() {
        if ((isMIS()) && (this.contactType != 11)) {
            return true;
        }
        return false;
    }

    public void setContactType(int contactFormfactor) {
        this.contactType = contactFormfactor;
    }

    /**
     * Returns null, after logging the memento, when the id or name is missing or either type code
     * is absent; callers must handle a null result.
     */
    public static ConnectorElement loadModel(IMemento memento)
    {
        boolean flag = ConnectorElement.debugFlag;
        String connectorId = memento.getString(connectorIdKey);
        String name = memento.getString(nameKey);

        // -1 doubles as the "absent" marker, so a stored value of -1 is rejected just like a
        // missing one.
        int contactType = MementoUtil.readInt(memento, contactTypeKey, -1);
        int connectorDeviceType = MementoUtil.readInt(memento, connectorDeviceTypeKey, -1);
        // Boolean.parseBoolean returns false for null or any text other than "true", so a missing
        // enabled entry loads as disabled.
        boolean enabled = Boolean.parseBoolean(memento.getString(enabledKey));
        ConnectorElement element = null;
        if ((connectorId == null) || (name == null) || (contactType == -1) || (connectorDeviceType == -1))
        {
            logger.error(ErrorCode.EC_B1_011, new StringBuilder(strings[0]).append(memento.toString())
                    .toString());
        }
        else
        {
            element = new ConnectorElement(connectorId, name, contactType, connectorDeviceType);
            element.setEnabled(enabled);
            // The binding is read from the same memento node as the connector's own keys.
            element.setAutoServiceSelectionConfig(DomainScriptBinding.load(memento));
        }

        if (ColoredDialog.counter != 0) {
            ConnectorElement.debugFlag = !flag;
        }
        return element;
    }

    /**
     * Writes every key loadModel requires, so a saved element loads back with the same id, name,
     * type codes, enabled state and binding.
     */
    public void saveModel(IMemento memento)
    {
        memento.putString(connectorIdKey, this.connectorId);
        memento.putString(nameKey, this.name);
        memento.putInteger(contactTypeKey, this.contactType);
        memento.putInteger(connectorDeviceTypeKey, this.connectorDeviceType);
        // Stores "true" or "false", which Boolean.parseBoolean in loadModel reads back.
        memento.putString(enabledKey, new Boolean(this.enabled).toString());
        this.autoServiceSelectionConfig.save(memento);
    }

}
