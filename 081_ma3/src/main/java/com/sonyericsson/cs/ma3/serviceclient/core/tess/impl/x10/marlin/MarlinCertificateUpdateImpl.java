package com.sonyericsson.cs.ma3.serviceclient.core.tess.impl.x10.marlin;

import com.sonyericsson.cs.ma.domain.product.IMEI;
import com.sonyericsson.cs.ma.tess.api.x10.MarlinCertificateUpdate;

/**
 * The Marlin certificate update a TESS service is given, for the device with the IMEI of the session.
 */
public class MarlinCertificateUpdateImpl implements MarlinCertificateUpdate {

    private final IMEI imei;

    public MarlinCertificateUpdateImpl(final IMEI imei) {
        this.imei = imei;
    }
}
