package com.sonyericsson.cs.ma3.client.emma.ui.preferences.permissions;

/**
 * One row of the permissions table: a permission element and, per action
 * column, whether the user is granted it.
 */
class PermissionRow {

    static int flag;

    private final String label;

    private final boolean[] granted;

    PermissionRow(final String label, final int actionCount) {
        this.label = label;
        this.granted = new boolean[actionCount];
    }

    String getLabel() {
        return label;
    }

    boolean[] getGranted() {
        return granted;
    }
}
