/*
 * Exposes a list of application files, their summed size and a version.
 */
package com.sonyericsson.cs.ma3.core.update.appfiles;

import com.sonyericsson.cs.ma3.targetapp.ApplicationFile;

import java.util.List;

public interface ApplicationUpdate {

    long getTotalSize();

    List<ApplicationFile> getFiles();

    String getVersion();
}
