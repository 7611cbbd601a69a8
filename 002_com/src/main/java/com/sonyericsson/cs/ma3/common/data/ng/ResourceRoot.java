package com.sonyericsson.cs.ma3.common.data.ng;

/**
 * A ResourceRoot is a path to a parent folder of a ResourceKey.
 * It also contains information on the combination of ResourceRoot
 * and ResourceKey.
 *
 */
public interface ResourceRoot {

    /**
     * Returns the path to the parent obj of the resource.
     *
     * @return  the root
     */
    String getRoot();

    /**
     * Returns the version of the metadata of the resource
     * @return  the metadata version
     */
    int getMetaDataVersion();
}
