/*
 * RegistryAccess backed by the Windows registry. The constructor loads a native library from the
 * folder that FileRegistry holds under CacheKey.GENERAL_DLL. Every interface method then forwards
 * to the matching static WinRegistryRead call, passing the root's handle from getHandle along with
 * the other arguments unchanged. Construction therefore requires that folder to be registered.
 */
package com.sonyericsson.cs.common.utils;

import java.io.File;

class WinRegistryAccess implements RegistryAccess {

    /**
     * Initialized before the logger declaration is reached; logger has no initializer, so the
     * value decodeStrings assigns to it is kept.
     */
    private static final String[] strings = decodeStrings();

    private static com.sonyericsson.cs.logging.Logger logger;

    WinRegistryAccess() {
        super();
        // dllFile must not be null, because getPath is called on it below. The folder path gets a
        // trailing separator before LibraryLoader.resolvePath, and strings[0] is passed to load
        // with a null third argument.
        final File dllFile = FileRegistry
                .getFile(CacheKey.GENERAL_DLL);
        logger.info(strings[1] + dllFile + "");
        new LibraryLoader(this).load(LibraryLoader.resolvePath(dllFile.getPath() + File.separator),
                strings[0], null);
    }

    // Each entry is xor-decoded with a repeating five-value key.
    private static String[] decodeStrings() {
        final String[] decoded = new String[2];
        for (int i = 0; i < decoded.length; i++) {
            final char[] chars = "".toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                final int key;
                switch (pos % 5) {
                    case 0:
                        key = 0x4f;
                        break;
                    case 1:
                        key = 0x49;
                        break;
                    case 2:
                        key = 0x29;
                        break;
                    case 3:
                        key = 0x30;
                        break;
                    default:
                        key = 0x5a;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[i] = new String(chars).intern();
        }
        // logger is set as part of initializing strings, so the constructor can already log.
        logger = com.sonyericsson.cs.logging.LoggerFactory.getLogger();
        return decoded;
    }

    /**
     * The status codes from the write and delete calls are returned unchanged from
     * WinRegistryRead.
     */
    @Override
    public int deleteKey(final RegistryRoot key, final String subKey, final String key2) {
        return WinRegistryRead.deleteKey(key.getHandle(), subKey, key2);
    }

    @Override
    public String[] getSubKeys(final RegistryRoot key, final String subKey) {
        return WinRegistryRead.getAllSubKeys(key.getHandle(), subKey);
    }

    @Override
    public byte[] getBinaryValue(final RegistryRoot key, final String subKey, final String name) {
        return WinRegistryRead.getBinaryKeyVal(key.getHandle(), subKey, name);
    }

    @Override
    public long getIntegerValue(final RegistryRoot key, final String subKey, final String name) {
        return WinRegistryRead.getIntegerKeyVal(key.getHandle(), subKey, name);
    }

    @Override
    public String getStringValue(final RegistryRoot key, final String subKey, final String name) {
        return WinRegistryRead.getKeyVal(key.getHandle(), subKey, name);
    }

    @Override
    public int setIntegerValue(final RegistryRoot key, final String subKey, final String name, final int value) {
        return WinRegistryRead.setKeyVal(key.getHandle(), subKey, name, value);
    }

    @Override
    public int setStringValue(final RegistryRoot key, final String subKey, final String name, final String value) {
        // A null value is sent with length 0; otherwise the length is value.length(), so "abc"
        // gives 3.
        final int length = (value == null) ? 0 : value.length();
        return WinRegistryRead.setKeyVal(key.getHandle(), subKey, name, value, length);
    }
}
