package com.sonyericsson.cs.ma.fc.core.instruction;

import com.sonyericsson.cs.ma.fc.core.message.Message;

/**
 * One step of the instructions shown to the user (a message: the wizard lists the steps as messages).
 */
public interface Instruction extends Message {

    /**
     * Get the text of this step.
     * @return the text
     */
    String getText();

}
