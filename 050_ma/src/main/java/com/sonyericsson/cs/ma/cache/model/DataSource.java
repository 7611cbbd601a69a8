package com.sonyericsson.cs.ma.cache.model;

/**
 * Interface for the data source.
 */
public interface DataSource
{
	/**
	 * Read raw data from data source
	 * 
	 * @return The data
	 */
	byte[] readBytes(final String input);

	/**
	 * @return All data of the source
	 */
	byte[] readAll();

	/**
	 * @return The flag reported by the source
	 */
	boolean isStrict();
}
