/*
 * Static slot for the LocalFileProvider: setLocalFileProvider must run before any
 * getLocalFileProvider call, which otherwise throws IllegalStateException. The error text is
 * recovered by XOR-ing stored characters against a repeating key.
 */
package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.common.filedownload.LocalFileProvider;

public class LocalFileProviderHolder {
    
    private static LocalFileProvider provider;
    
    // Message stored XOR-encoded
    private static final int[] MESSAGE_KEY = { 8, 59, 7, 126, 35 };
    private static final String errorMessage = decode("");
    
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The key index wraps by modulo, so character 5 reuses key entry 0.
            chars[i] ^= MESSAGE_KEY[i % MESSAGE_KEY.length];
        }
        return new String(chars).intern();
    }
    
    public static void setLocalFileProvider(LocalFileProvider aLocalFileProvider) {
        provider = aLocalFileProvider;
    }
    
    public static LocalFileProvider getLocalFileProvider() {
        if (provider == null) {
            throw new IllegalStateException(errorMessage);
        }
        return provider;
    }
    
}
