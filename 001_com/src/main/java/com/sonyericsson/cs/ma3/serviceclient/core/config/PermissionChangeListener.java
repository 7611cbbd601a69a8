package com.sonyericsson.cs.ma3.serviceclient.core.config;

public interface PermissionChangeListener
{
    /**
     * Called when the listeners are notified of a permission change.
     */
    public void onPermissionsChanged();
}
