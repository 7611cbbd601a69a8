/*
 * Native-library loader whose hooks load a library straight from an absolute path or by name
 * through the JVM library search path.
 */
package com.sonyericsson.cs.common.utils.drivertools.implementation;

import com.sonyericsson.cs.common.utils.NativeLibraryLoader;

class PrimaryDriverLibraryLoader extends NativeLibraryLoader {

    @Override
    protected void loadFromFullPath(String libraryFullPath) {
        System.load(libraryFullPath);
    }

    @Override
    protected void loadFromLibraryPath(String libraryName) {
        System.loadLibrary(libraryName);
    }

}
