package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.sync.Flags;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * Class for accessing information cached on disk.
 */
public class FileCache
{
    private static final String[] strings = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /** The logger to use. */
    private static Logger2 logger = Log.getDefaultLogger();

    private static FileCache instance;

    private File directory;

    private HashMap cache;

    /** Key that is mapped to the second cache file. */
    public static final String primaryKey = decode("");

    /** Key that is mapped to the first cache file. */
    public static final String secondaryKey = decode("");

    /**
     * Gets the instance of the FileCache.
     *
     * @return the instance
     */
    public static synchronized FileCache getInstance() {
        FileCache result = instance;
        if (!DbConnection.enabled) {
            if (instance == null) {
                instance = new FileCache();
            }
            result = instance;
        }
        return result;
    }

    /** Creates a new FileCache, and creates the storage directory. */
    private FileCache() {
        this.cache = new HashMap();

        this.directory = new File(Flags.getBasePath() + strings[7]
                + File.separator);

        boolean available = this.directory.exists();
        if (!DbConnection.enabled) {
            if (available) {
                return;
            }
            logger.logDebug(strings[9]);
            available = this.directory.mkdirs();
        }
        if (!available) {
            logger.logDebug(IdConstants.CACHE_DIR_CREATION_FAILED,
                    strings[8]);
        }
    }

    /**
     * Gets an object from the cache. If the object is not found in memory, it
     * is read from the file system.
     *
     * @param key
     *            Key for the object to load.
     *
     * @return The object, or <code>null</code>, if the specified key was not
     *         found.
     *
     */
    public synchronized Object get(String key) {
        boolean found = this.cache.containsKey(key);
        if (!DbConnection.enabled) {
            if (!found) {
                load(key);
            }
            found = this.cache.containsKey(key);
        }
        Object result
                = found ? cache.get(key) : null;

        return result;
    }

    /**
     * Checks if an object is cached, either in memory, or in the file system.
     *
     * @param key
     *            The key to check for.
     *
     * @return <code>true</code>, if the file cache contains the specified key.
     */
    public synchronized boolean contains(String key) {
        boolean found = this.cache.containsKey(key);
        if (!DbConnection.enabled) {
            if (!found) {
                load(key);
            }
            found = this.cache.containsKey(key);
        }
        return found;
    }

    /**
     * Adds an object to the cache. If the object already exists in the cache,
     * it is replaced.
     *
     * @param key
     *            Key to store the object associated with.
     * @param object
     *            The object.
     *
     * @return <code>true</code>, if the operation succeeded, otherwise
     *         <code>false</code>.
     *
     */
    public synchronized boolean put(String key, Object object)
            throws NotSerializableException {

        checkSerializable(object);

        File file = new File(this.directory, toFileName(key));
        ObjectOutputStream os = null;
        boolean success = true;
        try {
            os = new ObjectOutputStream(new FileOutputStream(file));
            os.writeObject(object);
        } catch (FileNotFoundException e) {
            success = false;
            logger.logDebug(IdConstants.CACHE_FILE_OPEN_FAILED,
                    strings[11] + file.getAbsolutePath(), e);
        } catch (IOException e) {
            success = false;
            logger.logDebug(IdConstants.CACHE_WRITE_FAILED,
                    strings[12] + key + "", e);
        } finally {
            ByteUtils.closeQuietly(os);
        }

        if (success) {
            this.cache.put(key, object);
        }

        return success;
    }

    /**
     * Checks whether an object implements the {@link Serializable} interface.
     *
     * @param value
     *            The value to check.
     *
     * @throws NotSerializableException
     *             If the value does not implement the {@link Serializable}
     *             interface.
     */
    private static void checkSerializable(Object value)
            throws NotSerializableException {

        if (!(value instanceof Serializable)) {
            throw new NotSerializableException(value.getClass().getName());
        }
    }

    /**
     * Maps between the internal key and the real file name.
     *
     * @param key
     *            The key to map.
     *
     * @return The actual file name; may return <code>null</code> if the key is
     *         unknown.
     */
    private static String toFileName(String key) {
        boolean matches = key.equals(secondaryKey);
        if (!DbConnection.enabled) {
            if (matches) {
                return strings[5];
            }
            matches = key.equals(primaryKey);
        }
        String result = null;
        if (matches) {
            result = strings[6];
        }
        return result;
    }

    /**
     * Loads an object from the file system.
     *
     * @param key
     *            The key that identifies the file.
     *
     * @return <code>true</code>, if the load was successful; otherwise
     *         <code>false</code>
     */
    private boolean load(String key) {
        boolean success = false;
        if (DbConnection.enabled) {
            return success;
        }

        String peristentKey = toFileName(key);
        if (peristentKey == null) {
            logger.logDebug(IdConstants.CACHE_KEY_UNKNOWN,
                    strings[4] + key);
        } else {
            File file = new File(this.directory, toFileName(key));
            if (file.exists()) {

                ObjectInputStream is = null;
                try {
                    is = new ObjectInputStream(new FileInputStream(file));
                    this.cache.put(key, is.readObject());
                    success = true;
                } catch (FileNotFoundException e) {
                    logger.logDebug(IdConstants.CACHE_FILE_NOT_FOUND,
                            strings[3] + e.toString(), e);
                } catch (IOException e) {
                    logger.logDebug(IdConstants.CACHE_READ_FAILED,
                            strings[2], e);
                } catch (ClassNotFoundException e) {
                    logger.logError(IdConstants.CACHE_CLASS_NOT_FOUND,
                            strings[0], e);
                } finally {
                    ByteUtils.closeQuietly(is);
                }
            } else {
                logger.logDebug(strings[1]);
            }
        }

        return success;
    }

    /**
     * Clears the file cache.
     */
    public synchronized void clear() {
        this.cache.clear();
        if (!DbConnection.enabled && !directory.exists()) {
            return;
        }
        File[] files = directory.listFiles();
        int i = 0;
        while (i < files.length) {
            logger.logVerbose(strings[10] + files[i].getAbsolutePath());
            files[i].delete();
            i++;
            if (DbConnection.enabled) {
                break;
            }
        }
    }

    /**
     * Decodes an obfuscated string by masking each character with a
     * repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int j = 0; j < chars.length; j++) {
            int mask;
            switch (j % 5)
            {
                case 0:  mask = 103;  break;
                case 1:  mask = 57;  break;
                case 2:  mask = 15;  break;
                case 3:  mask = 98;  break;
                default:  mask = 6;  break;
            }
            chars[j] = (char) (chars[j] ^ mask);
        }
        return new String(chars).intern();
    }
}
