package com.sonyericsson.cs.common.utils;

import java.io.File;

/**
 * Finds the resources that lie beside the program.
 */
public final class ResourceLocator {

    private ResourceLocator() {
    }

    /**
     * Gets the place of a resource: the folder that the program was started in, where its general
     * native libraries lie.
     *
     * @param type the kind of resource
     * @return the file or folder of the resource
     */
    public static File getFile(ResourceType type) {
        return new File(System.getProperty("user.dir"));
    }
}
