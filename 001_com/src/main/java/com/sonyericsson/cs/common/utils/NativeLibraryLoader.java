package com.sonyericsson.cs.common.utils;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.TagProvider;

import java.io.File;

/**
 * Loads a native library from a given folder, else from the library path. The subclass does the
 * loading itself, so that the library is bound to the class loader of the class that uses it.
 */
public abstract class NativeLibraryLoader {

    /**
     * Loads the library file at the given full path.
     *
     * @param libraryFullPath absolute path of the library file
     */
    protected abstract void loadFromFullPath(String libraryFullPath);

    /**
     * Loads the named library from the library path.
     *
     * @param libraryName name of the library
     */
    protected abstract void loadFromLibraryPath(String libraryName);

    /**
     * Loads the named library, from the given folder when it holds the library file, else from the
     * library path.
     *
     * @param path folder of the library, may be null
     * @param libraryName name of the library, with or without its file suffix
     * @param tags tags for the log
     * @return true if the library was loaded
     */
    public boolean load(String path, String libraryName, TagProvider tags) {
        try {
            File file = findLibrary(path, libraryName);
            if (file != null) {
                loadFromFullPath(file.getAbsolutePath());
            } else {
                loadFromLibraryPath(libraryName);
            }
            return true;
        } catch (UnsatisfiedLinkError e) {
            Log.getLogger(NativeLibraryLoader.class.getName()).logError(String.valueOf(e), tags);
        } catch (SecurityException e) {
            Log.getLogger(NativeLibraryLoader.class.getName()).logError(String.valueOf(e), tags);
        }
        return false;
    }

    /**
     * Gets the library file in the given folder, under its own name or its platform file name.
     *
     * @return the file, or null if the folder holds neither
     */
    private static File findLibrary(String path, String libraryName) {
        if (path == null) {
            return null;
        }
        File file = new File(path, libraryName);
        if (!file.isFile()) {
            file = new File(path, System.mapLibraryName(libraryName));
        }
        return file.isFile() ? file : null;
    }

    /**
     * Resolves a configured folder to an absolute path that ends with a separator.
     *
     * @param path the configured path, may be null
     * @return the absolute path, or null if none was given
     */
    public static String resolvePath(String path) {
        if (path == null) {
            return null;
        }
        String resolved = new File(path).getAbsolutePath();
        return resolved.endsWith(File.separator) ? resolved : resolved + File.separator;
    }
}
