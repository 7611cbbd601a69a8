/*
 * LibraryLoader fills NativeLibraryLoader's two hooks: an absolute file goes to System.load, and a
 * bare name goes to System.loadLibrary, which maps it to the platform's file name.
 */
package com.sonyericsson.cs.ma3.secs.internal.security;

import com.sonyericsson.cs.common.utils.NativeLibraryLoader;

class LibraryLoader extends NativeLibraryLoader {

    @Override
    protected void loadFromFullPath(String dllFullPath) {
        System.load(dllFullPath);
    }

    @Override
    protected void loadFromLibraryPath(String libraryName) {
        System.loadLibrary(libraryName);
    }
}
