/*
 * Tests that InstructionProvider chooses the connector of an instruction set from the instruction
 * type in the product's hardware spec, and that it returns null when that type is null. Products
 * are built around a HardwareSpec in which only the instruction type varies.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.instruction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sonyericsson.cs.ma.domain.product.CommunicationMode;
import com.sonyericsson.cs.ma.domain.product.InstructionType;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma.fc.core.instruction.InstructionSet;
import com.sonyericsson.cs.ma.fc.domain.product.HardwareSpec;
import com.sonyericsson.cs.ma.fc.domain.product.Product;

import org.junit.jupiter.api.Test;

/**
 * Connect instructions for a product, chosen by the kind of instructions its hardware needs.
 */
class InstructionProviderTest {

    /**
     * The communication mode is USB even for the MIS case, so a connector of MIS can only have
     * come from the instruction type, not from the mode.
     */
    private static Product product(final InstructionType type) {
        HardwareSpec spec = new HardwareSpec(type, CommunicationMode.USB, null, null, null, null);
        return new Product(1L, "phone", null, null, null, null, null, null, spec, false);
    }

    @Test
    void givesTheConnectorOfTheProductsInstructions() {
        InstructionProvider provider = new InstructionProvider();

        InstructionSet deskstand = provider.createInstructionFor(product(InstructionType.MIS_NO_BUTTON));
        assertEquals(ConnectorType.MIS, deskstand.getConnectorType());
        assertNotNull(deskstand.getSetupSteps());

        // X2 must map to USB; only the presence of restart steps is checked, not their content.
        InstructionSet microUsb = provider.createInstructionFor(product(InstructionType.X2));
        assertEquals(ConnectorType.USB, microUsb.getConnectorType());
        assertNotNull(microUsb.getRestartSteps());
    }

    @Test
    void givesNoInstructionsWhenTheProductNamesNone() {
        // A null instruction type must give a null set rather than throw.
        assertNull(new InstructionProvider().createInstructionFor(product(null)));
    }
}
