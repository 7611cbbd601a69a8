package com.sonyericsson.cs.common.utils;

/**
 * Keys of the files held in the {@link FileRegistry}.
 */
public enum CacheKey {

    /** Folder of the general native libraries. */
    GENERAL_DLL
}
