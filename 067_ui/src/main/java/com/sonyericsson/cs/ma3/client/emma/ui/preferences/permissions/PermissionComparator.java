package com.sonyericsson.cs.ma3.client.emma.ui.preferences.permissions;

import java.util.Comparator;

/**
 * Orders the action tags of the permissions table: the known actions in their
 * column order, the others after them by their label.
 */
class PermissionComparator implements Comparator<String> {

    final UserAuthorizationWorkbenchPreferencePage page;

    private final PermissionLabels labels;

    PermissionComparator(final UserAuthorizationWorkbenchPreferencePage page, final PermissionLabels labels) {
        this.page = page;
        this.labels = labels;
    }

    @Override
    public int compare(final String first, final String second) {
        final int order = Integer.compare(labels.getActionOrder(first), labels.getActionOrder(second));
        if (order != 0) {
            return order;
        }
        return labels.getActionLabel(first).compareTo(labels.getActionLabel(second));
    }
}
