/*
 * Works out which application files differ between a target file list and a list of data files,
 * matching entries by name and path. Both getFiles and getTotalSize recompute the difference on
 * each call through selectChangedFiles. That method returns target files with no matching data
 * file or with a different version, followed by a name-and-path-only entry for each data file
 * absent from the targets. getTotalSize sums the sizes of that result.
 */
package com.sonyericsson.cs.ma3.core.update.appfiles;

import com.sonyericsson.cs.ma3.targetapp.ApplicationFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;
import com.sonyericsson.cs.ma3.core.update.UpdateFlags;

import java.util.LinkedList;
import java.util.List;

class DefaultApplicationUpdate implements ApplicationUpdate {

    /**
     * Both lists are stored by reference, not copied, so later changes the caller makes to them
     * change what getFiles returns.
     */
    private final List<DataApplicationFile> dataFiles;
    private final List<ApplicationFile> targetFiles;
    private final String version;

    public DefaultApplicationUpdate(List<DataApplicationFile> dataFiles, List<ApplicationFile> targetFiles) {
        this.dataFiles = dataFiles;
        this.targetFiles = targetFiles;
        this.version = "";
    }

    public DefaultApplicationUpdate(List<DataApplicationFile> dataFiles, List<ApplicationFile> targetFiles,
            String version) {
        this.dataFiles = dataFiles;
        this.targetFiles = targetFiles;
        this.version = version;
    }

    @Override
    public List<ApplicationFile> getFiles() {
        return selectChangedFiles(targetFiles);
    }

    @Override
    public long getTotalSize() {
        boolean trace = ApplicationUpdateFactory.traceEnabled;
        List<ApplicationFile> changedFiles = getFiles();
        long size = 0;
        // Sizes are summed as a long; an empty change list gives 0.
        for (ApplicationFile file : changedFiles) {
            size += file.getSize();
        }
        if (UpdateFlags.stateFlag) {
            ApplicationUpdateFactory.traceEnabled = !trace;
        }
        return size;
    }

    /**
     * Example: targets A v2 and B v1, data A v1 and C. The result is A (version differs), then B
     * (no data match), then C (built from name and path only). Order follows the target list
     * first, then the data list.
     */
    List<ApplicationFile> selectChangedFiles(List<ApplicationFile> targetFiles) {
        boolean trace = ApplicationUpdateFactory.traceEnabled;
        List<ApplicationFile> changedFiles = new LinkedList<>();
        if (trace) {
            UpdateFlags.stateFlag = !UpdateFlags.stateFlag;
        }
        // Target files that are new or whose version differs
        for (ApplicationFile targetFile : targetFiles) {
            DataApplicationFile dataFile = findDataFile(this.dataFiles, targetFile.getName(), targetFile.getPath());
            if (dataFile == null) {
                changedFiles.add(targetFile);
                continue;
            }
            // The data file's version is the receiver of equals, so a null aVersion throws
            // NullPointerException, while a null target version simply counts as changed.
            if (!dataFile.aVersion.equals(targetFile.getVersion())) {
                changedFiles.add(targetFile);
            }
        }
        // Data files that have no matching target file
        for (DataApplicationFile file : this.dataFiles) {
            if (findTargetFile(targetFiles, file.aName, file.aPath) == null) {
                changedFiles.add(new ApplicationFile(file.aName, file.aPath));
            }
        }
        return changedFiles;
    }

    /**
     * Linear search that returns the first data file whose name and path both equal the arguments,
     * or null. Called once per target, it makes selectChangedFiles quadratic in the list sizes.
     */
    DataApplicationFile findDataFile(List<DataApplicationFile> files, String fileName, String filePath) {
        for (DataApplicationFile file : files) {
            if (file.aName.equals(fileName) && file.aPath.equals(filePath)) {
                return file;
            }
        }
        return null;
    }

    /**
     * Same search over target files, used to detect data files that have no target counterpart.
     */
    ApplicationFile findTargetFile(List<ApplicationFile> files, String fileName, String filePath) {
        for (ApplicationFile file : files) {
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
