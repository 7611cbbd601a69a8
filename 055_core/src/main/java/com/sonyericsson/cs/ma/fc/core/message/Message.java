package com.sonyericsson.cs.ma.fc.core.message;

/**
 * A message to the user.
 */
public interface Message {

    /**
     * @return the text of the message
     */
    String getText();
}
