/*
 * Tests one identifier category against a lookup table. loadValues keeps the values of identifiers
 * in this category, and matches checks the table's value for the category against them, inverted
 * when the category is negated. loadValues must run before matches, because values is set only
 * there.
 */
package com.sonyericsson.cs.ma3.core.localdb.formulacache;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;

import java.util.ArrayList;
import java.util.Hashtable;

public class TermCategory implements Cloneable {
    private boolean negated;
    private String identifierCategory;
    private String[] values;

    public TermCategory(String category, boolean isNot) {
        this.negated = isNot;
        this.identifierCategory = category;
    }

    public void loadValues(DataIdentifier[] identifiers) {
        boolean z = IdentificationContext.enabled;
        ArrayList<String> vals = new ArrayList<String>();
        if (identifiers != null) {
            // while the flag is set, the bound check of the first pass is skipped
            boolean check = !z;
            for (int i = 0; ; i++) {
                if (check && i >= identifiers.length) {
                    break;
                }
                // Order and duplicates are kept; identifiers with a null value are skipped.
                if (identifiers[i].aIdentifierCategory.equals(this.identifierCategory)
                        && identifiers[i].aIdentifierValue != null) {
                    vals.add(identifiers[i].aIdentifierValue);
                }
                check = true;
            }
        }
        // When no identifier matched, values is a zero-length array rather than null.
        this.values = new String[vals.size()];
        if (this.values.length > 0) {
            this.values = vals.toArray(this.values);
        }
    }

    public boolean matches(Hashtable<String, String> vals) {
        boolean z = IdentificationContext.enabled;
        String cat = vals.get(this.identifierCategory);
        // Hashtable holds no null values, so null means the category is absent, which fails even a
        // negated test.
        if (cat == null) {
            return false;
        }
        // Negated: true only if no loaded value equals cat. With values {"A","B"}, cat "C" gives
        // true and cat "B" gives false; unnegated, the same two cases give false and true.
        if (this.negated) {
            boolean check = !z;
            for (int i = 0; ; i++) {
                boolean found;
                if (check && i >= this.values.length) {
                    found = true;
                    if (!z) {
                        return found;
                    }
                } else {
                    found = this.values[i].equals(cat);
                }
                if (found) {
                    return false;
                }
                check = true;
            }
        }
        boolean check = !z;
        for (int i = 0; ; i++) {
            boolean found;
            if (check && i >= this.values.length) {
                found = false;
                if (!z) {
                    return found;
                }
            } else {
                found = this.values[i].equals(cat);
            }
            if (found) {
                return true;
            }
            check = true;
        }
    }

    @Override
    public Object clone() {
        // Values are not copied, so the copy needs loadValues before matches.
        return new TermCategory(this.identifierCategory, this.negated);
    }
}
