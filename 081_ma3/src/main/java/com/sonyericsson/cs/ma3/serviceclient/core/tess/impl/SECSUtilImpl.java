package com.sonyericsson.cs.ma3.serviceclient.core.tess.impl;

import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionContext;
import com.sonyericsson.cs.ma.tess.api.secs.SECSUtil;

/**
 * The SECS helper a TESS service is given, for the device session.
 */
public class SECSUtilImpl implements SECSUtil {

    private final DeviceSessionContext context;

    public SECSUtilImpl(final DeviceSessionContext context) {
        this.context = context;
    }
}
