package com.sonyericsson.cs.device.io.identification;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.device.ScriptedChannel;
import com.sonyericsson.cs.device.identification.IdentificationResult;
import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ImeiIdentificationTest {

    private static final String ANSWER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123";

    @Test
    void readsTheImeiAndCompletesItsCheckDigit() {
        byte[] answers = ("35123456789012" + ANSWER + ANSWER + ANSWER).getBytes(StandardCharsets.US_ASCII);

        IdentificationResult result = new ImeiIdentification().runIdentification(
                new ScriptedChannel(answers).as(GenericCommunicationChannel.class), null, null);

        assertNull(result.getException());
        assertTrue(result.getIdentifiers().stream().map(Identifier::getValue).anyMatch("351234567890124"::equals));
        assertTrue(result.getIdentifiers().stream().map(Identifier::getValue).anyMatch("35123456"::equals));
    }

    @Test
    void reportsAFailureWhenTheDeviceAnswersTooLittle() {
        IdentificationResult result = new ImeiIdentification().runIdentification(
                new ScriptedChannel("351234".getBytes(StandardCharsets.US_ASCII)).as(GenericCommunicationChannel.class),
                null, null);

        assertTrue(result.getException() != null);
    }
}
