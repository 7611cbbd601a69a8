package com.sonyericsson.cs.ma3.core.update.appfiles;

import com.sonyericsson.cs.ma3.common.application.synch.TargetApplicationFile;

import java.util.List;

public interface ApplicationUpdate {

    long getTotalSize();

    List<TargetApplicationFile> getFiles();

    String getVersion();
}
