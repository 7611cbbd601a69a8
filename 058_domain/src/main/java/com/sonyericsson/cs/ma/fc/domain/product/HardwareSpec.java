package com.sonyericsson.cs.ma.fc.domain.product;

import com.sonyericsson.cs.ma.domain.product.CommunicationMode;
import com.sonyericsson.cs.ma.domain.product.FlashModeButton;
import com.sonyericsson.cs.ma.domain.product.InstructionType;
import com.sonyericsson.cs.ma.domain.product.PhysicalLayout;
import com.sonyericsson.cs.ma.domain.product.SocketPlacement;
import com.sonyericsson.cs.ma.domain.product.SocketType;

/**
 * How a product is connected: the hardware facts the connection instructions are made from.
 */
public final class HardwareSpec {

    private final InstructionType aInstructionType;

    private final CommunicationMode aCommunicationMode;

    private final PhysicalLayout aPhysicalLayout;

    private final SocketType aSocketType;

    private final SocketPlacement aSocketPlacement;

    private final FlashModeButton aFlashModeButton;

    public HardwareSpec(final InstructionType instructionType, final CommunicationMode communicationMode,
            final PhysicalLayout physicalLayout, final SocketType socketType,
            final SocketPlacement socketPlacement, final FlashModeButton flashModeButton) {
        aInstructionType = instructionType;
        aCommunicationMode = communicationMode;
        aPhysicalLayout = physicalLayout;
        aSocketType = socketType;
        aSocketPlacement = socketPlacement;
        aFlashModeButton = flashModeButton;
    }

    /**
     * @return the kind of connection instructions the product needs
     */
    public InstructionType getConnectionMode() {
        return aInstructionType;
    }

    /**
     * @return whether the product talks over USB or UART.
     */
    public CommunicationMode getConnectionType() {
        return aCommunicationMode;
    }

    /**
     * @return the physical layout the product's device picture is drawn from
     */
    public PhysicalLayout getLayoutType() {
        return aPhysicalLayout;
    }

    /**
     * @return the type of the product's socket
     */
    public SocketType getProductKind() {
        return aSocketType;
    }

    /**
     * @return where the socket sits on the product
     */
    public SocketPlacement getAttributes() {
        return aSocketPlacement;
    }

    /**
     * @return the button held down while the product is connected
     */
    public FlashModeButton getImages() {
        return aFlashModeButton;
    }

    @Override
    public String toString() {
        return aInstructionType + "/" + aCommunicationMode + "/" + aPhysicalLayout + "/" + aSocketType + "/"
                + aSocketPlacement + "/" + aFlashModeButton;
    }
}
