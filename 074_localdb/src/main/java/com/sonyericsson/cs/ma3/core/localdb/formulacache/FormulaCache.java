/*
 * Keeps a static map from formula id to FormulaEntry, filled by add or, on a miss, by getEntry
 * loading from LocalFormulaStore. A non-null result of getEntry is a clone, so work on it leaves
 * the cached entry untouched. A failed load is logged and answered with null. clear empties the
 * map, so later lookups go back to the store.
 */
package com.sonyericsson.cs.ma3.core.localdb.formulacache;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.core.localdb.LocalFormulaStore;
import com.sonyericsson.cs.ma3.core.localdb.internal.ErrorCodes;

import java.util.Hashtable;

public class FormulaCache {
    private static Logger log;
    private static Hashtable<Long, FormulaEntry> cache;
    private final static String errorTag;

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int i = 0;
        // XOR-decodes the message text, the key repeating every five chars
        while (i < length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        // Tag passed as the message of the error logged when a store load fails in getEntry.
        errorTag = new String(chars).intern();
        log = LoggerFactory.getLogger();
        cache = new Hashtable<Long, FormulaEntry>();
    }

    public static void clear() {
        // After this, each id is loaded from LocalFormulaStore again on its next getEntry call.
        cache.clear();
    }

    public static void add(DataProdIdentificationFormula formula) {
        FormulaEntry entry = new FormulaEntry(formula);
        // Keyed by aId; adding a formula whose id is already present replaces the earlier entry.
        cache.put(new Long(formula.aId), entry);
    }

    public static FormulaEntry getEntry(long formulaId) {
        FormulaEntry entry = cache.get(new Long(formulaId));
        if (entry == null) {
            try {
                DataProdIdentificationFormula formula = LocalFormulaStore.loadFormula(formulaId);
                // A missing formula is not cached, so each later lookup of that id queries the
                // store again.
                if (formula == null) {
                } else {
                    entry = new FormulaEntry(formula);
                    cache.put(new Long(formulaId), entry);
                }
            } catch (Exception ex) {
                // Load errors are not rethrown; entry stays null and the caller gets null.
                log.error(ErrorCodes.EC_B4_012, errorTag, ex);
            }
        }
        if (entry == null) {
            return null;
        } else {
            // The copy holds new term and category objects, but TermCategory.clone drops loaded
            // values, so identifiers must be applied to the copy before it is matched.
            return (FormulaEntry) entry.clone();
        }
    }
}
