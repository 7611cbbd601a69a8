package com.sonyericsson.cs.ma3.serviceclient.core.communication;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** Log in to the server: every request passes the connection gate; with no thread limit set, it holds no sender back. */
class ConnectionGateTest {

    @Test
    void aSecondSenderPassesWhileTheFirstHoldsTheGate() throws InterruptedException {
        ConnectionGate gate = ConnectionGate.getInstance();
        gate.acquire();
        try {
            CountDownLatch passed = new CountDownLatch(1);
            Thread second = new Thread(() -> {
                gate.acquire();
                passed.countDown();
                gate.release();
            });
            second.start();
            assertTrue(passed.await(5, TimeUnit.SECONDS));
        } finally {
            gate.release();
        }
    }
}
