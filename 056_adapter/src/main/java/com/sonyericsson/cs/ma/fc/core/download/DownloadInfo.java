package com.sonyericsson.cs.ma.fc.core.download;

import java.net.URL;
import java.util.regex.Pattern;

/**
 * The address of the server the core connects to, and the pattern its answer is recognised by.
 */
public interface DownloadInfo {

    /**
     * @return the address of the server
     */
    URL getUrl();

    /**
     * @return the pattern the server's answer matches
     */
    Pattern getPattern();
}
