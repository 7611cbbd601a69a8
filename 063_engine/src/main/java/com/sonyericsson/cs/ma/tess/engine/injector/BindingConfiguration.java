package com.sonyericsson.cs.ma.tess.engine.injector;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A collection of entries for field objects and their values.
 */
public class BindingConfiguration {
    
    /**
     * Keys compare by class and name, so putting the same type and name again replaces the earlier
     * value.
     */
    private final Map<TypeNameKey, Object> aMap = new HashMap<TypeNameKey, Object>();
    
    /**
     * Add an entry.
     * 
     * @param pKey The key.
     * @param pValue The value.
     */
    public void put(final TypeNameKey pKey, final Object pValue) {
        aMap.put(pKey, pValue);
    }

    /**
     * Adds entries.
     * 
     * @param pMap Entries to be added.
     */
    public void putAll(final Map<TypeNameKey, Object> pMap) {
        aMap.putAll(pMap);
    }

    /**
     * Returns the key set.
     * 
     * @return Key set.
     */
    public Set<TypeNameKey> getTypeNameSet() {
        // This is the map's live key view, not a copy. Removing keys through it removes entries
        // here.
        return aMap.keySet();
    }

    /**
     * Gets the value for the provided key.
     * 
     * @param pKey The key.
     * @return The value corresponding to the key.
     */
    public Object get(final TypeNameKey pKey) {
        // Null is returned both for an absent key and for a key bound to null. The injector treats
        // both as a missing binding.
        return aMap.get(pKey);
    }

    @Override
    public String toString() {
        return "BindingConfiguration [aMap=" + aMap + "]";
    }

}
