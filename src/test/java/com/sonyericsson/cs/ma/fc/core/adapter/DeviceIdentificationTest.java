package com.sonyericsson.cs.ma.fc.core.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.generic.progress.SilentProgressMonitor;
import com.sonyericsson.cs.ma.fc.core.adapter.CoreFramework.Phone;
import com.sonyericsson.cs.ma.fc.core.adapter.dispatch.DeviceTracker;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector.ConnectorRegistry;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.EquipmentSession;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.SessionRegistry;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionState;
import com.sonyericsson.cs.ma.fc.domain.state.DeviceState;
import com.sonyericsson.cs.ma.profile.error.ProfileException;

import java.io.IOException;

import org.junit.jupiter.api.Test;

/**
 * Tracking and identifying a device through the core's chain as the core adapter joins it: the tracker the
 * device manager adapter makes over the core's session listener starts a session for a device that turns up;
 * the session prepares the device's identification runner, offers the device unit's session, runs the
 * identification when the client asks for it and then waits for a service to be chosen; the device's removal
 * ends it and forgets the unit.
 */
class DeviceIdentificationTest {

    private final ConnectorRegistry connectors = new ConnectorRegistry(Runnable::run);
    private final SessionRegistry sessions = new SessionRegistry(Runnable::run);

    /** Hands a phone to the tracker and waits for its device unit's session. */
    private EquipmentSession connect(final DeviceTracker tracker, final Phone phone) throws InterruptedException {
        tracker.deviceAdded(phone);
        EquipmentSession session = null;
        for (int i = 0; i < 500 && session == null; i++) {
            Thread.sleep(10);
            session = sessions.getSession(phone);
        }
        return session;
    }

    @Test
    void aDeviceThatTurnsUpIsIdentifiedInItsSessionAndForgottenWhenRemoved() throws Exception {
        DeviceSessionListener listener = new DeviceSessionListener(connectors, sessions);
        DeviceTracker tracker = new DeviceTracker(listener);
        Phone phone = new Phone(null);
        try {
            EquipmentSession session = connect(tracker, phone);
            assertEquals(1, connectors.getConnectors().size());

            DeviceState identity = session.identify(new SilentProgressMonitor());

            assertSame(phone.getActiveCommunicationChannel(), phone.identifiedOver.get());
            assertTrue(identity.isAvailable());
            assertSame(identity, session.getUnit().getIdentity());
            assertEquals(SessionState.IDENTIFIED, session.getState());

            tracker.deviceRemoved(phone);

            assertNull(sessions.getSession(phone));
            assertTrue(sessions.getDeviceUnits().isEmpty());
        } finally {
            listener.unregister();
        }
    }

    @Test
    void aFailedIdentificationIsReportedAndEndsTheSession() throws Exception {
        DeviceSessionListener listener = new DeviceSessionListener(connectors, sessions);
        DeviceTracker tracker = new DeviceTracker(listener);
        Phone phone = new Phone(new IOException("no answer"));
        try {
            EquipmentSession session = connect(tracker, phone);

            assertThrows(ProfileException.class, () -> session.identify(new SilentProgressMonitor()));

            assertEquals(SessionState.FAILED, session.getState());
            assertFalse(session.getUnit().getIdentity().isAvailable());
            assertThrows(ProfileException.class, () -> session.identify(new SilentProgressMonitor()));
            tracker.deviceRemoved(phone);
            assertNull(sessions.getSession(phone));
        } finally {
            listener.unregister();
        }
    }
}
