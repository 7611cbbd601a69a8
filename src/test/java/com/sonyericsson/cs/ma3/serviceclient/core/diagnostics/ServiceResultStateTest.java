/*
 * Feeds ServiceResultState either a service result or an error code and checks which exception
 * rethrow raises. The session proxy's retry count is fixed per test, and its setters record what
 * they are given. The recorded values show the codes the state hands to the session along the way.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.diagnostics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.fc.domain.processing.HardwareProcessingException;
import com.sonyericsson.cs.ma.fc.domain.processing.PermissionProcessingException;
import com.sonyericsson.cs.ma.fc.domain.processing.ProcessingException;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSession;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * How a service ended becomes what the run reports: nothing on success, the matching failure otherwise,
 * with the error code handed to the device session.
 */
class ServiceResultStateTest {

    private final List<Object> codes = new ArrayList<Object>();

    private DeviceSession session(final int retryCount) {
        // getRetryCount returns the count given here, any setter appends its first argument to
        // codes, and every other call gets null.
        return (DeviceSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {DeviceSession.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getRetryCount")) {
                        return Integer.valueOf(retryCount);
                    }
                    if (method.getName().startsWith("set")) {
                        codes.add(args[0]);
                    }
                    return null;
                });
    }

    private void rethrow(final ServiceResultType type) throws Exception {
        // Each call builds a fresh state on a session reporting no retries, so no result carries
        // over between calls.
        ServiceResultState state = new ServiceResultState(session(0));
        state.setResult(new ServiceResult(type, "ended", null));
        state.rethrow();
    }

    @Test
    void eachEndOfAServiceBecomesItsFailure() throws Exception {
        rethrow(ServiceResultType.SUCCESSFUL);
        assertThrows(UserCanceledException.class, () -> rethrow(ServiceResultType.USER_CANCELED));
        assertThrows(PermissionProcessingException.class, () -> rethrow(ServiceResultType.NOT_APPLICABLE));
        assertThrows(HardwareProcessingException.class, () -> rethrow(ServiceResultType.HARDWARE_CORRUPT));
        // A failed service surfaces as a plain ProcessingException whose message is the result's
        // text.
        ProcessingException failed = assertThrows(ProcessingException.class, () -> rethrow(ServiceResultType.SERVICE_FAILED));
        assertEquals("ended", failed.getMessage());
        // The first three values the session's setters received, in call order, are 0, 6 and 11.
        assertEquals(List.of(0, 6, 11), codes.subList(0, 3));
    }

    @Test
    void withoutAServiceResultTheErrorCodeAndRetriesDecide() throws Exception {
        ServiceResultState done = new ServiceResultState(session(0));
        done.setError(-38, "injection failed", null);
        // With no retries reported, the error code alone throws nothing.
        done.rethrow();

        ServiceResultState failing = new ServiceResultState(session(2));
        failing.setError(-38, "injection failed", null);
        // With two retries reported, the same code makes rethrow fail, with the error text as its
        // message.
        assertEquals("injection failed", assertThrows(ProcessingException.class, failing::rethrow).getMessage());
        // Across both states exactly two values were recorded, and both are -38.
        assertEquals(List.of(-38, -38), codes);

        // A state that was given neither a result nor an error fails when rethrown.
        assertThrows(ProcessingException.class, new ServiceResultState(session(0))::rethrow);
    }
}
