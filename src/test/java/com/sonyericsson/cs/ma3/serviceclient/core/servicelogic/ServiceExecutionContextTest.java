/*
 * Builds a ServiceExecutionContext from a ServiceConfig whose Device and DeviceSessionContext are
 * dynamic proxies, from ExecutionSettings that return every default, and from a progress monitor
 * with a total. One test checks that a ticker in the logic's own units moves the run's monitor in
 * proportion. The other checks that connection state, the CDA software number, identifiers and
 * properties come from the config and the settings.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.servicelogic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.device.servicelogic.ProgressUnit;
import com.sonyericsson.cs.device.servicelogic.TickListener;
import com.sonyericsson.cs.generic.progress.DefaultProgressMonitor;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.fc.domain.execution.ExecutionSettings;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DeviceUpdateContext;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionContext;
import com.sonyericsson.cs.ma3.serviceclient.core.service.config.ServiceConfig;

import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * The context a service logic of a bundle runs in: its progress in its own units reaches the run's monitor, and it
 * sees the device's connection and what the identification found.
 */
class ServiceExecutionContextTest {

    /**
     * Read by the device proxy on every isConnected call, so changing it changes the context's
     * answer without rebuilding anything.
     */
    private boolean connected = true;

    /**
     * Returned by the session proxy's getCdaSoftwareInfo. The test sets its software number before
     * building the context.
     */
    private final DataStatisticExecution.DeviceSoftwareInfo cda =
            new DataStatisticExecution.DeviceSoftwareInfo(1, "CDA", DeviceUpdateContext.BEFORE);

    @Test
    void progressInTheLogicsUnitsReachesTheRunsMonitor() {
        DefaultProgressMonitor monitor = new DefaultProgressMonitor();
        // The monitor and the context both get a total of 100.
        monitor.beginTask("", 100, false);
        ServiceExecutionContext context = new ServiceExecutionContext(config(), settings(), monitor, 100);

        // Maps 10 logic units onto 50 monitor units. tick(5) is half of 10, so it adds 25.
        TickListener transfer = context.createTicker(ProgressUnit.PERCENT_OF_FILE_TRANSFER, 50, 10);
        transfer.tick(5);
        assertEquals(25, monitor.getTotalWorked());
        // end(10) takes the ticker to its full 50 units.
        transfer.end(10);
        assertEquals(50, monitor.getTotalWorked());
    }

    @Test
    void theLogicSeesTheDeviceAndItsIdentification() {
        cda.setSwNumber("1234-5678");
        ServiceExecutionContext context = new ServiceExecutionContext(config(), settings(), new DefaultProgressMonitor(), 1);

        assertTrue(context.isConnected());
        connected = false;
        assertFalse(context.isConnected());
        // The CDA value is the number set on cda above, reached through the session proxy.
        assertEquals("1234-5678", context.getIdentificationResult().getCDA());
        // The config answers "R1" for the "release" category, both by value and in its identifier
        // list.
        assertEquals("R1", context.getIdentificationResult().getIdentifier("release"));
        // The config's getValue returns null and the settings' getString returns the default, so
        // "fallback" comes back.
        assertEquals("fallback", context.getProperty("retries", "fallback"));
    }

    private ServiceConfig config() {
        // The proxy answers only isConnected and returns null for everything else. A call to any
        // other member returning a primitive would fail on unboxing.
        Device device = (Device) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Device.class},
                (proxy, method, args) -> "isConnected".equals(method.getName()) ? Boolean.valueOf(connected) : null);
        // Only getTimestamp (1) and getCdaSoftwareInfo (cda) are answered; every other member
        // returns null.
        DeviceSessionContext session = (DeviceSessionContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {DeviceSessionContext.class},
                (proxy, method, args) -> "getTimestamp".equals(method.getName()) ? Long.valueOf(1L)
                        : "getCdaSoftwareInfo".equals(method.getName()) ? cda : null);
        return new ServiceConfig() {
            @Override
            public Device getDevice() {
                return device;
            }

            @Override
            public DeviceSessionContext getSessionContext() {
                return session;
            }

            @Override
            public String getValue(final String name) {
                return null;
            }

            @Override
            public String getIdentifierValue(final String identifierCategory) {
                // Only the "release" category has a value.
                return "release".equals(identifierCategory) ? "R1" : null;
            }

            @Override
            public Collection<Identifier> getIdentifiers() {
                return Collections.singletonList(new Identifier("release", "R1"));
            }
        };
    }

    private static ExecutionSettings settings() {
        return new ExecutionSettings() {
            @Override
            public void addMessage(final String message) {
            }

            @Override
            public String getString(final String qualifier, final String key, final String defaultValue) {
                // Returns the caller's default for every qualifier and key.
                return defaultValue;
            }

            @Override
            public ProgressMonitor createMonitor() {
                return new DefaultProgressMonitor();
            }
        };
    }
}
