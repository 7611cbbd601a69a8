package com.sonyericsson.cs.misnative.api;

import com.sonyericsson.cs.misnative.Activator;
import com.sonyericsson.cs.misnative.impl.MISNativeImpl;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.osgi.framework.Bundle;

/**
 * The Plugin NativeLibraryLocator (NLL) is a singleton class. Through an NLL the developer has
 * access to the binary file to the native library.
 *
 */
public class NativeLibraryLocator {

    private static NativeLibraryLocator instance;
    public static boolean flag;
    private final static String[] strings;
    static {
        String decodePlaceholder;
        StringBuilder decoder;
        char decodeDelta;

        strings = new String[3];
        int curStr = -1;
        int curIdx = 0;

        decodePlaceholder = "";
        while (true) {
            decoder = new StringBuilder();
            for (int i = 0; i < decodePlaceholder.length(); i++)
            {
                decodeDelta = decodePlaceholder.charAt(i);
                switch (i % 5)
                {
                    case 2:
                        decodeDelta ^= 0xd;
                        break;
                    case 0:
                        decodeDelta ^= 0x4b;
                        break;
                    case 1:
                        decodeDelta ^= 0x1;
                        break;
                    case 3:
                        decodeDelta ^= 0x7c;
                        break;
                    default:
                        decodeDelta ^= 0x27;
                        break;
                }
                decoder.append(decodeDelta);
            }
            switch (curStr) {
                default:    curStr = 0; strings[curIdx++] = decoder.toString().intern(); decodePlaceholder = ""; continue;
                case 0:     curStr = 1; strings[curIdx++] = decoder.toString().intern(); decodePlaceholder = ""; continue;
                case 1:     break;
            }
            strings[curIdx] = decoder.toString().intern();
            break;
        }
    }

    private NativeLibraryLocator() {

    }

    /**
     * Returns the instance of the NLL
     * @return the instance of the NLL
     */
    public static synchronized NativeLibraryLocator getInstance() {
        if (instance == null) {
            instance = new NativeLibraryLocator();
        }
        return instance;
    }

    /**
     * Gets the library name
     * @return the library name
     */
    public String getLibraryName() {
        return strings[2];
    }

    private URL findEntryUrl(String path) {
        Bundle b = Activator.getContext().getBundle();
        URL entry = b.getEntry(path);
        URL url = null;
        try {
            url = FileLocator.toFileURL(entry);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return url;
    }

    private File toFile(URL url) {
        File f = null;
        try {
            f = new File(url.toURI());
        } catch (URISyntaxException e) {
            // Fall back to the raw path when the URL is not a valid URI
            f = new File(url.getPath());
        }
        return f;
    }

    /**
     * Gets the library file of the library
     * @return the library file of the library
     */
    public File getLibraryFile() {
        boolean previousFlag = flag;
        File libraryFile = toFile(findEntryUrl(strings[0]));
        if (MISNativeImpl.flag) {
            flag = !previousFlag;
        }
        return libraryFile;
    }

    /**
     * Gets the secondary library file
     * @return the secondary library file
     */
    public File getSecondaryLibraryFile() {
        boolean previousFlag = flag;
        File secondaryLibraryFile = toFile(findEntryUrl(strings[1]));
        if (previousFlag) {
            MISNativeImpl.flag = MISNativeImpl.flag ^true;
        }
        return secondaryLibraryFile;
    }
}
