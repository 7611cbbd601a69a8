package com.sonyericsson.cs.ma3.core.update.appfiles;

import com.sonyericsson.cs.ma3.common.application.synch.TargetApplicationFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;
import com.sonyericsson.cs.ma3.core.update.UpdateFlags;

import java.util.LinkedList;
import java.util.List;

class DefaultApplicationUpdate implements ApplicationUpdate {

    private final List<DataApplicationFile> dataFiles;
    private final List<TargetApplicationFile> targetFiles;
    private final String version;

    public DefaultApplicationUpdate(List<DataApplicationFile> dataFiles, List<TargetApplicationFile> targetFiles) {
        this.dataFiles = dataFiles;
        this.targetFiles = targetFiles;
        this.version = "";
    }

    public DefaultApplicationUpdate(List<DataApplicationFile> dataFiles, List<TargetApplicationFile> targetFiles,
            String version) {
        this.dataFiles = dataFiles;
        this.targetFiles = targetFiles;
        this.version = version;
    }

    @Override
    public List<TargetApplicationFile> getFiles() {
        return selectChangedFiles(targetFiles);
    }

    @Override
    public long getTotalSize() {
        boolean trace = ApplicationUpdateFactory.traceEnabled;
        List<TargetApplicationFile> changedFiles = getFiles();
        long size = 0;
        for (TargetApplicationFile file : changedFiles) {
            size += file.getSize();
        }
        if (UpdateFlags.stateFlag) {
            ApplicationUpdateFactory.traceEnabled = !trace;
        }
        return size;
    }

    List<TargetApplicationFile> selectChangedFiles(List<TargetApplicationFile> targetFiles) {
        boolean trace = ApplicationUpdateFactory.traceEnabled;
        List<TargetApplicationFile> changedFiles = new LinkedList<>();
        if (trace) {
            UpdateFlags.stateFlag = !UpdateFlags.stateFlag;
        }
        // Target files that are new or whose version differs
        for (TargetApplicationFile targetFile : targetFiles) {
            DataApplicationFile dataFile = findDataFile(this.dataFiles, targetFile.getName(), targetFile.getPath());
            if (dataFile == null) {
                changedFiles.add(targetFile);
                continue;
            }
            if (!dataFile.aVersion.equals(targetFile.getVersion())) {
                changedFiles.add(targetFile);
            }
        }
        // Data files that have no matching target file
        for (DataApplicationFile file : this.dataFiles) {
            if (findTargetFile(targetFiles, file.aName, file.aPath) == null) {
                changedFiles.add(new TargetApplicationFile(file.aName, file.aPath));
            }
        }
        return changedFiles;
    }

    DataApplicationFile findDataFile(List<DataApplicationFile> files, String fileName, String filePath) {
        for (DataApplicationFile file : files) {
            if (file.aName.equals(fileName) && file.aPath.equals(filePath)) {
                return file;
            }
        }
        return null;
    }

    TargetApplicationFile findTargetFile(List<TargetApplicationFile> files, String fileName, String filePath) {
        for (TargetApplicationFile file : files) {
            if (file.getName().equals(fileName) && file.getPath().equals(filePath)) {
                return file;
            }
        }
        return null;
    }

    @Override
    public String getVersion() {
        return this.version;
    }
}
