/*
 * Keeps the registry in a single XML file on disk, with no cached state. Each interface operation
 * first checks that a file is set and exists, then parses the whole file into a TargetApplication.
 * Getters therefore reread the file on every call, and setters do a full read-modify-write,
 * serializing the changed object back over the file. A missing or zero-length file is first
 * recreated with an empty version and no entries. Parsing goes through XStream with the two
 * registry classes allowed, and every loaded string field is trimmed.
 */
package com.sonyericsson.cs.ma3.targetapp;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.ma3.common.data.ng.XStreamFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileApplicationRegistry implements ApplicationFileRegistry {

    private static Logger logger = LoggerFactory.getLogger(FileApplicationRegistry.class);

    /**
     * The no-argument constructor leaves this null, and interface operations then fail in
     * checkFileSet.
     */
    private File file;

    private XStreamFactory store = new XStreamFactory();

    /**
     * Message texts read by index for logs and exceptions; index 8 is written ahead of every XML
     * document.
     */
    private static final String[] MESSAGES = decode("", "", "", "", "", "", "", "", "", "", "", "", "", "");

    // Decodes the XOR-masked text constants.
    private static String[] decode(String... encoded) {
        char[] key = { 15, 94, 118, 94, 123 };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    public FileApplicationRegistry(File pFile) {
        file = pFile;
    }

    public FileApplicationRegistry() {
        super();
    }

    public TargetApplication readConfig(InputStream inputStream) throws ApplicationFileException {
        XStream xs = store.createXStreamInstance();
        xs.processAnnotations(TargetApplication.class);
        xs.processAnnotations(ApplicationFile.class);
        xs.setClassLoader(TargetApplication.class.getClassLoader());
        // Adds the two registry classes to the types XStream may create while parsing.
        xs.allowTypes(new Class[] { TargetApplication.class, ApplicationFile.class });
        TargetApplication targetApp;
        try {
            targetApp = (TargetApplication)xs.fromXML(inputStream);
            // Trimming runs before the object is returned, so every read path sees normalized
            // entries.
            normalize(targetApp.getFiles());
        } catch (XStreamException e) {
            throw new ApplicationFileException(MESSAGES[7]
                    + e.getMessage(), e);
        }
        return targetApp;
    }

    public String toXml(TargetApplication targetApplication) {
        XStream xs = store.createXStreamInstance();
        xs.processAnnotations(TargetApplication.class);
        xs.processAnnotations(ApplicationFile.class);
        return xs.toXML(targetApplication);
    }

    public void writeContent(String xmlContent, OutputStream outputStream) throws IOException {
        // MESSAGES[8] is written before the XML, both encoded as ISO-8859-1. The stream stays open
        // for the caller to close.
        outputStream.write(ByteUtils.stringToBytes(new String(MESSAGES[8]), -1, StandardCharset.ISO_8859_1_CHARSET, false));

        outputStream.write(ByteUtils.stringToBytes(xmlContent, -1, StandardCharset.ISO_8859_1_CHARSET, false));
    }

    /**
     * Trims each string field in place. Because the getters never return null, a null field is
     * stored back as "": a null version becomes "" and the path " lib " becomes "lib".
     */
    protected void normalize(List<ApplicationFile> applicationFiles) {
        for (ApplicationFile appFile : applicationFiles) {

            if (appFile.getPath() != null) {
                appFile.setPath(appFile.getPath().trim());
            }

            if (appFile.getName() != null) {
                appFile.setName(appFile.getName().trim());
            }

            if (appFile.getVersion() != null) {
                appFile.setVersion(appFile.getVersion().trim());
            }

            if (appFile.getUrl() != null) {
                appFile.setUrl(appFile.getUrl().trim());
            }
        }
    }

    @Override
    public String getVersion() throws ApplicationFileException {
        ensureReady();
        TargetApplication targetApplication = readFile(file);
        return targetApplication.getVersion();
    }

    @Override
    public Collection<DataApplicationFile> getFiles() throws ApplicationFileException {
        ensureReady();
        final Collection<DataApplicationFile> appFiles;
        TargetApplication targetApplication = readFile(file);
        List<ApplicationFile> files = targetApplication.getFiles();
        appFiles = toApplicationFiles(files);
        return appFiles;
    }

    /**
     * Copies only name, path and version; url and size are not carried over.
     */
    private Collection<DataApplicationFile> toApplicationFiles(List<ApplicationFile> files) {
        Collection<DataApplicationFile> appFiles = new ArrayList<DataApplicationFile>();
        for (ApplicationFile appFile : files) {
            appFiles.add(new DataApplicationFile(appFile.getName(), appFile.getPath(), appFile.getVersion()));
        }
        return appFiles;
    }

    /**
     * Uses the three-argument constructor, so each rebuilt entry has a null url, size 0 and
     * omitted false.
     */
    private List<ApplicationFile> toFileEntries(Collection<DataApplicationFile> appFiles) {
        List<ApplicationFile> files = new ArrayList<ApplicationFile>();
        for (DataApplicationFile appFile : appFiles) {
            files.add(new ApplicationFile(appFile.aName, appFile.aPath, appFile.aVersion));
        }
        return files;
    }

    @Override
    public DataApplicationFile getFile(String name) throws ApplicationFileException {
        // A null path makes findFile match on the name alone.
        return findFile(name, null);
    }

    /**
     * Any IOException, including a missing file, is logged and rethrown with its message but not
     * its cause. The finally block hands the stream to StreamUtils on every path, including a
     * parse failure.
     */
    private TargetApplication readFile(File file) throws ApplicationFileException {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            return readConfig(fileInputStream);
        } catch (IOException e) {
            final String msg = MESSAGES[9] + file.getName() + MESSAGES[10] + e.getMessage();
            logger.warn(msg);
            throw new ApplicationFileException(msg);
        } finally {
            StreamUtils.closeInputStream(fileInputStream);
        }
    }

    private void writeFile(String content, File file) throws ApplicationFileException {
        FileOutputStream outputstream = null;
        try {
            // Opening truncates an existing file, so the old content is replaced, not appended to.
            outputstream = new FileOutputStream(file);
            writeContent(content, outputstream);
        } catch (FileNotFoundException e1) {
            String msg = MESSAGES[2] + file.getName() + MESSAGES[0];
            logger.warn(msg);
            throw new ApplicationFileException(MESSAGES[1] + file.getName() + MESSAGES[0]);
        } catch (IOException e) {
            String msg = MESSAGES[3] + e.getMessage();
            logger.warn(msg);
            throw new ApplicationFileException(msg);
        } finally {
            StreamUtils.closeOutputStream(outputstream);
        }
    }

    @Override
    public DataApplicationFile findFile(String name, String path) throws ApplicationFileException {
        // A null name is rejected with an unchecked exception before the file is touched.
        if (name == null) {
            logger.warn(MESSAGES[11]);
            throw new IllegalArgumentException(MESSAGES[12]);
        }

        ensureReady();

        TargetApplication targetApplication = readFile(file);
        List<ApplicationFile> files = targetApplication.getFiles();
        for (ApplicationFile af : files) {
            // Returns the first match in file order. Example: with entries (a.jar, lib) and
            // (a.jar, bin), findFile("a.jar", "bin") returns the second, findFile("a.jar", null)
            // the first, and no match gives null.
            if (af.getName().equals(name) && (path == null || af.getPath().equals(path))) {
                return new DataApplicationFile(af.getName(), af.getPath(), af.getVersion());
            }
        }
        return null;
    }

    private void ensureReady() throws ApplicationFileException {
        // Must run first, because ensureFileExists dereferences the file.
        checkFileSet();
        ensureFileExists();
    }

    private void checkFileSet() throws ApplicationFileException {
        if (file == null) {
            String msg = MESSAGES[13];
            logger.warn(msg);
            throw new ApplicationFileException(msg);
        }
    }

    private void ensureFileExists() throws ApplicationFileException {
        // A zero-length file would not parse, so it is deleted and the next block recreates it
        // with initial content.
        if (file.exists() && file.length() == 0) {
            logger.debug(MESSAGES[4]);
            file.delete();
        }

        if (!file.exists()) {
            logger.debug(MESSAGES[6] + file.getAbsolutePath() + "");
            try {
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                file.createNewFile();
                initialize();
            } catch (IOException e) {
                String msg = MESSAGES[5];
                logger.warn(msg);
                throw new ApplicationFileException(e.getMessage());
            }
        }
    }

    /**
     * Writes an empty version and no file elements, overwriting whatever the file held. Reading it
     * back gives an empty list, because TargetApplication.getFiles replaces the null list.
     */
    public void initialize() throws ApplicationFileException {
        TargetApplication targetApplication = new TargetApplication("", null);
        writeFile(toXml(targetApplication), file);
    }

    @Override
    public void setVersion(String version) throws ApplicationFileException {
        ensureReady();

        // The stored entries, including urls and sizes, are written back unchanged.
        TargetApplication targetApplication = readFile(file);
        targetApplication.setVersion(version);
        writeFile(toXml(targetApplication), file);
    }

    @Override
    public void setFiles(Collection<DataApplicationFile> files) throws ApplicationFileException {
        ensureReady();

        TargetApplication targetApplication = readFile(file);
        // Replaces the whole list and keeps the version; the new entries lose any url or size, as
        // toFileEntries shows.
        targetApplication.setFiles(toFileEntries(files));
        writeFile(toXml(targetApplication), file);
    }
}
