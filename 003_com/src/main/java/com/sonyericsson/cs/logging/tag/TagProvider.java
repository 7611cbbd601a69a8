package com.sonyericsson.cs.logging.tag;

/**
 * Lets a class tell which, if any, tags it has.
 */
public interface TagProvider {

    /**
     * Return the Tag object stored in this class or one of its public sub-classes.
     * @return The Tag stored in this class's static members of type Tag.
     */
    Tag getTags();
}
