package com.sonyericsson.cs.ma3.client.emma.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps whether the user is authorized for the categories of services: set when the workbench starts, and taken
 * again from the UI controller each time the server connection state changes.
 */
public class CategoryContextListener implements PropertyChangeListener {

    private boolean authorized;

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        setAuthorized(UiController.getInstance().isAuthorized());
    }
}
