/*
 * Checks that the S1SL service passes the device data and its length to the native layer for each
 * question. Empty or null data must be refused before any native call. The recording layer answers
 * true to every call except the lock-intact one, so the expected results follow from its answers.
 */
package com.sonyericsson.cs.s1sl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.s1sl.api.S1SLFormatException;
import com.sonyericsson.cs.s1sl.api.S1SLServiceInterface;
import com.sonyericsson.cs.s1sl.factory.S1SLServiceFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The S1SL service refuses empty device data and asks the native layer with the data and its length.
 */
class S1SLServiceTest {

    /** A native layer that records what it is asked: SIM-locked and activated, lock not intact. */
    private static final class RecordingLayer implements com.sonyericsson.cs.s1sl.api.NativeLayerInterface {
        /**
         * Each entry is the call name and the length passed, in call order, while data keeps only
         * the last array passed.
         */
        final List<String> calls = new ArrayList<String>();
        byte[] data;

        private boolean record(String call, byte[] json, int length) {
            calls.add(call + ":" + length);
            data = json;
            // Only the intact question answers false, which is why isFactoryFresh is expected to
            // be false below.
            return !call.equals("intact");
        }

        @Override
        public boolean isSIMLocked(byte[] json, int length) {
            return record("locked", json, length);
        }

        @Override
        public boolean isActivated(byte[] json, int length) {
            return record("activated", json, length);
        }

        @Override
        public boolean isSIMLockIntact(byte[] json, int length) {
            return record("intact", json, length);
        }
    }

    @Test
    void questionsGoToTheNativeLayerWithDataAndLength() throws S1SLFormatException {
        RecordingLayer layer = new RecordingLayer();
        S1SLServiceInterface service = S1SLServiceFactory.getS1SLService(layer);
        byte[] json = "{\"unit\":1}".getBytes();

        assertTrue(service.isSIMLocked(json));
        assertTrue(service.isActivated(json));
        assertFalse(service.isFactoryFresh(json));
        assertArrayEquals(json, layer.data);
        // {"unit":1} is 10 bytes, so each call must carry length 10, and isFactoryFresh shows up
        // as the intact call.
        assertEquals(List.of("locked:10", "activated:10", "intact:10"), layer.calls);

        assertThrows(S1SLFormatException.class, () -> service.isSIMLocked(new byte[0]));
        assertThrows(S1SLFormatException.class, () -> service.isActivated(null));
        // The size still being 3 proves that neither refused input reached the layer.
        assertEquals(3, layer.calls.size(), "refused data never reaches the native layer");
    }
}
