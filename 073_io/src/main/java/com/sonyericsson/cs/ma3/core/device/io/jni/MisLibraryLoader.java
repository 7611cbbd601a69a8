package com.sonyericsson.cs.ma3.core.device.io.jni;

import com.sonyericsson.cs.common.utils.LibraryLoader;

/**
 * Loads the native libraries of {@link MISNativeAPI} (MIS box) from this package, so that they bind to
 * the class loader of the native methods.
 */
class MisLibraryLoader extends LibraryLoader {

    MisLibraryLoader(final MISNativeAPI api) {
        super(api);
    }

    @Override
    protected void loadFromFullPath(final String libraryFullPath) {
        System.load(libraryFullPath);
    }

    @Override
    protected void loadFromLibraryPath(final String libraryName) {
        System.loadLibrary(libraryName);
    }
}
