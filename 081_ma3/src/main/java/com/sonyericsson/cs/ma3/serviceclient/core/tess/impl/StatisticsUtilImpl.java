/*
 * Writes the software a TESS service found on the device after an update into the per-component
 * software info of the session.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.tess.impl;

import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DeviceUpdateContext;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionContext;

/**
 * The statistics a TESS service records for the device session: the software found after an update.
 */
public class StatisticsUtilImpl implements StatisticsUtil {

    private final DeviceSessionContext context;

    public StatisticsUtilImpl(final DeviceSessionContext context) {
        this.context = context;
    }

    @Override
    public void storeSoftwareAfter(final SoftwareComponent component, final String name, final String version) {
        // The component's ordinal picks the slot, so reordering the SoftwareComponent constants
        // moves values to other slots.
        DataStatisticExecution.DeviceSoftwareInfo info =
                context.getSoftwareInfoAt(component.ordinal(), DeviceUpdateContext.AFTER);
        // The info object is changed in place: name goes to the software number, version to the
        // version.
        info.setSwNumber(name);
        info.setSwVersion(version);
    }
}
