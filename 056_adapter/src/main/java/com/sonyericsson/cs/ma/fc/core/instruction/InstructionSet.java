package com.sonyericsson.cs.ma.fc.core.instruction;

import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorType;

import java.util.List;

/**
 * The instructions for connecting a product through one kind of connector, step by step.
 */
public interface InstructionSet {

    /**
     * Get the connector the instructions are for.
     * @return the connector type
     */
    ConnectorType getConnectorType();

    /**
     * Get the steps before connecting.
     * @return the setup steps
     */
    List<Instruction> getSetupSteps();

    /**
     * Get the steps that connect the product.
     * @return the connect steps
     */
    List<Instruction> getConnectSteps();

    /**
     * Get the steps while waiting for the product.
     * @return the wait steps
     */
    List<Instruction> getWaitSteps();

    /**
     * Get the steps that disconnect the product.
     * @return the disconnect steps
     */
    List<Instruction> getDisconnectSteps();

    /**
     * Get the steps that restart the product.
     * @return the restart steps
     */
    List<Instruction> getRestartSteps();

}
