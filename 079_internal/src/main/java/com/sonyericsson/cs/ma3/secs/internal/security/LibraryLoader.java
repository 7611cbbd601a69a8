package com.sonyericsson.cs.ma3.secs.internal.security;

import com.sonyericsson.cs.common.utils.AbstractLibraryLoader;

class LibraryLoader extends AbstractLibraryLoader {

    @Override
    protected void loadFromFullPath(String dllFullPath) {
        System.load(dllFullPath);
    }

    @Override
    protected void loadFromLibraryPath(String libraryName) {
        System.loadLibrary(libraryName);
    }
}
