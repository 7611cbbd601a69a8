package com.sonyericsson.cs.ma3.common.security;

import com.sonyericsson.cs.common.utils.LibraryLoader;

/**
 * Loads the native security library of {@link Part22NativeAPI} from this package, so that it binds to the class
 * loader of the native methods.
 */
class SecurityLoader extends LibraryLoader {

    SecurityLoader() {
        super(Part22NativeAPI.class);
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
