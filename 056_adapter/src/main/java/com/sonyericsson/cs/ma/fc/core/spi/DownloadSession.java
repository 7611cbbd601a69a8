package com.sonyericsson.cs.ma.fc.core.spi;

/**
 * The session of the core's device work, as runDownload starts it.
 */
public interface DownloadSession {
}
