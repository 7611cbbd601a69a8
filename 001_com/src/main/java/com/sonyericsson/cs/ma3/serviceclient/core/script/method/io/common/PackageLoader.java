package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.io.exception.PackageException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.VersionException;
import com.sonyericsson.cs.common.service.storage.WriteException;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.ResultException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.ScriptResult;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.zip.ZipInputStream;

/**
 * Operates on the contents of a Package and stores file entries in the FileStore.
 *
 */
public class PackageLoader {
    private static Logger2 LOG;

    private TagProvider context;

    private FileStore handler;

    private static final String[] MESSAGES;

    static {
        String[] ss = new String[6];
        ss[0] = decode("");
        ss[1] = decode("");
        ss[2] = decode("");
        ss[3] = decode("");
        ss[4] = decode("");
        ss[5] = decode("");
        MESSAGES = ss;
        LOG = Log.getDefaultLogger();
    }

    /**
     * Reverses the XOR obfuscation of a string constant.
     */
    private static String decode(String encoded) {
        char[] cc = encoded.toCharArray();
        for (int i = 0; i < cc.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 96;
                break;
            case 1:
                key = 113;
                break;
            case 2:
                key = 101;
                break;
            case 3:
                key = 31;
                break;
            default:
                key = 121;
                break;
            }
            cc[i] = (char) (cc[i] ^ key);
        }
        return new String(cc).intern();
    }

    /**
     * Constructor.
     *
     * @param handler
     *            a FileStore instance to use
     * @param context
     *            the context
     */
    public PackageLoader(FileStore handler, TagProvider context) {
        this.handler = handler;
        this.context = context;
    }

    /**
     * Load file contents from a package stream.
     *
     * @param in
     *            the stream containing contents to read
     * @throws ReadException
     * @throws StreamException
     * @throws VersionException
     * @throws FormatException
     * @throws PackageException
     *             on stream, entry or size problems
     * @throws WriteException
     */
    public void load(InputStream in) throws ReadException, StreamException, VersionException,
            FormatException, PackageException, WriteException {
        ScriptResult pkg = new ScriptResult(new ZipInputStream(in), this.context);
        try {
            // read every entry
            while (pkg.nextEntry()) {
                String entryName = pkg.getEntryName();
                if (!isRelativeInside(entryName)) {
                    throw new PackageException("Invalid package entry name: " + entryName); //$NON-NLS-1$
                }
                if (pkg.isDirectory()) {
                    processEntry(entryName, pkg);
                    continue;
                } else {
                    String ident = ScriptResult.getParentPath(entryName);
                    if (ident != null) {
                        processEntry(ident, pkg);
                    }
                }

                entryName = pkg.getEntryName();
                LOG.logDebug(MESSAGES[2] + entryName, this.context);
                int size = readSize(pkg);

                // get the stream for this entry
                InputStream edata = pkg.getEntryStream();
                if (edata != null) {
                    this.handler.write(entryName, size, edata);
                } else {
                    LOG.logVerbose(IdConstants.NO_ENTRY_STREAM, MESSAGES[4], this.context);
                    throw new PackageException(MESSAGES[1]);
                }
            }
        } catch (IOException ioe) {
            LOG.logVerbose(IdConstants.PACKAGE_IO_ERROR, MESSAGES[0] + ioe.getMessage(), ioe, this.context);
            throw new PackageException(ioe);
        } catch (ResultException pse) {
            LOG.logVerbose(IdConstants.PACKAGE_CONTENT_ERROR, MESSAGES[3] + pse.getMessage(), pse, this.context);
            throw new PackageException(pse);
        }
    }

    /**
     * Process each path prefix of an entry that has not yet been handled in this package.
     *
     * @param entry
     *            the entry file name
     * @param pkg
     *            the context
     * @throws ReadException
     * @throws StreamException
     * @throws VersionException
     * @throws FormatException
     * @throws WriteException
     */
    private void processEntry(String entry, ScriptResult pkg) throws ReadException, StreamException,
            VersionException, FormatException, WriteException {
        StringTokenizer st = new StringTokenizer(entry, ScriptResult.SEPARATOR);

        String p = ""; //$NON-NLS-1$
        while (st.hasMoreTokens()) {
            p = p + st.nextToken() + ScriptResult.SEPARATOR;

            if (!pkg.isProcessed(p)) {
                if (!this.handler.exists(p)) {
                    this.handler.delete(p);
                }
                pkg.markProcessed(p);
            }
        }
    }

    /**
     * Checks that an entry name is a relative path without parent directory references.
     *
     * @param name
     *            the entry name
     * @return true if the name stays below the package root
     */
    private static boolean isRelativeInside(String name) {
        if (name == null) {
            return true;
        }
        if (name.startsWith("/") || name.startsWith("\\") //$NON-NLS-1$ //$NON-NLS-2$
                || (name.length() > 1 && name.charAt(1) == ':')) {
            return false;
        }
        StringTokenizer st = new StringTokenizer(name, "/\\"); //$NON-NLS-1$
        while (st.hasMoreTokens()) {
            if ("..".equals(st.nextToken())) { //$NON-NLS-1$
                return false;
            }
        }
        return true;
    }

    /**
     * Read the File size from a ScriptResult stream.
     *
     * @param result
     *            the context
     * @return size of the current entry
     * @throws PackageException
     *             on size problems
     */
    private int readSize(ScriptResult result) throws PackageException {
        int payloadSize = 0;
        try {
            payloadSize = (int) result.getEntrySize();
        } catch (ResultException rce) {
            throw new PackageException(rce);
        }

        if (payloadSize < 0) {
            throw new PackageException(MESSAGES[5]);
        }
        return payloadSize;
    }
}
