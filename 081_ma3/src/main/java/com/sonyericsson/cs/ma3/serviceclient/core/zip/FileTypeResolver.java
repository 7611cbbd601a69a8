package com.sonyericsson.cs.ma3.serviceclient.core.zip;

import com.sonyericsson.cs.ma.fc.domain.file.source.FileSourceType;

/**
 * Maps the type tag a file carries in the service data to the kind of file.
 */
public final class FileTypeResolver {

    private FileTypeResolver() {
    }

    /**
     * @param typeTag the type tag of a file
     * @return the kind of file the tag names
     * @throws IllegalArgumentException if the tag names no kind of file
     */
    public static FileSourceType resolve(String typeTag) {
        for (FileSourceType type : FileSourceType.values()) {
            if (type.name().equalsIgnoreCase(typeTag)) {
                return type;
            }
        }
        throw new IllegalArgumentException(typeTag);
    }
}
