package com.sonyericsson.cs.ma.fc.domain.error;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;

import java.util.List;

/**
 * Session used by an export run.
 * 
 */
public interface ExportSession {

    /**
     * Create a report.
     * 
     * @param text
     *            Report text
     * @param path
     *            Report path
     * @param existed
     *            Existing entries
     * @param title
     *            Title
     * @param overwrite
     *            Overwrite flag
     * 
     * @return Result
     */
    String createReport(String text, String path, List<String> existed, String title, boolean overwrite);

    /**
     * Write text file.
     * 
     * @param path
     *            Filename
     * @param text
     *            Content text
     */
    void write(String path, String text);

    /**
     * Log a message.
     * 
     * @param parameter
     *            String
     */
    void log(String parameter);

    /**
     * Resolve a filename.
     * 
     * @param hhMmSsSs
     *            Time stamp
     * @param subject
     *            Subject
     * @param extension
     *            Extension
     * 
     * @return Resolved filename
     */
    String resolve(String hhMmSsSs, String subject, String extension);

    ProgressMonitor getProgressMonitor();

}
