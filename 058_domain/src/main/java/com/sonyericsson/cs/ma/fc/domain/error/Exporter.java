package com.sonyericsson.cs.ma.fc.domain.error;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.fc.domain.attribute.Item;

import java.io.File;
import java.util.Collection;

/**
 * Exporter interface.
 * 
 */
public interface Exporter {

	/**
	 * Get item collection involved in export.
	 * 
	 * @return Item collection
	 */
	Collection<Item> getItems();

	/**
	 * Prepare the export.
	 * 
	 * @throws IllegalArgumentException
	 *             if bad arguments
	 * @throws UnsupportedOperationException
	 *             if not supported operation
	 * @param path
	 *            Path
	 * @param password
	 *            File
	 */
	void export(String path, File password) throws IllegalArgumentException, UnsupportedOperationException;

	/**
	 * Returns readiness for export.
	 * 
	 * @return Status
	 * 
	 */
	boolean isReady();

	/**
	 * The main method doing export.
	 * 
	 * @param session
	 *            {@link ExportSession}
	 * @param pm
	 *            Progress monitor
	 * 
	 * @return {@link ExportResult}
	 * @throws DomainException
	 *             Exception
	 */
	ExportResult run(ExportSession session, ProgressMonitor pm) throws DomainException;
}
