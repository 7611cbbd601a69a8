package com.sonyericsson.cs.common.utils;

/**
 * Kinds of resource that {@link ResourceLocator} finds.
 */
public enum ResourceType {

    /** The folder of the general native libraries. */
    GENERAL_DLL
}
