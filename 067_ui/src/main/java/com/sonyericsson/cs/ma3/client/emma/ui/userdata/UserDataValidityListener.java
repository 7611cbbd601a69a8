package com.sonyericsson.cs.ma3.client.emma.ui.userdata;

/**
 * Listener class notifying the parent object when the current group of user
 * data fields are all valid and the save button can be enabled.
 */
public interface UserDataValidityListener
{
    /**
     * Method called when the validity state of the users data has changed.
     * 
     * @param valid the new state of the data validity.
     */
    void userDataValidityChange(boolean valid);
}
