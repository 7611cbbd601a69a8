package com.sonyericsson.cs.device.io.dfu.protocol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.ma.fc.device.io.DFUCommunicationChannel;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class DFUProtocolImplTest {

    private static DFUCommunicationChannel answeringStatus(final byte[] status) {
        return (DFUCommunicationChannel) Proxy.newProxyInstance(DFUCommunicationChannel.class.getClassLoader(),
                new Class<?>[] { DFUCommunicationChannel.class },
                (proxy, method, args) -> "getStatusDFU".equals(method.getName()) ? status : null);
    }

    @Test
    void readsAndChecksTheDeviceStatus() throws Exception {
        DFUProtocolImpl protocol = new DFUProtocolImpl();
        byte[] idle = { 0, 0, 0, 0, 2, 0 };

        assertArrayEquals(idle, protocol.getStatus(answeringStatus(idle)));
        assertDoesNotThrow(() -> protocol.checkStatus(idle));
    }

    @Test
    void rejectsShortStatusesAndErrorStatuses() {
        DFUProtocolImpl protocol = new DFUProtocolImpl();

        assertThrows(LocalIoException.class, () -> protocol.getStatus(answeringStatus(new byte[] { 0, 0, 0 })));
        assertThrows(LocalIoException.class, () -> protocol.checkStatus(new byte[] { 5, 0, 0, 0, 10, 0 }));
    }
}
