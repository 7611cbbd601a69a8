package com.sonyericsson.cs.ma.tess.api.device;

/**
 * What the identification found out about the device, as a service sees it.
 */
public interface IdentificationResult {

    /**
     * @return the CDA (customization) number of the device.
     */
    String getCDA();

    /**
     * @return the color of the device.
     */
    Color getColor();

    /**
     * @param name the identifier name.
     * @return the identifier value, or null.
     */
    String getIdentifier(String name);
}
