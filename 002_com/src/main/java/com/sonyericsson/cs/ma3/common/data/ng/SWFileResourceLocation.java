package com.sonyericsson.cs.ma3.common.data.ng;

/**
 * A SWFileResourceLocation defines a ResourceName and a set of meta data that makes
 * it suitable to access SW files.
 *
 */
public class SWFileResourceLocation extends ResourceLocation {

    public static final FileExtension FILE_EXTENSION_FOR_FILES = new FileExtension("bin");

    /**
     * The two-argument constructors pass true for the hashed-folder flag. Use the three-argument
     * constructor to choose it. Every constructor uses the "bin" extension.
     */
    public SWFileResourceLocation(final ResourceRoot aRoot, final ResourceKey aKey) {
        super(aRoot, aKey, FILE_EXTENSION_FOR_FILES, true);
    }

    public SWFileResourceLocation(final ResourceName aName) {
        super(aName, FILE_EXTENSION_FOR_FILES, true);
    }

    public SWFileResourceLocation(final ResourceRoot aRoot, final ResourceKey aKey, final boolean isHashedFolder) {
        super(aRoot, aKey, FILE_EXTENSION_FOR_FILES, isHashedFolder);
    }

}
