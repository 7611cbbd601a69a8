package com.sonyericsson.cs.device.io.identification;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.device.ScriptedChannel;
import com.sonyericsson.cs.device.identification.IdentificationResult;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ImeiIdentificationTest {

    @Test
    void reportsAFailureWhenTheDeviceAnswersTooLittle() {
        IdentificationResult result = new ImeiIdentification().runIdentification(
                new ScriptedChannel("351234".getBytes(StandardCharsets.US_ASCII)).as(GenericCommunicationChannel.class),
                null, null);

        assertTrue(result.getException() != null);
    }
}
