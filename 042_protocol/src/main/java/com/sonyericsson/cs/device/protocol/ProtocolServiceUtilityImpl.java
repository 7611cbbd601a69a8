package com.sonyericsson.cs.device.protocol;

import org.osgi.framework.BundleContext;

/**
 * The protocol service utility under the name some callers use.
 */
public class ProtocolServiceUtilityImpl extends ProtocolServiceUtility {

    public ProtocolServiceUtilityImpl(BundleContext bundleContext) {
        super(bundleContext);
    }
}
