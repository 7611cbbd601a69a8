/*
 * NativeStandIn subclasses SECSNativeAPI and overrides its protected native calls, so a session
 * created from it needs no native library. The test checks that step one and step three receive
 * handle 7 and that an exception inside a step reaches the caller as SecsOperationException. It
 * also checks that release passes handle 7 to SGNReleaseHandle, after which a further step throws
 * IllegalStateException. A plain NativeSecsService fails createSession with
 * SecsOperationException.
 */
package com.sonyericsson.cs.ma3.secs.internal.security;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma3.secs.SecsOperationException;
import com.sonyericsson.cs.ma3.secs.SecsSession;
import com.sonyericsson.cs.ma3.secs.internal.data.SecsData;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The SECS bundle's security exchange: step one, step three and release on a native session handle, here against
 * a stand-in for the native library (this test's subclass answers the native calls).
 */
class SecsExchangeTest {

    /** Stand-in for the native library: a handle per session, step data made from what it is given. */
    static class NativeStandIn extends SECSNativeAPI {
        /**
         * Records each handle given to SGNReleaseHandle, so the test sees which handle was
         * released and how many times.
         */
        final List<Integer> released = new ArrayList<>();

        NativeStandIn() {
            // The constructor gets null; none of the overriding methods uses it.
            super(null);
        }

        @Override
        protected int SGNGetHandle(SECSDllLogger logger) {
            return 7;
        }

        @Override
        protected SecsData SGNGetStepOneDataVer2(String unitIdentifier, String staticRefId, int handle,
                SECSDllLogger logger) {
            // Step-one data joins its inputs with slashes, so the bytes of unit1/ref9/7 show that
            // unit, reference and handle 7 all reached the call.
            return new SecsData("cert", (unitIdentifier + "/" + staticRefId + "/" + handle).getBytes());
        }

        @Override
        protected SecsData SGNExecuteStepThree(byte[] stepTwoBytes, int handle, SECSDllLogger logger) {
            // Empty step-two data throws IllegalArgumentException here, and the session passes it
            // on as SecsOperationException.
            if (stepTwoBytes.length == 0) {
                throw new IllegalArgumentException("no step two data");
            }
            // The answer is the handle followed by the first step-two byte, so input {42} gives
            // {7, 42}.
            return new SecsData("cert", new byte[] { (byte) handle, stepTwoBytes[0] });
        }

        @Override
        protected void SGNReleaseHandle(int handle, SECSDllLogger logger) {
            released.add(handle);
        }
    }

    @Test
    void sessionRunsTheStepsOnItsHandleUntilReleased() throws Exception {
        NativeStandIn api = new NativeStandIn();
        SecsSession session = api.createSession();

        assertArrayEquals("unit1/ref9/7".getBytes(), session.stepOneWithKey("unit1", "ref9"));
        assertArrayEquals(new byte[] { 7, 42 }, session.executeStepThree(new byte[] { 42 }));
        assertThrows(SecsOperationException.class, () -> session.executeStepThree(new byte[0]));

        session.release();
        assertEquals(List.of(7), api.released);
        // stepOne with a unit identifier alone throws IllegalStateException once the session is
        // released.
        assertThrows(IllegalStateException.class, () -> session.stepOne("unit1"));
    }

    @Test
    void withoutTheNativeLibraryTheServiceRefusesASession() throws Exception {
        // With no overrides, createSession goes to the real native calls and throws
        // SecsOperationException when the library is not present.
        assertThrows(SecsOperationException.class, () -> new NativeSecsService().getSecsApi().createSession());
    }
}
