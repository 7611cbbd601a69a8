/*
 * Turns data identifiers into a set of update actions. Only identifiers whose category equals
 * categoryName are used, and their values are looked up in a fixed static table. Values missing
 * from the table add nothing, and repeated matches collapse into one set element.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.update2;

import com.sonyericsson.cs.ma.domain.service.UpdateAction;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Resolves actions for updates.
 * 
 */
class ActionResolver {

    private static final String categoryName = "".intern();
    private static final Map<String, UpdateAction> valueToAction = new HashMap<String, UpdateAction>();
    static {
        valueToAction.put(("").intern(), UpdateAction.CONFIRM_STORAGE_AT_LEAST_10_PERCENT);
    }

    /**
     * An empty argument list, or one with no matching category or known value, gives an empty
     * mutable set rather than null.
     */
    static Set<UpdateAction> collectActions(DataIdentifier... identifiers) {
        HashSet<UpdateAction> actions = new HashSet<UpdateAction>();
        for (DataIdentifier identifier : identifiers) {
            // Calling equals on the constant means a null category is skipped rather than failing.
            if (categoryName.equals(identifier.getCategory())) {
                UpdateAction action = findAction(identifier);
                if (action != null) {
                    actions.add(action);
                }
            }
        }
        return actions;
    }

    private static UpdateAction findAction(DataIdentifier identifier) {
        String identifierString = identifier.getValue();
        return valueToAction.get(identifierString);
    }

}
