package com.sonyericsson.cs.common.utils;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

import java.io.File;

/**
 * Loads the native library of a class that has native methods, from a given folder, else from the
 * library path. A subclass may do the loading itself, so that the library is bound to its class loader.
 */
public class LibraryLoader {

    private static final Logger logger = LoggerFactory.getLogger();

    private final Object owner;

    /**
     * @param owner the object whose native methods the library holds
     */
    public LibraryLoader(Object owner) {
        this.owner = owner;
    }

    /**
     * Loads the library file at the given full path.
     */
    protected void loadFromFullPath(String libraryFullPath) {
        System.load(libraryFullPath);
    }

    /**
     * Loads the named library from the library path.
     */
    protected void loadFromLibraryPath(String libraryName) {
        System.loadLibrary(libraryName);
    }

    /**
     * Loads the named library, from the given folder when it holds the library file, else from the
     * library path.
     *
     * @param path folder of the library, may be null
     * @param libraryName name of the library, with or without its file suffix
     * @param context log context of the caller, may be null
     * @return true if the library was loaded
     */
    public boolean load(String path, String libraryName, LogContext context) {
        try {
            File file = null;
            if (path != null) {
                file = new File(path, libraryName);
                if (!file.isFile()) {
                    file = new File(path, System.mapLibraryName(libraryName));
                }
            }
            if (file != null && file.isFile()) {
                loadFromFullPath(file.getAbsolutePath());
            } else {
                loadFromLibraryPath(libraryName);
            }
            return true;
        } catch (UnsatisfiedLinkError e) {
            logger.info(owner.getClass().getName() + ": " + e, context);
        } catch (SecurityException e) {
            logger.info(owner.getClass().getName() + ": " + e, context);
        }
        return false;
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
        return toLibraryPath(new File(path).getAbsolutePath());
    }

    /**
     * Turns a folder into a library path: platform separators, ending with a separator.
     *
     * @param path the folder
     * @return the library path
     */
    public static String toLibraryPath(String path) {
        String libraryPath = path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
        return libraryPath.endsWith(File.separator) ? libraryPath : libraryPath + File.separator;
    }
}
