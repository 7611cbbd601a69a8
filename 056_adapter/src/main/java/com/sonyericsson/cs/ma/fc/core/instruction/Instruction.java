package com.sonyericsson.cs.ma.fc.core.instruction;

/**
 * One step of the instructions shown to the user.
 */
public interface Instruction {

    /**
     * Get the text of this step.
     * @return the text
     */
    String getText();

}
