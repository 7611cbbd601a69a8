package com.sonyericsson.cs.ma3.common.data.ng;

/**
 * A ResourceType defines the type of a resource by its name.
 *
 */
public class ResourceType {
    /**
     * The name is the only identity. equals, hashCode and toString all use it, so two instances
     * with the same name are interchangeable, and two null names are equal.
     */
    private final String aName;

    /**
     * Creates a ResourceType with a certain name.
     * The name is used when hashing and comparing the resource type.
     * @param aName Name of the ResourceType.
     */
    public ResourceType(final String aName) {
        this.aName = aName;
    }

    /**
     * Returns the name of the resource type.
     * @return Name defined in the constructor.
     */
    public String getName() {
        return aName;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((aName == null) ? 0 : aName.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ResourceType other = (ResourceType) obj;
        if (aName == null) {
            if (other.aName != null) {
                return false;
            }
        } else if (!aName.equals(other.aName)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns null when the type was built with a null name.
        return aName;
    }
}
