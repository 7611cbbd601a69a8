package com.sonyericsson.cs.generic.progress;

/**
 * A progress monitor for work that shows no progress to the user; it only keeps the record.
 */
public class SilentProgressMonitor extends DefaultProgressMonitor {
}
