package com.sonyericsson.cs.ma3.serviceclient.core.tess.impl;

import com.sonyericsson.cs.ma.domain.device.DeviceID;
import com.sonyericsson.cs.ma.domain.product.IMEI;
import com.sonyericsson.cs.ma.tess.api.device.Color;
import com.sonyericsson.cs.ma.tess.api.device.IdentificationResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DeviceUpdateContext;
import com.sonyericsson.cs.ma3.serviceclient.core.service.config.ServiceConfig;
import com.sonyericsson.cs.ma3.serviceclient.core.transactionid.DeviceIdentity;

/**
 * What the identification found out about the device of the session, as a TESS service sees it: the IMEI as the
 * SECS transaction id reads it, the CDA the identification recorded in the session before the update, the other
 * identifiers by their names.
 */
public class IdentificationResultImpl implements IdentificationResult {

    /** The name the colour identifier is held under: not in the code; like the other hidden names it stays blank. */
    private static final String COLOR = "";

    private final ServiceConfig session;

    public IdentificationResultImpl(final ServiceConfig session) {
        this.session = session;
    }

    /**
     * @return the IMEI of the device, or null if the device has none
     */
    public String getIMEI() {
        DeviceIdentity identity = DeviceIdentity.fromDeviceInfo(session);
        DeviceID<?> id = identity == null ? null : identity.getDeviceId();
        return id instanceof IMEI ? id.toString() : null;
    }

    @Override
    public String getCDA() {
        return session.getSessionContext().getCdaSoftwareInfo(1, DeviceUpdateContext.BEFORE).getSwNumber();
    }

    @Override
    public Color getColor() {
        String name = getIdentifier(COLOR);
        return new Color(name == null ? "" : name);
    }

    @Override
    public String getIdentifier(final String name) {
        return session.getIdentifierValue(name);
    }
}
