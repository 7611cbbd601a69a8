package com.sonyericsson.cs.ma.fc.domain.info;

import com.sonyericsson.cs.ma.domain.device.DeviceID;
import com.sonyericsson.cs.ma.domain.product.ProductType;
import com.sonyericsson.cs.ma.domain.version.Version;
import com.sonyericsson.cs.ma.fc.domain.product.ProductNames;

/**
 * The device information.
 */
public interface ProductInfo
{
    /**
     * Gets the device id.
     * @return the device id.
     */
    public DeviceID<?> getDeviceId();

    /**
     * Gets product name(s).
     * @return The information for the product.
     */
    public ProductNames getProduct();

    /**
     * Gets the firmware revision.
     * @return The firmware revision.
     */
    public Version getFirmwareVersion();

    /**
     * Gets the hardware revision.
     * @return The hardware revision.
     */
    public Version getHardwareVersion();

    /**
     * Gets the connection type.
     * @return The connection type.
     */
    public ConnectionType getConnectionType();

    /**
     * Gets the software revision.
     * @return The software revision.
     */
    public Version getSoftwareVersion();

    /**
     * Gets the build revision.
     * @return The build revision.
     */
    public Version getBuildVersion();

    /**
     * Gets the release revision.
     * @return The release revision.
     */
    public Version getReleaseVersion();

    /**
     * Gets the core revision.
     * @return The core revision.
     */
    public Version getCoreVersion();

    /**
     * Gets the revision revision.
     * @return The revision revision.
     */
    public Version getRevisionVersion();

    /**
     * Gets the product name.
     * @return The product name.
     */
    public String getProductName();

    /**
     * Gets the product code.
     * @return The product code.
     */
    public String getProductCode();

    /**
     * Gets the minimum version.
     * @return The minimum version.
     */
    public Version getMinimumVersion();
    /**
     * Gets the maximum version.
     * @return The maximum version.
     */
    public Version getMaximumVersion();
    /**
     * Gets the display product name.
     * @return The product display name.
     */
    public String getDisplayLabel();
    /**
     *
     * @return true if the ProductInfo is a supported product
     */
    public boolean isSupported();
    /**
     *
     * @return false if the product is disabled,
     *         otherwise true
     */
    public boolean isEnabled();
    /**
     * Gets an optional flag.
     * @return the flag value.
     */
    public Boolean getOptionalFlag();
    /**
     * Gets another optional flag.
     * @return the flag value.
     */
    public Boolean getOtherFlag();
    /**
     * Gets the product class type.
     * @return The product class type.
     */
    public ProductType getProductType();
    /**
     * Gets the device availability status.
     * @return true if the device is available,
     *         otherwise false
     */
    public boolean isAvailable();
}
