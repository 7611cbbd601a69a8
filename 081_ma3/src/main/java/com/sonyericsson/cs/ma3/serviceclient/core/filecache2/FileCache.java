/*
 * Turns a map of named configuration attributes into the objects a script run needs, with
 * file-valued attributes backed by blobs in a local data store. buildFileEntry reads a file's
 * metadata, properties and stored blob size and wraps them in a BlobContent. createEntries keys
 * each attribute by type and name, and getEntries lists only the file attributes as CacheEntry
 * objects. setFile records local files in the files map, which both of those methods consult. Most
 * methods read the static flag once when they start.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.filecache2;

import com.sonyericsson.cs.ma.common.error.DataAccessException;
import com.sonyericsson.cs.ma.fc.domain.blob.ContentInfo;
import com.sonyericsson.cs.ma.fc.domain.execution.entry.ExecutionEntry;
import com.sonyericsson.cs.ma.fc.localdb.extension.DataFileStore;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.engine.injector.TypeNameKey;
import com.sonyericsson.cs.ma3.common.data.serviceclient.SynchKeys;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataConfigurationAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionContext;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.zip.FileTypeResolver;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileCache {

    private final DataFileStore store;

    private final DeviceSessionContext session;

    private final Map<String, DataConfigurationAttribute> attributes;

    /**
     * Local files keyed by attribute name. Only keys from collectFileKeys can be added, and a key
     * with no file is absent rather than mapped to null.
     */
    private final Map<String, File> files;

    /**
     * Shared by all instances and also read and written by BlobContent.
     */
    public static boolean flag;

    private static final String[] strings;

    // Decodes the XOR-obfuscated string constants.
    static {
        final String[] encoded = new String[] {"", ""};
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                final int mask;
                switch (i % 5) {
                    case 0:
                        mask = 124;
                        break;
                    case 1:
                        mask = 27;
                        break;
                    case 2:
                        mask = 94;
                        break;
                    case 3:
                        mask = 67;
                        break;
                    default:
                        mask = 81;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            encoded[n] = new String(chars).intern();
        }
        strings = encoded;
    }

    public FileCache(final Map<String, DataConfigurationAttribute> attributes, final DataFileStore store, final DeviceSessionContext session) {
        this.attributes = attributes;
        this.session = session;
        this.files = new HashMap<String, File>();
        this.store = store;
    }

    /**
     * Builds a lookup keyed by type and attribute name. A DataFileSynch value is registered under
     * TessFile as a BlobContent, or, when setFile stored a file and flag is false, as a
     * FileContent that keeps the blob's id, type and properties but takes its name and length from
     * the file. Any other value is registered under its own runtime class. Throws SQLException if
     * the store fails.
     */
    public Map<TypeNameKey, Object> createEntries() throws SQLException {
        final boolean flip = flag;
        final HashMap<TypeNameKey, Object> map = new HashMap<TypeNameKey, Object>();
        Iterator<Map.Entry<String, DataConfigurationAttribute>> iterator = this.attributes.entrySet().iterator();
        boolean flip2;
        if (flip) {
            flip2 = false;
        } else {
            flip2 = true;
        }
        boolean b = flip2;
        while (true) {
            Object o;
            // b alternates the loop between the hasNext test and taking the next entry; with flag
            // false the loop starts on the test, iterates normally and returns the map when
            // entries run out.
            if (b) {
                if (!iterator.hasNext()) {
                    o = map;
                    if (!flip) {
                        return (Map<TypeNameKey, Object>)o;
                    }
                }
                else {
                    b = false;
                    continue;
                }
            }
            else {
                o = iterator.next();
            }
            final Map.Entry<String, DataConfigurationAttribute> entry = (Map.Entry<String, DataConfigurationAttribute>)o;
            final DataConfigurationAttribute value = entry.getValue();
            final String key = entry.getKey();
            final Object attributeValue = value.getAttributeValue();
            Class<?> clazz;
            Object o2;
            if (attributeValue instanceof DataFileSynch) {
                clazz = TessFile.class;
                // The blob entry is built, and the store queried, even when a local file replaces
                // it.
                final BlobContent blobContent = this.buildFileEntry((DataFileSynch)attributeValue);
                if (this.files.containsKey(key)) {
                    o2 = new FileContent(this.files.get(key), blobContent.getId(), blobContent.getFileType(), blobContent.getProperties());
                    if (flip) {
                        o2 = blobContent;
                    }
                }
                else {
                    o2 = blobContent;
                }
            }
            else {
                clazz = attributeValue.getClass();
                o2 = attributeValue;
            }
            map.put(new TypeNameKey(clazz, key), o2);
            b = true;
        }
    }

    /**
     * Assembles a BlobContent from the file metadata, the blob key, the content info id and the
     * stored blob size. Properties go into a map from category name to value, so a repeated
     * category keeps the later value. When flag is set on entry, ScriptCommand.flipFlag is toggled
     * first.
     */
    BlobContent buildFileEntry(final DataFileSynch dataFileSynch) throws SQLException {
        final boolean flip = FileCache.flag;
        final DataFile file = this.store.getDataFile(dataFileSynch);
        final long blobSize = this.store.getBlobSize(dataFileSynch);
        final long contentInfoId = dataFileSynch.getFileContentInfoId();
        final DataFileProperty[] fileProperties = file.getFileProperties();
        final HashMap<String, String> properties = new HashMap<String, String>();
        final DataFileProperty[] array = fileProperties;
        final int length = fileProperties.length;
        int index = 0;
        boolean check;
        if (flip) {
            ScriptCommand.flipFlag = !ScriptCommand.flipFlag;
            check = false;
        }
        else {
            check = true;
        }
        while (true) {
            if (check) {
                if (index >= length) {
                    // blobSize becomes the BlobContent contentLength, the size the stored file
                    // must match in openStream.
                    return new BlobContent(file.getFileId(), file.getFileContentLength(), file.getFileName(), file.getFileVersionId(), file.getFileVersionName(), FileTypeResolver.resolve(file.getFileTypeTag()), SynchKeys.getBlobKey(dataFileSynch), properties, new ContentInfo(contentInfoId), blobSize, this.session);
                }
                check = false;
                continue;
            }
            final DataFileProperty dataFileProperty = array[index];
            properties.put(dataFileProperty.getFilePropertyCategoryName(), dataFileProperty.getFilePropertyValue());
            index++;
            check = true;
        }
    }

    /**
     * Returns the names whose attribute is a DataFileAttribute, the only keys getEntries lists and
     * setFile accepts. The set is rebuilt on every call.
     */
    Set<String> collectFileKeys() {
        final boolean flip = FileCache.flag;
        final HashSet<String> set = new HashSet<String>();
        final Iterator<String> iterator = this.attributes.keySet().iterator();
        boolean check;
        if (flip) {
            check = false;
        }
        else {
            check = true;
        }
        outer:
        while (true) {
            if (check) {
                if (!iterator.hasNext()) {
                    return set;
                }
                check = false;
                continue;
            }
            final String s = iterator.next();
            boolean isFile = this.attributes.get(s) instanceof DataFileAttribute;
            while (isFile) {
                isFile = set.add(s);
                if (!flip) {
                    check = true;
                    continue outer;
                }
            }
            check = true;
        }
    }

    /**
     * Lists one CacheEntry per file key, in the set's iteration order, with the local file if one
     * was set. The list is read-only. A store failure is rethrown as an unchecked
     * DataAccessException whose message is strings[0] followed by the SQL message.
     */
    public Collection<ExecutionEntry> getEntries() {
        final boolean flip = FileCache.flag;
        final List<ExecutionEntry> list = new ArrayList<ExecutionEntry>(this.attributes.size());
        try {
            final Iterator<String> iterator = this.collectFileKeys().iterator();
            boolean check;
            if (flip) {
                check = false;
            }
            else {
                check = true;
            }
            while (true) {
                Object o;
                if (check) {
                    if (iterator.hasNext()) {
                        check = false;
                        continue;
                    }
                    o = Collections.unmodifiableList(list);
                    if (!flip) {
                        return (Collection<ExecutionEntry>)o;
                    }
                }
                else {
                    o = iterator.next();
                }
                final String s = (String)o;
                // collectFileKeys returns only keys whose attribute is a DataFileAttribute, so
                // this cast holds.
                final BlobContent fileEntry = this.buildFileEntry(((DataFileAttribute)this.attributes.get(s)).getAttributeValue());
                list.add(new CacheEntry(s, fileEntry, this.files.get(s)));
                check = true;
            }
        }
        catch (SQLException ex) {
            throw new DataAccessException(FileCache.strings[0] + ex.getMessage(), ex);
        }
    }

    /**
     * Attaches a local file to a file key, or detaches it when file is null; with flag false the
     * method returns after either change. A key not returned by collectFileKeys, such as a
     * non-file attribute or an unknown name, throws IllegalArgumentException.
     */
    public void setFile(final String s, final File file) throws IllegalArgumentException {
        final boolean flip = FileCache.flag;
        if (this.collectFileKeys().contains(s)) {
            if (file != null) {
                this.files.put(s, file);
                if (!flip) {
                    return;
                }
            }
            this.files.remove(s);
            if (!flip) {
                return;
            }
        }
        throw new IllegalArgumentException(FileCache.strings[1] + s);
    }

    /**
     * True once any file is stored; detaching every file with a null argument makes it false
     * again.
     */
    public boolean hasFiles() {
        return !this.files.isEmpty();
    }
}
