/*
 * Loads a key's raw bytes from a file path, or from a classpath resource with the same path when
 * no file exists there, for subclasses that turn those bytes into key objects. Subclasses set the
 * path and algorithm name through the constructor and call getEncodedKey.
 */
package com.velnenor.cs.generic.security;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class KeyGetter {
    protected String aAlgorithm;
    protected File aKeyFile;

    public KeyGetter(File aKeyFile, String aAlgorithm) {
        this.aKeyFile = aKeyFile;
        this.aAlgorithm = aAlgorithm;
    }

    /**
     * Reads the whole key until the end of the stream. An IOException is rethrown unchecked,
     * and a missing key stays a FileNotFoundException.
     */
    protected byte[] getEncodedKey() throws FileNotFoundException {
        byte[] data;
        InputStream is = getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 only at end of stream, so a 10000-byte key arrives as chunks of
            // 4096, 4096 and 1808 bytes.
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            data = out.toByteArray();
            closeInputStream(is);
        } catch (IOException e) {
            throw new RuntimeException("Faild to read from InputStream from key file " + aKeyFile.getAbsolutePath(), e);
        }
        return data;
    }
    
    private InputStream getInputStream() throws FileNotFoundException {
        InputStream is = null;
        // A path that exists but is a directory takes this branch, and FileInputStream then throws
        // FileNotFoundException.
        if (!aKeyFile.exists()) {
            // Fall back to looking the key up on the classpath
            String resName = aKeyFile.getPath();
            // A blank path skips the lookup and leaves is null, so the FileNotFoundException below
            // is thrown.
            if (resName.trim().length() > 0) {
                is = getClass().getClassLoader().getResourceAsStream(resName);
            }
        } else {
            is = new FileInputStream(aKeyFile.getAbsoluteFile());
        }
        
        if (is == null) {
            throw new FileNotFoundException(aKeyFile.getAbsolutePath() + " could not be found or is a directory.");
        }
        return is;
    }

    public String getName() {
        return aKeyFile.getName();
    }

    /**
     * A failure on close is swallowed, so getEncodedKey still returns the bytes it has read.
     */
    private void closeInputStream(InputStream aInputStream) {
        if (aInputStream != null) {
            try {
                aInputStream.close();
            } catch (IOException e) {
                // Ignore
            }
        }
    }
}
