/*
 * Loads the column visibility flags from the plugin preference store and writes them back each
 * time the ColumnStates it listens to changes. The stored value is the prefix, a colon, then one
 * '1' or '0' per column; with four columns, "list:1101" hides only column 2.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import com.sonyericsson.cs.ma3.client.emma.ui.Activator;

public class PersistedColumnState implements Refreshable {
    private final String key;
    private final String prefix;
    private boolean[] visible;
    private ColumnStates listener;

    public PersistedColumnState(
            String k,
            String p,
            boolean startedFirst) {
        this.key = k;
        this.prefix = p;
        String v = Activator.getInstance().getPreferenceStore().getString(this.key);
        int start = this.prefix.length() + 1;
        int length = start + ColumnSpec.count();

        // A missing value, a different prefix or a wrong length falls back to the defaults chosen
        // by startedFirst. Any character other than '1' reads as hidden.
        if ((v == null) || !v.startsWith(this.prefix + ":") || v.length() != length) {
            this.visible = startedFirst ? ColumnSpec.defaultVisible()
                    : ColumnSpec.defaultHidden();
        } else {
            this.visible = new boolean[ColumnSpec.count()];
            for (int i = 0; i < this.visible.length; i++) {
                this.visible[i] = v.charAt(i + start) == '1';
            }
        }
    }

    /**
     * Returns the internal array, not a copy.
     */
    public boolean[] getVisible() {
        return this.visible;
    }

    public void setListener(
            ColumnStates cs) {
        this.listener = cs;
        if (this.listener != null) {
            this.listener.addListener(this);
        }
    }

    @Override
    public void refresh() {
        // Requires a non-null listener from setListener; the whole string is rewritten on each
        // change.
        StringBuilder builder = new StringBuilder();
        builder.append(this.prefix);
        builder.append(":");

        for (int i = 0; i < ColumnSpec.count(); i++) {
            if (this.listener.getState(i)) {
                builder.append('1');
            } else {
                builder.append('0');
            }
        }

        Activator.getInstance().getPreferenceStore().setValue(this.key, builder.toString());

    }
}
