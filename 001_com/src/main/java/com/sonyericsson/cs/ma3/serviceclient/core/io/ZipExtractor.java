/*
 * Unpacks an archive on first use and then maps setting keys to paths in the unpacked directory.
 * The first getInstance call runs the private constructor. It reads the directory from
 * SettingsFile, takes the first name ZipFileFilter accepts there, and writes each entry's bytes to
 * a file under that directory. resolvePath prefixes the same directory setting to another
 * setting's value. Failures surface as ClientException.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.io;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.client.exception.ClientException;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.config.SettingsFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtractor {
    private static Logger2 log = Log.getDefaultLogger();

    /**
     * Set only by getInstance, after the constructor completes.
     */
    private static ZipExtractor instance;

    private ZipExtractor() throws ClientException {
        File dir = new File(SettingsFile.getProperty(strings[0]));
        // The directory must already exist; a missing directory, or one with no accepted file,
        // throws ClientException without a message.
        if (!dir.exists())
            throw new ClientException();
        String[] filter = dir.list(new ZipFileFilter(this));
        if (filter == null || filter.length == 0)
            throw new ClientException();
        ZipFile zip;
        try {
            // The directory setting and file name are joined by plain concatenation, so the
            // setting must end with a separator. dir.list promises no order, so when several files
            // match, which one is picked is not fixed.
            zip = new ZipFile(SettingsFile.getProperty(strings[0]) + filter[0]);
        } catch (IOException e) {
            log.logVerbose(IdConstants.ZIP_OPEN_FAILED, strings[1], e);
            throw new ClientException(e.getMessage());
        }
        if (zip == null)
            throw new ClientException();
        // unpack every entry of the archive into the same directory
        try {
            for (Enumeration<?> zipEntries = zip.entries(); zipEntries.hasMoreElements();) {
                ZipEntry entry = (ZipEntry) zipEntries.nextElement();
                BufferedInputStream in = null;
                OutputStream out = null;
                try {
                    in = new BufferedInputStream(zip.getInputStream(entry));
                    // Each entry is read with one read call into an array of its declared size; a
                    // shorter read is turned into an IOException that aborts the whole extraction.
                    byte[] data = new byte[(int) entry.getSize()];
                    if (in.read(data) != data.length) {
                        throw new IOException();
                    }

                    out = new FileOutputStream(entryTarget(dir, SettingsFile.getProperty(strings[0]), entry.getName()));
                    out.write(data);
                } finally {
                    ByteUtils.closeQuietly(in);
                    ByteUtils.closeQuietly(out);
                }
            }
            zip.close();
        } catch (IOException e) {
            log.logVerbose(IdConstants.ZIP_EXTRACT_FAILED, strings[1], e);
            throw new ClientException();
        }

    }

    /**
     * Canonicalizes the target and the directory and compares them as paths. A name such as
     * "../x", whose canonical form leaves the directory, throws IOException carrying the name,
     * which the constructor turns into ClientException.
     */
    private static File entryTarget(File dir, String base, String name) throws IOException {
        File target = new File(base + name).getCanonicalFile();
        File root = dir.getCanonicalFile();
        if (!target.toPath().startsWith(root.toPath()))
            throw new IOException(name);
        return target;
    }

    /**
     * A failed construction leaves instance null, so the next call retries the whole extraction.
     */
    public static ZipExtractor getInstance() throws ClientException {
        if (ZipExtractor.instance == null)
            ZipExtractor.instance = new ZipExtractor();

        return ZipExtractor.instance;
    }

    public String resolvePath(String key) throws ClientException {
        // Joins the two settings as plain text, e.g. "d/" and "a.bin" give "d/a.bin"; no existence
        // check is made.
        String path = SettingsFile.getProperty(strings[0]) + SettingsFile.getProperty(key);
        if (path == null)
            throw new ClientException();

        return path;
    }
    private static final String[] strings = {
        "",
        ""};
}
