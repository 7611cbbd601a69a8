/*
 * Checks verifyName with the new name, the connector's current name and the names in use. A name
 * padded with spaces, or the connector's own current name, is accepted. A blank name or another
 * connector's name is refused with ViewException, and a null list with IllegalArgumentException.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.connectordetailsview;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Renaming a connector in the connector details view: the new name must be given and not used by another
 * connector.
 */
class ConnectorNameVerifierTest {

    private final ConnectorNameVerifier verifier = new ConnectorNameVerifier();
    /**
     * "USB 1" is the renamed connector's current name; "Desk stand" belongs to another connector.
     */
    private final List<String> names = Arrays.asList("USB 1", "Desk stand");

    @Test
    void renameIsRefusedForAnEmptyOrUsedName() {
        assertDoesNotThrow(() -> verifier.verifyName(" USB 2 ", "USB 1", names));
        // Keeping the current name is not a clash, even though the list contains it.
        assertDoesNotThrow(() -> verifier.verifyName("USB 1", "USB 1", names));
        assertThrows(ViewException.class, () -> verifier.verifyName("  ", "USB 1", names));
        assertThrows(ViewException.class, () -> verifier.verifyName("Desk stand", "USB 1", names));
        // A null name list is a wrong call, not a refused rename, hence the different exception.
        assertThrows(IllegalArgumentException.class, () -> verifier.verifyName("USB 2", "USB 1", null));
    }
}
