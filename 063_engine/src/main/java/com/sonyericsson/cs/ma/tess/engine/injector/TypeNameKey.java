package com.sonyericsson.cs.ma.tess.engine.injector;

/**
 * Simple custom DTO to be used as map-key.
 */
public class TypeNameKey {
    
    private final String aName;
    private final Class<?> aClazz;
    
    /**
     * Constructor.
     * 
     * @param pClazz Class of the object
     * @param pName Name of the object
     */
    public TypeNameKey(final Class<?> pClazz, final String pName) {
        // Either part may be null. Null is then compared as a value, so a key with a null name
        // only equals another key with a null name.
        aClazz = pClazz;
        aName = pName;
    }
    
    /**
     * Gets the name of the object.
     * 
     * @return the name
     */
    public String getName() {
        return aName;
    }

    /**
     * Gets the class of the key object.
     * 
     * @return The class or null
     */
    public Class<?> getClazz() {
        return aClazz;
    }

    @Override
    public int hashCode() {
        // Combines both parts so that equal keys always hash equally; a null part contributes 0.
        // Both fields are final, so the hash is stable while the key is in a map.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((aClazz == null) ? 0 : aClazz.hashCode());
        result = prime * result + ((aName == null) ? 0 : aName.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object pObj) {
        if (this == pObj) {
            return true;
        }

        if (pObj == null) {
            return false;
        }

        // This is an exact class comparison, so an instance of a subclass is never equal to a
        // plain TypeNameKey.
        if (getClass() != pObj.getClass()) {
            return false;
        }

        TypeNameKey other = (TypeNameKey) pObj;
        
        if (aClazz == null) {
            if (other.aClazz != null) {
                return false;
            }
        } else if (!aClazz.equals(other.aClazz)) {
            return false;
        }
        
        if (aName == null) {
            if (other.aName != null) {
                return false;
            }
        } else {
            if (!aName.equals(other.aName)) {
                return false;
            }
        }
        
        return true;
    }

    @Override
    public String toString() {
        return "TypeNameKey [aClazz=" + aClazz + ", aName=" + aName + "]";
    }
}
