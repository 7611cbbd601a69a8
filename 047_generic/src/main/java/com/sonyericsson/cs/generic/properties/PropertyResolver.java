/*
 * Contract for expanding variable references in property values, either one value at a time or a
 * whole set at once.
 */
package com.sonyericsson.cs.generic.properties;

import java.util.Properties;

public interface PropertyResolver {

	String resolve(String key, Properties resolvedProperties);
	
	Properties resolveAll(Properties values);
}
