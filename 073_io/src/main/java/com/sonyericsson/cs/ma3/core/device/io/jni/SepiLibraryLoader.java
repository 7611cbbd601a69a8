package com.sonyericsson.cs.ma3.core.device.io.jni;

import com.sonyericsson.cs.common.utils.LibraryLoader;

/**
 * Loads the native libraries of {@link SepiNativeAPI} (SEPI box) from this package, so that they bind to
 * the class loader of the native methods.
 */
class SepiLibraryLoader extends LibraryLoader {

    SepiLibraryLoader(final SepiNativeAPI api) {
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
