/*
 * Run as a thread, it walks the listener list PermissionManager.getListeners gives for its owner
 * and calls onPermissionsChanged on each in list order, so the callbacks run off the thread that
 * starts it.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.config;

import java.util.ListIterator;

final class ListenerNotifier extends Thread {

    final PermissionManager owner;

    ListenerNotifier(PermissionManager manager) {

        this.owner = manager;
    }

    @Override
    public void run() {

        // Notify all registered listeners of permission changes
        for (ListIterator<PermissionChangeListener> iterator = PermissionManager.getListeners(owner)
                .listIterator(); iterator.hasNext();) {

            iterator.next().onPermissionsChanged();
        }
    }

}
