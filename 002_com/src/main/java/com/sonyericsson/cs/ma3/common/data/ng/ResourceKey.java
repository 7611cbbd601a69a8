/*
 * Identifies a resource by type, optional variant and name, and turns them into a slash-separated
 * key with getKey. Constructors that take a name validate it; the variant is never validated.
 * equals and hashCode combine the name with the getKey string, and toString returns that string.
 */
package com.sonyericsson.cs.ma3.common.data.ng;

public class ResourceKey {

    private final ResourceType aResourceType;
    private final String aName;
    private final ResourceVariant aResourceVariant;

    public ResourceKey(ResourceType resourceType, String name) {
        validate(resourceType, name);
        aResourceType = resourceType;
        aName = name;
        aResourceVariant = null;
    }

    /**
     * Delegates to the variant constructor with no variant, so the name is the empty string and
     * validate is not run on it. The key then ends with a slash, for example img/ for a type named
     * img.
     */
    public ResourceKey(ResourceType resourceType) {
        this(null, resourceType);
    }

    public ResourceKey(ResourceVariant variant, ResourceType resourceType) {
        Validators.notNull(resourceType, ResourceType.class);
        aResourceType = resourceType;
        aName = "";
        aResourceVariant = variant;
    }

    public ResourceKey(ResourceVariant variant, ResourceType resourceType, String name) {
        validate(resourceType, name);
        aResourceType = resourceType;
        aName = name;
        aResourceVariant = variant;
    }

    public static void validate(ResourceType aResourceType, String aName) {
        Validators.notNull(aResourceType, ResourceType.class);
        Validators.notNull(aName, ResourceKey.class);
        Validators.notEmpty(aName);
        // getKey joins the parts with /, so these checks keep a name from producing a doubled or
        // dangling separator such as img//logo.
        Validators.notStartingWithSlash(aName);
        Validators.notEndingWithSlash(aName);
    }

    public String getKey() {
        String returnValue = null;

        // A variant whose toString is empty is treated like no variant, so such a key equals the
        // same key with a null variant. With variant hd, type img and name logo the key is
        // hd/img/logo.
        if (aResourceVariant != null && aResourceVariant.toString().length() > 0) {
            returnValue = aResourceVariant.toString() + "/" + aResourceType.getName() + "/" + aName;
        } else {
            returnValue = aResourceType.getName() + "/" + aName;
        }
        return returnValue;
    }

    /**
     * Hash and equality use the name and the getKey result, so keys differing in type or variant
     * are not equal.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((aName == null) ? 0 : aName.hashCode());
        result = prime * result + getKey().hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ResourceKey other = (ResourceKey)obj;
        if (aName == null) {
            if (other.aName != null) {
                return false;
            }
        } else if (!aName.equals(other.aName)) {
            return false;
        }
        if (!getKey().equals(other.getKey())) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return getKey();
    }

}
