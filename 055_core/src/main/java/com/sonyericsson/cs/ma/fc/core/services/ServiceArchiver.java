package com.sonyericsson.cs.ma.fc.core.services;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.domain.service.ServiceRecord;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Service archiver. Backup/restore services.
 * 
 */
public interface ServiceArchiver {

	/**
	 * Create archive of selected services
	 * 
	 * @param services to be archived
	 * @param target output file
	 */
	ServiceArchive archive(List<ServiceRecord> services, File target, ProgressMonitor monitor) throws IOException, UserCanceledException;

	/**
	 * Restore services from archive
	 * 
	 * @param source archived file
	 * @return restored archive
	 */
	ServiceArchive restore(File source) throws IOException;

}
