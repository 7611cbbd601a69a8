package com.sonyericsson.cs.ma.fc.domain.error;

/**
 * Result of export run.
 * 
 */
public interface ExportResult {
	/**
	 * Get result name.
	 * 
	 * @return Name
	 */
	public String getName();

	/**
	 * Get result size.
	 * 
	 * @return Size
	 */
	public long getSize();
}
