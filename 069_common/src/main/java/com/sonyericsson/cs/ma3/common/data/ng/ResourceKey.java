/*
 * Identifies a resource by an optional scope, a required category and a name, and reduces all
 * three to a slash-separated path that drives toString, equals and hashCode. Each constructor sets
 * all three final fields, so a key never changes once built.
 */
package com.sonyericsson.cs.ma3.common.data.ng;

public class ResourceKey {
    private final DataParent scope;
    private final DataCategory owner;
    private final String name;

    public ResourceKey(DataCategory category, String name) {
        validate(category, name);
        this.owner = category;
        this.name = name;
        this.scope = null;
    }

    public ResourceKey(DataCategory category) {
        this(null, category);
    }

    /**
     * Skips validate, so the name is the empty string and the path ends in a slash, such as img/;
     * the scope may be null here and is null from the one-argument constructor.
     */
    public ResourceKey(DataParent scope, DataCategory category) {
        Arguments.checkNotNull(category, DataCategory.class);
        this.owner = category;
        this.name = "";
        this.scope = scope;
    }

    public ResourceKey(DataParent scope, DataCategory category, String name) {
        validate(category, name);
        this.owner = category;
        this.name = name;
        this.scope = scope;
    }

    public static void validate(DataCategory category, String name) {
        Arguments.checkNotNull(category, DataCategory.class);
        Arguments.checkNotNull((Object) name, ResourceKey.class);
        Arguments.validateName(name);
        Arguments.validateNameCharacters(name);
        Arguments.validateNameFormat(name);
    }

    public String getPath() {
        // A null scope and a scope whose toString is empty give the same path, so such keys
        // compare equal; owner name img and name a give img/a, and adding scope lib gives
        // lib/img/a.
        if (scope == null || scope.toString().length() <= 0) {
            return this.owner.getName() + "/" + this.name;
        }
        return this.scope.toString() + "/" + this.owner.getName() + "/" + this.name;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (name == null ? 0 : name.hashCode());
        // Uses the same two values that equals compares, so equal keys get equal hashes.
        result = 31 * result + getPath().hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ResourceKey other = (ResourceKey) obj;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (!getPath().equals(other.getPath()))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return getPath();
    }
}
