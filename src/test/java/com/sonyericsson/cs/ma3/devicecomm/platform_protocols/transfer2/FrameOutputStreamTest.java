/*
 * Writes three bytes through a FrameOutputStream to a captured phone stream, closes it twice, and
 * requires the byte count after the second close to equal the count after the first.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.transfer2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sonyericsson.cs.logging.LogContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

/**
 * The frame stream that sends data to a phone, closed as nested streams close it.
 */
class FrameOutputStreamTest {

    @Test
    void aSecondCloseSendsNoFurtherFinalFrame() throws Exception {
        ByteArrayOutputStream phone = new ByteArrayOutputStream();
        // The phone's input stream is empty, and the numbers 1, 0 and 1000 are passed as they
        // stand.
        FrameOutputStream out = new FrameOutputStream(phone, new ByteArrayInputStream(new byte[0]), 1, 0, 1000,
                new LogContext("test", "transfer2"));
        out.write(new byte[] {1, 2, 3});

        out.close();
        int sent = phone.size();
        out.close();

        assertEquals(sent, phone.size());
    }
}
