package com.sonyericsson.cs.ma3.serviceclient.core.tools.zip;

import com.sonyericsson.cs.ma.tess.api.ServiceRuntimeException;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma3.secs.SECSService;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionContext;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

/**
 * Makes sure the activation dongle can be used before an activation service starts on the device of a session:
 * the SECS service that speaks to the dongle must be registered. Without it the activation stops here.
 */
public class DongleReadinessChecker {

    private final DeviceSessionContext context;

    /**
     * @param context the session the activation runs in
     */
    public DongleReadinessChecker(final DeviceSessionContext context) {
        this.context = context;
    }

    /**
     * @throws ServiceRuntimeException (no activation dongle) if no SECS service is registered
     */
    public void ensureDongleReady() throws ServiceRuntimeException {
        Bundle bundle = FrameworkUtil.getBundle(DongleReadinessChecker.class);
        BundleContext bundleContext = bundle == null ? null : bundle.getBundleContext();
        if (bundleContext == null || bundleContext.getServiceReference(SECSService.class.getName()) == null) {
            throw new ServiceRuntimeException(ServiceResultType.NO_ACTIVATION_DONGLE,
                    CoreMessages.TessExecution_DongleMissing, null);
        }
    }
}
