/*
 * Read-only description of a unit. It holds a DeviceHandle, a product, a set of display Resource
 * values (icon, image, label, title, subtitle, description, thumbnail, help URL and details) and a
 * settings set. It also holds the serial number, firmware and model strings, a size and several
 * status flags.
 */
package com.sonyericsson.cs.ma3.core.equipment.unit;

import com.sonyericsson.cs.ma.device.connection.DeviceHandle;

public interface UnitDescriptor {
    DeviceHandle getHandle();

    com.sonyericsson.cs.ma.fc.domain.product.Product getProduct();

    com.sonyericsson.cs.ma3.core.resource.content.Resource getIcon();

    com.sonyericsson.cs.ma3.core.resource.content.Resource getImage();

    UnitSettingsSet getSettings();

    com.sonyericsson.cs.ma3.core.resource.content.Resource getLabel();

    com.sonyericsson.cs.ma3.core.resource.content.Resource getTitle();

    com.sonyericsson.cs.ma3.core.resource.content.Resource getSubtitle();

    com.sonyericsson.cs.ma3.core.resource.content.Resource getDescription();

    com.sonyericsson.cs.ma3.core.resource.content.Resource getThumbnail();

    String getSerialNumber();

    String getFirmwareVersion();

    com.sonyericsson.cs.ma3.core.resource.content.Resource getHelpUrl();

    com.sonyericsson.cs.ma3.core.resource.content.Resource getDetails();

    String getModel();

    long getSize();

    boolean isConnected();

    boolean isSupported();

    boolean isLocked();

    boolean isRemovable();

    /**
     * Returns a boxed Boolean, unlike the primitive flags above. The type therefore admits null,
     * and callers that unbox it must allow for that.
     */
    Boolean isActive();
}
