/*
 * Viewer filter that keeps a service list item only when its key contains every given substring,
 * compared case-insensitively.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Checks for strings of substrings.
 * Each substring has to match.
 */
public class SubstringFilter extends ViewerFilter {
    private String[] substrings;

    public SubstringFilter(final String[] substrings) {
        this.substrings = new String[substrings.length];
        int i = 0;
        for (final String substring : substrings) {
            // Lowercasing once here means select only has to lowercase the item key.
            this.substrings[i++] = substring.toLowerCase();
        }
    }

    @Override
    public boolean select(final Viewer viewer, final Object parentElement, final Object element) {
        if (element instanceof ServiceListItem) {
            final String key = ((ServiceListItem) element).getKey().toLowerCase();
            boolean result = true;
            // Example: {"Foo","bar"} is stored as "foo","bar" and passes the key "FooBar". An
            // empty array passes every item, and non-items are always rejected.
            for (final String substring : this.substrings) {
                result &= key.indexOf(substring) != -1;
            }
            return result;
        }
        return false;
    }

}
