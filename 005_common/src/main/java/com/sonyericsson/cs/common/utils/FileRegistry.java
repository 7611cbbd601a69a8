/*
 * Process-wide static map from CacheKey to File. putFile replaces an earlier entry, and getFile
 * returns null for an unknown key.
 */
package com.sonyericsson.cs.common.utils;

import java.io.File;
import java.util.HashMap;

public class FileRegistry {
	
	private static HashMap<CacheKey, File> registry = new HashMap<CacheKey, File>();
	
	public static File getFile(CacheKey cacheKey) {
		File f = registry.get(cacheKey);
		return f;
	}
	
	public static void putFile(CacheKey cacheKey, File data) {
		registry.put(cacheKey, data);
	}

}
