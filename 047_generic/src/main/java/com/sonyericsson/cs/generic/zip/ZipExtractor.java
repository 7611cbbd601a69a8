/*
 * Unpacks every entry of a zip archive into an existing directory, rebuilding its folder layout.
 * extract walks the entries in order. It passes each name to resolveEntry, which rejects paths
 * whose canonical form falls outside the destination. It then creates missing folders through
 * createDirectory and writes a file entry's bytes to a new file. The archive is closed in a
 * finally block, so after one extract call the instance holds a closed ZipFile.
 */
package com.sonyericsson.cs.generic.zip;

import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Provides functionality to extract zip files.
 *
 */
public class ZipExtractor
{
    /**
     * Closed by extract when it finishes, whether extraction succeeds or fails.
     */
    private ZipFile zipFile;

    /**
     * Initializes this instance for extracting a zip file.
     *
     * @param zipFile The zip file to extract.
     */
    public ZipExtractor(ZipFile zipFile)
    {
        this.zipFile = zipFile;
    }

    /**
     * Extracts the content of the zip file to the specified directory.
     *
     * @param destinationDirectory The directory to be used as root of extraction.
     * @throws IOException
     */
    public void extract(File destinationDirectory) throws IOException
    {
        boolean flag = ZipUtils.flag;
        // The destination must already exist as a directory; it is never created here.
        if ((destinationDirectory == null) || (destinationDirectory.isDirectory() == false))
        {
            throw new IOException(STRINGS[3]);
        }

        try
        {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements())
            {
                // Declared inside the loop so the finally block closes only the streams opened for
                // the current entry.
                BufferedInputStream inputStream = null;
                OutputStream destinationFileStream = null;
                try
                {
                    ZipEntry entry = entries.nextElement();
                    if (entry.isDirectory())
                    {
                        // Directory entries are validated before any folder is made, so a name
                        // such as "../x/" fails without touching the file system.
                        resolveEntry(destinationDirectory, entry.getName());
                        createDirectory(destinationDirectory.getAbsolutePath() + File.separator + entry.getName()
                                + File.separator);
                        continue;
                    }

                    inputStream = new BufferedInputStream(zipFile.getInputStream(entry));
                    // The whole entry is held in memory in an array sized from its declared
                    // uncompressed size. A single read call that does not return exactly that many
                    // bytes aborts extraction with an IOException.
                    int size = (int) entry.getSize();
                    byte[] data = new byte[size];
                    int actualBytesRead = 0;

                    if ((actualBytesRead = inputStream.read(data)) != data.length)
                    {
                        throw new IOException(STRINGS[2]);
                    }

                    File file = resolveEntry(destinationDirectory, entry.getName());
                    // Creates any parent folders that earlier entries did not, since a file entry
                    // can appear without its own directory entry.
                    if (file.getParentFile() != null)
                    {
                        createDirectory(file.getParentFile().getAbsolutePath());
                    }
                    // An existing file at this path is overwritten.
                    destinationFileStream = new FileOutputStream(file.getAbsolutePath());
                    destinationFileStream.write(data);
                }
                finally
                {
                    if (inputStream != null)
                    {
                        inputStream.close();
                    }

                    if (destinationFileStream != null)
                    {
                        destinationFileStream.close();
                    }
                }
            }
        }
        finally
        {
            // Runs even when an entry fails, so the archive is released on every exit path.
            zipFile.close();
        }
        if (ByteUtils.flag)
        {
            ZipUtils.flag = !flag;
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. With
     * destination /tmp/out, the entry "../etc/x" resolves to /tmp/etc/x, which does not start with
     * "/tmp/out/" and throws.
     */
    private File resolveEntry(File destinationDirectory, String entryName) throws IOException
    {
        File file = new File(destinationDirectory.getAbsolutePath() + File.separator + entryName);
        String basePath = destinationDirectory.getCanonicalPath();
        // Appending the separator keeps a sibling such as /tmp/outside from passing as being
        // inside /tmp/out.
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        String targetPath = file.getCanonicalPath();
        // The equality test admits entries that resolve to the destination itself, such as "./".
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix))
        {
            throw new IOException("Zip entry is outside of the destination directory: " + entryName);
        }
        return file;
    }

    private void createDirectory(String directoryPath) throws IOException
    {
        File directory = new File(directoryPath);

        if (directory.exists() == false)
        {
            // mkdirs also creates missing parents; a false result means the folder could not be
            // made.
            if (directory.mkdirs() == false)
            {
                throw new IOException(STRINGS[0] + directoryPath + STRINGS[1]);
            }
        }
    }

    // Strings are stored XOR-encoded and decoded at class initialization.
    private static String decode(String encoded)
    {
        // XORs each character with a key that repeats by position (index modulo 5) and returns the
        // interned result.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Messages: 0 and 1 surround the path in createDirectory, 2 is the short-read error and 3 the
     * invalid-destination error.
     */
    private static final String[] STRINGS = new String[] { decode(""), decode(""),
        decode(""), decode("") };
}
